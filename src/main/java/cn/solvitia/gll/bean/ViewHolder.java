/*
 * Holds one ImageView in a public field for direct access.
 */
package cn.solvitia.gll.bean;

import android.widget.ImageView;

public class ViewHolder {

    public ImageView imageView;
}
