/*
 * Reacts to op-button clicks in RecordListAdapter rows by showing or hiding that row's pop layout,
 * taken from the RecordListAdapter.ViewHolder in the button's tag. A layout opens only from GONE,
 * after the adapter's currentPopLayout is hidden, and then becomes the new currentPopLayout.
 */
package cn.solvitia.gll.adapter;

import android.view.View;

/**
 * @description 录音历史记录列表ListView中pop框事件监听器；adapter.currentPopLayout为列表中pop框布局
 */
class RecordPopToggleListener implements View.OnClickListener {

	final RecordListAdapter adapter;

	RecordPopToggleListener(RecordListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 获取当前操作按钮所对应的List项
		RecordListAdapter.ViewHolder holder = (RecordListAdapter.ViewHolder) v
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
