/*
 * Turns a login result message into UI work: on success it dismisses the loading dialog, saves the
 * login and auto-login flags, opens the screen picked by the activity's static forwardTarget and
 * finishes the login activity; on failure it dismisses the dialog and shows the message text.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.api.ServerApi;
import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.UIHelper;

class LoginResultHandler extends Handler{
	final MyToMainLoginActivity activity;
	LoginResultHandler(MyToMainLoginActivity activity){
		this.activity=activity;
	}

	// what 0: login succeeded, forward to the requested screen; what 1: login failed
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			activity.loadingDialog.dismiss();
			GlobalPrefs.setUserIsAutoLogin(activity, true);
			GlobalPrefs.setUserIsLogin(activity, true);
			Intent intent=new Intent();
			// Targets 3 and 4 open the same purchase screen and differ only in card_type; any
			// value outside 0 to 4 opens nothing but still finishes the activity.
			if(MyToMainLoginActivity.forwardTarget==0){
				intent.setClass(activity, HomeActivity.class);
				activity.startActivity(intent);
			}else if(MyToMainLoginActivity.forwardTarget==1){
				intent.setClass(activity, EditUserInfoActivity.class);
				activity.startActivity(intent);
				
			}else if(MyToMainLoginActivity.forwardTarget==2){
				activity.pending=GlobalPrefs.isUserIsLogin(activity);
			    activity.user=activity.serverApi.getUserInfo();
			    // loading is false only when the VIP state equals ServerApi.EXPIRED, which leads
			    // to PhoneByCheckActivity; every other state goes to HomeActivity.
			    activity.loading=activity.user.getVipState()==ServerApi.EXPIRED?false:true;
				if(!activity.loading){
				    intent.setClass(activity, PhoneByCheckActivity.class);
				}else{
					intent.setClass(activity, HomeActivity.class);
				}
				activity.startActivity(intent);
			}else if(MyToMainLoginActivity.forwardTarget==3){
				intent.setClass(activity, BuyCartActivity.class);
				intent.putExtra("card_type", 0);
				activity.startActivity(intent);
			}else if(MyToMainLoginActivity.forwardTarget==4){
				intent.setClass(activity, BuyCartActivity.class);
				intent.putExtra("card_type", 1);
				activity.startActivity(intent);
			}
			activity.finish();
			break;
			
		case 1:
			activity.loadingDialog.dismiss();
			// msg.obj must be non-null for a failure message, since toString is called on it.
			UIHelper.ToastMessage(activity, msg.obj.toString());
			break;
		}
	}
	
	
	
	
}
