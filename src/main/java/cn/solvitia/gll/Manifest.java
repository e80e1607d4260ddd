package cn.solvitia.gll;

/**
 * Holds the custom permission name used for push messages.
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "cn.solvitia.gll.permission.JPUSH_MESSAGE";
	}
}
