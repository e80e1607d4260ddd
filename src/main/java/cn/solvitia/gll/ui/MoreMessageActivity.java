/*
 * Lists stored messages, which a worker thread loads through ac.getCategories and hands to
 * messageHandler, and lets the user clear them. The handler runs on the main thread and is where
 * the display is updated: it shows the empty placeholder when itemList is empty and refreshes the
 * adapter. The clear button deletes the messages through DatabaseUtils, empties itemList and sends
 * an empty message so that the same handler redraws.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.MessageListAdapter;
import cn.solvitia.gll.db.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreMessageActivity extends MusicBarActivity{
	private TextView title_button;
	private TextView back_button;
	private Button clean_message;
	
	private ListView message_list;
	List<cn.solvitia.gll.model.UserProfile> itemList=new ArrayList<cn.solvitia.gll.model.UserProfile>();
	MessageListAdapter moreMessageAdapter;
	
	LinearLayout nomessage_default;
	
	
	@SuppressLint("HandlerLeak")
	Handler messageHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// An empty message leaves itemList as it is, so after a clear or an empty load the
			// list stays empty and the placeholder is shown.
			if(msg.obj!=null){
				itemList.clear();
				itemList.addAll((List<cn.solvitia.gll.model.UserProfile>)msg.obj);
			}
			if(itemList==null||itemList.size()==0)nomessage_default.setVisibility(View.VISIBLE);
			else nomessage_default.setVisibility(View.GONE);
			moreMessageAdapter.notifyDataSetChanged();
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_message_activity);
		
		initView();
		initData();
		initListData();
	}
	private void initListData(){
		new Thread(){
			public void run() {
				List<cn.solvitia.gll.model.UserProfile> msgList=ac.getCategories();
				// A non-empty list travels as the message object; an empty result is signalled by
				// a message with no object.
				if(msgList.size()>0){
					messageHandler.obtainMessage(0, msgList).sendToTarget();
					return;
				}
				messageHandler.sendEmptyMessage(0);
			};
		}.start();
	}
	private void initView(){
		title_button=(TextView)findViewById(R.id.title_button);
		back_button=(TextView)findViewById(R.id.back_button);
		message_list=(ListView)findViewById(R.id.message_list);
		clean_message=(Button)findViewById(R.id.clean_message);
		nomessage_default=(LinearLayout)findViewById(R.id.nomessage_default);
	}
	private void initData(){
		title_button.setText(R.string.message_title);
		back_button.setOnClickListener(new OnClick());
		moreMessageAdapter=new MessageListAdapter(this, itemList, R.layout.more_message_list_layout);
		message_list.setAdapter(moreMessageAdapter);
		clean_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatabaseUtils.deleteAllMessage(MoreMessageActivity.this);
				// itemList must be cleared here because the empty message sent next does not
				// replace the list.
				itemList.clear();
				messageHandler.sendEmptyMessage(0);
			}
		});
	}
	public class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button:
				finish();
				break;
				}
		}
	}
}
