package cn.solvitia.gll.widget;

import android.widget.PopupWindow;

/**
 * The action sheet type that MyStoreActivity declares a field of; the screen never builds one
 * (its rows show their actions inline), so nothing more is asked of it.
 */
public class MyStorePopUpWindow extends PopupWindow {
}
