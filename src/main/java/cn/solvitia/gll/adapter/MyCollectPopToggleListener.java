/*
 * Handles arrow clicks in CancelCollectListAdapter rows by reading the row's ViewHolder from the
 * arrow's tag and switching its pop layout between GONE and VISIBLE. Opening a layout first hides
 * the one held in the adapter's currentPopLayout, then stores the new one there.
 */
package cn.solvitia.gll.adapter;

import android.view.View;

/**
 * @description 收藏列表ListView中pop框事件监听器；adapter.currentPopLayout为列表中pop框布局
 */
class MyCollectPopToggleListener implements View.OnClickListener {

	final CancelCollectListAdapter adapter;

	MyCollectPopToggleListener(CancelCollectListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 获取当前箭头按钮所对应的List项
		CancelCollectListAdapter.ViewHolder holder = (CancelCollectListAdapter.ViewHolder) v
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
