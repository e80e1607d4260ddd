package cn.solvitia.gll.widget;

import android.widget.PopupWindow;

/**
 * The action sheet type that MyListenActivity declares a field of; the screen never builds one
 * (its rows show their actions inline), so nothing more is asked of it.
 */
public class MyListenPopUpWindow extends PopupWindow {
}
