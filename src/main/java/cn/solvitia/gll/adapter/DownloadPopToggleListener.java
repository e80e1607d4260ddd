/*
 * Opens or closes the pop layout of the row whose arrow was clicked, reading that row's
 * DownloadListAdapter.ViewHolder from the arrow's tag. Before opening, it hides the layout the
 * adapter last recorded in currentPopLayout, then records the new one.
 */
package cn.solvitia.gll.adapter;

import android.view.View;

/**
 * @description 列表ListView中pop框事件监听器；adapter.currentPopLayout为列表中pop框布局
 */
class DownloadPopToggleListener implements View.OnClickListener {

	final DownloadListAdapter adapter;

	DownloadPopToggleListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 获取当前箭头按钮所对应的List项
		DownloadListAdapter.ViewHolder holder = (DownloadListAdapter.ViewHolder) v
				.getTag();

		if (holder.popLayout.getVisibility() == View.GONE) {
			// 如果单击按钮前有其它打开的pop框，则将其关闭
			if (adapter.currentPopLayout != null) {
				adapter.currentPopLayout.setVisibility(View.GONE);
			}
			// 获得当前所选中的List项中的pop框
			adapter.currentPopLayout = holder.popLayout;
			holder.popLayout.setVisibility(View.VISIBLE);
		} else {
			holder.popLayout.setVisibility(View.GONE);
		}
	}

}
