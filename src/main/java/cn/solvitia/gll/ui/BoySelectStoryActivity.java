/*
 * Lists stories matching spoken keywords and starts playback of the chosen one. onCreate builds
 * the views and adapter, then loads a first page for the current speakText. onStart sets up the
 * speech utility, and onStop cancels the recognizer dialog. The speak button collects recognized
 * text into the static speakText and resets PAGE_NUM, and the final result triggers loadData;
 * turn_story loads the next page for the same text. loadData fetches six stories per page on a
 * worker thread and hands the result to selectHandler, which replaces itemList and switches
 * between the list and no-record layouts.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.BoySelectListAdapter;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.common.JsonParser;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.NoScrollGridView;
import cn.solvitia.gll.widget.PlayService;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;

public class BoySelectStoryActivity extends BaseActivity
{
    /**
     * SUCCESS and ERROR are the msg.what codes that loadData sends and selectHandler switches on.
     */
    private static final int SUCCESS = 0;

    private static final int ERROR = 1;

    BoySelectListAdapter adapter;

    private TextView back_button, title_button;

    private NoScrollGridView story_grid_list;

    private ImageButton speak_bt;

    LinearLayout norecord_ly;

    RelativeLayout record_ly;

    private Button turn_story;

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, so the speech utility is set up again each time the activity
        // returns to the foreground; a failure only shows a toast.
        initMSC();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.boy_select_story_activity);
        initView();
        initData();
        loadData(speakText);
    }

    public void initMSC()
    {

        try
        {
            SpeechUtility.createUtility(BoySelectStoryActivity.this, "appid=YOUR_APP_ID");
        }
        catch (Exception e)
        {
            UIHelper.ToastMessage(BoySelectStoryActivity.this, "初始化语音失败!.暂时不能使用语音服务");

        }

    }

    @Override
    protected void onStop()
    {
        // mDialog is created in initView, so it is cancelled here whenever the activity stops.
        if (mDialog != null)
        {
            //取消识别回调监听器  
            mDialog.cancel();
        }
        super.onStop();
    }

    private void initView()
    {

        back_button = (TextView) findViewById(R.id.back_button);
        title_button = (TextView) findViewById(R.id.title_button);
        turn_story = (Button) findViewById(R.id.turn_story);
        speak_bt = (ImageButton) findViewById(R.id.speak_bt);
        story_grid_list = (NoScrollGridView) findViewById(R.id.story_grid_list);
        // 识别对象  
        mDialog = new RecognizerDialog(BoySelectStoryActivity.this, mInitListener);
        record_ly = (RelativeLayout) findViewById(R.id.record_ly);
        norecord_ly = (LinearLayout) findViewById(R.id.norecord_ly);
        // The list layout starts out visible; selectHandler switches to norecord_ly once a load
        // returns no stories.
        record_ly.setVisibility(View.VISIBLE);
        norecord_ly.setVisibility(View.GONE);
    }

    private void initData()
    {
        title_button.setText(R.string.select_story_text);

        // The adapter is given the itemList object itself, so selectHandler updates that same list
        // in place and then calls notifyDataSetChanged.
        adapter = new BoySelectListAdapter(BoySelectStoryActivity.this, itemList, R.layout.search_result_list, ac.cache);

        story_grid_list.setAdapter(adapter);

        back_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                BoySelectStoryActivity.this.finish();
            }
        });

        story_grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // A story with an audio URL is played; one without opens OpenVipMainActivity
                // instead.
                Story itemStory = itemList.get(position);

                if (!StringUtils.isEmpty(itemStory.getAudiourl()))
                {
                    //清空列表  
                    PlayService.cleanList();

                    //添加当前故事
                    PlayService.addPlayStory(itemStory);

                    //音重建唱列表  
                    for (Story story : itemList)
                    {
                        // The play queue is rebuilt from scratch: the chosen story goes in first,
                        // then each story in itemList that has an audio URL, in list order.
                        if (!StringUtils.isEmpty(story.getAudiourl()))
                        {
                            PlayService.addPlayStory(story);
                        }
                    }

                    // The service is started by action, with MSG 1 and the chosen story's position
                    // as returned by PlayService.getStoryIndex.
                    Intent playingService = new Intent();
                    playingService.setAction("com.gululu.MUSIC_SERVICE");
                    playingService.putExtra("listPosition", PlayService.getStoryIndex(itemStory));
                    playingService.putExtra("MSG", 1);
                    startService(playingService);

                    //启动故事播放Activity
                    Intent entity = new Intent();
                    entity.setClass(BoySelectStoryActivity.this, PlayingActivity.class);
                    Bundle bundle = new Bundle();
                    // PlayingActivity receives the chosen Story object as a Serializable extra
                    // under "playing_story".
                    bundle.putSerializable("playing_story", itemStory);
                    entity.putExtras(bundle);
                    BoySelectStoryActivity.this.startActivity(entity);
                }
                else
                {
                    Intent entity = new Intent();
                    entity.setClass(BoySelectStoryActivity.this, OpenVipMainActivity.class);
                    BoySelectStoryActivity.this.startActivity(entity);
                }
            }
        });

        speak_bt.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // While PlayService.isPause is false, the service is sent MSG 2 before the
                // recognizer opens.
                if (!(PlayService.isPause))
                {
                    Intent playingService = new Intent();
                    playingService.setAction("com.gululu.MUSIC_SERVICE");
                    playingService.putExtra("MSG", 2);
                    startService(playingService);
                }

                // 语音
                if (R.id.speak_bt == v.getId())
                {
                    // Recognizer parameters are set again on each press from the engine and rate
                    // fields.
                    mDialog.setParameter("cloud_grammar", null);
                    // 引擎类型  
                    mDialog.setParameter("domain", engine);
                    // 采样频率  
                    mDialog.setParameter("sample_rate", rate);

                    // Clearing speakText and resetting PAGE_NUM makes the text from this session
                    // start a new search at page one.
                    speakText = "";
                    PAGE_NUM = 1;
                    mDialog.setListener(recognizerDialogListener);
                    mDialog.show();
                }
            }
        });

        // Repeats the search for the current speakText. After a full page, PAGE_NUM has already
        // moved on, so each press shows the next six stories.
        turn_story.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                //更新故事  
                loadData(speakText);
            }
        });
    }

    // 语音  
    String engine = "iat";

    /**
     * Sampling rate passed to the recognizer as a string, like the engine name above.
     */
    String rate = "16000";

    RecognizerDialog mDialog;

    /**
     * Filled with search results; only selectHandler clears or fills it, on the main thread.
     */
    List<Story> itemList = new ArrayList<Story>();

    /**
     * PAGE_NUM and speakText are static, so they outlive this activity instance and are shared by
     * every instance of it.
     */
    static int PAGE_NUM = 1;

    static String speakText = "";

    private InitListener mInitListener = new InitListener()
    {
        @Override
        public void onInit(int code)
        {
            if (code == 0)
            {
                Log.i("BoySelectStoryActivity", "初始化语音完成");
            }

        }
    };

    RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener()
    {
        /** 
         * @param results 
         * @param isLast 是否说完了 
         */
        public void onResult(RecognizerResult results, boolean isLast)
        {
            // Each partial result is appended to speakText unless it is exactly "。". Example:
            // parts "a", "b" and then "。" with isLast leave speakText as "ab", which is then
            // loaded.
            String text = JsonParser.parseIatResult(results.getResultString());
            if (!text.equals("。"))
            {
                speakText += text;
            }
            if (isLast)
            {
                String txts = speakText;
                Log.i("txts --", txts);
                // Blank collected text triggers no load, so the list keeps its previous results.
                if (txts != null && !"".equals(txts.trim()))
                {
                    Log.i("----txts=", txts);
                    loadData(txts);
                }
            }
        }

        // 识别回调错误.  
        public void onError(SpeechError error)
        {
        }
    };

    SpeechListener spListener = new SpeechListener()
    {
        @Override
        public void onData(byte[] arg0)
        {
        }

        @Override
        public void onCompleted(SpeechError arg0)
        {
        }

        @Override
        public void onEvent(int what, Bundle args)
        {
        }

    };

    /**
     * Each call starts a new thread. Holding the class lock makes loads from this class fetch one
     * at a time, so their PAGE_NUM reads and updates do not interleave.
     */
    void loadData(final String keyword)
    {
        new Thread()
        {
            public void run()
            {
                synchronized (BoySelectStoryActivity.class)
                {
                    Message msg = new Message();
                    // Requests six stories of the keyword for page PAGE_NUM.
                    StoryList sl = ac.getSearchStoryList(keyword, 6, PAGE_NUM, true);
                    if (sl != null && "success".equalsIgnoreCase(sl.getRc()))
                    {
                        msg.what = SUCCESS;
                        // Paging example: a full page of 6 at PAGE_NUM 3 sends its list and moves
                        // PAGE_NUM to 4. A shorter page at PAGE_NUM 4 resets it to 1 and starts a
                        // new load, which waits for this lock to be released.
                        if (sl.getStoryCount() < 6)
                        {
                            if (PAGE_NUM == 1)
                            {
                                // An empty first page also lands here; the handler then clears
                                // the list and shows the no-record view.
                                msg.obj = sl.getStoryList();
                            }
                            else
                            {

                                // The message sent from this branch carries no list, so the
                                // handler keeps the current items and only refreshes the layouts;
                                // the new load then delivers page one.
                                PAGE_NUM = 1;
                                loadData(keyword);
                            }
                        }
                        else
                        {
                            PAGE_NUM += 1;
                            msg.obj = sl.getStoryList();
                        }
                    }
                    else
                    {
                        msg.what = ERROR;
                        msg.obj = sl.getMessage();
                    }
                    // Views and the list are only changed in the handler, because this code runs
                    // off the main thread.
                    selectHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    Handler selectHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            // Created on the main thread, so this runs where views and itemList may be changed.
            switch (msg.what)
            {
                case SUCCESS:
                    // A null obj keeps the current items; a list, even an empty one, replaces
                    // them.
                    if (msg.obj != null)
                    {
                        itemList.clear();
                        itemList.addAll((List<Story>) msg.obj);
                    }
                    // An empty list hides the grid and shows norecord_ly instead.
                    if (itemList != null && itemList.size() > 0)
                    {
                        adapter.notifyDataSetChanged();
                        record_ly.setVisibility(View.VISIBLE);
                        norecord_ly.setVisibility(View.GONE);
                    }
                    else
                    {
                        adapter.notifyDataSetChanged();
                        record_ly.setVisibility(View.GONE);
                        norecord_ly.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    // For ERROR, obj holds the message text from the StoryList, which is shown as
                    // a toast.
                    UIHelper.ToastMessage(BoySelectStoryActivity.this, msg.obj.toString());
                    break;
            }

        }
    };

}
