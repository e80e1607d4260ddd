/*
 * Exposes int fields of p, q, r and s through static no-argument methods, so callers reach each
 * value by a short method name instead of the field name. The letters of the methods do not follow
 * the order of the fields, so each mapping has to be read from its own body.
 */
package com.alipay.android.app.a;

import com.alipay.android.app.sdk.p;
import com.alipay.android.app.sdk.q;
import com.alipay.android.app.sdk.r;
import com.alipay.android.app.sdk.s;

public class a_2 {
	//for dialog content view
	public static int d() {
		return p.dialog_divider;
	}

	public static int g() {
		return p.dialog_title;
	}

	public static int e() {
		return p.dialog_message;
	}

	public static int f() {
		return p.dialog_split_v;
	}

	public static int b() {
		return p.dialog_button_group;
	}

	public static int h() {
		return p.left_button;
	}

	public static int i() {
		return p.right_button;
	}

	public static int c() {
		return p.dialog_content_view;
	}

	public static int j() {
		return p.webView;
	}

	/**
	 * k and l read from q, not p like the methods above.
	 */
	public static int k() {
		return q.dialog_alert;
	}

	public static int l() {
		return q.alipay;
	}

	/**
	 * a also reads p, although it sits apart from the other p accessors.
	 */
	public static int a() {
		return p.btn_refresh;
	}// btn_refresh
	
	//for strings
	public static int m() {
		// Every method from m through u reads from r.
		return r.cancel;
	}

	public static int p() {
		return r.confirm_title;
	}

	public static int r() {
		return r.ensure;
	}

	public static int s() {
		return r.install_alipay;
	}

	public static int q() {
		return r.download_fail;
	}

	public static int n() {
		return r.cancel_install_alipay;
	} // cancel_install_alipay

	public static int v() {
		return r.redo;
	} // redo

	public static int t() {
		return r.install_msp;
	} // install_msp

	public static int o() {
		return r.cancel_install_msp;
	} // cancel_install_msp

	public static int u() {
		return r.processing;
	} // processing
	
	//for alert dialog
	public static int w() {
		return s.AlertDialog;
	}// AlertDialog
}
