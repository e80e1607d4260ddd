/*
 * Shows the about screen: it fills in the version text and title, then sends taps on the back
 * button and five rows through one shared click listener. The rate row builds a market VIEW intent
 * for this package. It starts that intent only when judge finds an activity to handle it, and
 * shows a toast otherwise. The other four rows each open AboutUsCommonWebviewActivity with a title
 * and a page address as extras. initView must run before initData, because initData sets text and
 * listeners on the views that initView looks up.
 */
package cn.solvitia.gll.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.UIHelper;

import java.util.List;

public class MoreAboutUsActivity extends MusicBarActivity{
	private TextView version;
	private TextView title_button;
	private TextView back_button;
	private RelativeLayout makescore;
	private RelativeLayout introduce;
	private RelativeLayout banquanshuoming;
	private RelativeLayout goumaixieyi;
	private RelativeLayout contactus;
	
	/**
	 * One listener serves every clickable view and tells them apart by comparing the clicked view
	 * with the stored fields, so those fields must be assigned before any click can arrive.
	 */
	private View.OnClickListener oncl=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A single intent is filled by whichever web-page row matched; a given view can match
			// only one of the row checks below.
			Intent intento=new Intent();
			if(v.equals(back_button))	finish();
			else if(v.equals(makescore)){
				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setData(Uri.parse("market://details?id="+getPackageName()));
				// judge returns true when nothing can handle the intent, so the intent is started
				// only on false; startActivity with no matching activity would throw
				// ActivityNotFoundException.
				boolean b = judge(MoreAboutUsActivity.this, localIntent);
				if(!b)	startActivity(localIntent);
				else UIHelper.ToastMessage(MoreAboutUsActivity.this,"您的手机上面没有安装应用市场");
			}
			if(v.equals(introduce)){
				intento.setClass(MoreAboutUsActivity.this,AboutUsCommonWebviewActivity.class);
				intento.putExtra("title", "骨碌碌介绍");
				intento.putExtra("contenturl", "http://app2.story.example/gllStory/intro.html");
				startActivity(intento);
			}
			if(v.equals(banquanshuoming)){
				intento.setClass(MoreAboutUsActivity.this,AboutUsCommonWebviewActivity.class);
				intento.putExtra("title", "版权说明");
				intento.putExtra("contenturl", "http://app2.story.example/gllStory/copyright.html");
				startActivity(intento);
			}
			if(v.equals(goumaixieyi)){
				intento.setClass(MoreAboutUsActivity.this,AboutUsCommonWebviewActivity.class);
				intento.putExtra("title", "用户使用及购买协议");
				intento.putExtra("contenturl", "http://app2.story.example/gllStory/protocol.html");
				startActivity(intento);
			}
			if(v.equals(contactus)){
				intento.setClass(MoreAboutUsActivity.this,AboutUsCommonWebviewActivity.class);
				intento.putExtra("title", "联系我们");
				intento.putExtra("contenturl", "http://app2.story.example/gllStory/contactus.html");
				startActivity(intento);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_us_activity);
		
		initView();
		initData();
	}
	private void initView(){
		version=(TextView)findViewById(R.id.versioncode);
		title_button=(TextView)findViewById(R.id.title_button);
		back_button=(TextView)findViewById(R.id.back_button);
		makescore=(RelativeLayout)findViewById(R.id.makescore);
		introduce=(RelativeLayout)findViewById(R.id.introduce);
		banquanshuoming=(RelativeLayout)findViewById(R.id.banquanshuoming);
		goumaixieyi=(RelativeLayout)findViewById(R.id.goumaixieyi);
		contactus=(RelativeLayout)findViewById(R.id.contactus);
		
	}
	private void initData(){
		version.setText(AppUtils.getVersionName(this));
		title_button.setText(R.string.about_title);
		back_button.setOnClickListener(oncl);
		makescore.setOnClickListener(oncl);
		introduce.setOnClickListener(oncl);
		banquanshuoming.setOnClickListener(oncl);
		goumaixieyi.setOnClickListener(oncl);
		contactus.setOnClickListener(oncl);
	}
	/**
	 * Asks the package manager which activities can resolve the intent, passing flag value 32. It
	 * returns true when the result is null or empty, meaning no app would handle it, and false
	 * when at least one entry comes back.
	 */
	public static boolean judge(Context paramContext, Intent paramIntent)
	  {
	    List<ResolveInfo> localList = paramContext.getPackageManager().queryIntentActivities(paramIntent, 32);
	    if ((localList == null) || (localList.size() <= 0))
	      return true;
	    return false;
	  }
	
}
