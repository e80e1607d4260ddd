/*
 * Shows the open-VIP layout; it adds no listeners or data beyond what the base activity provides.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;

import cn.solvitia.gll.R;

public class OpenVipActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_vip_activity);
	}

}
