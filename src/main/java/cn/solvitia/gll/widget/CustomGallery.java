/*
 * Gallery subclass whose only constructor passes a null context to Gallery.
 */
package cn.solvitia.gll.widget;

import android.widget.Gallery;

public class CustomGallery extends Gallery {

	protected CustomGallery() {
		super(null);
	}
}
