/*
 * Holds a one-entry attribute id array, where index 0 is defaultScreen.
 */
package cn.solvitia.gll;

public final class FlingGalleryAttrs {
	public static final int[] FlingGalleryView = {
		0x7f030000
	};
	public static final int FlingGalleryView_defaultScreen = 0;
}
