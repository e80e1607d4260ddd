/*
 * Shows search results for a story keyword in a paged pull-to-refresh list, with a grid of tags
 * that switch the keyword. Loads run on worker threads: loadLvStoryData fetches one page and posts
 * it to a handler built by getLvNewshandler, which replaces or appends listItemData, keeps a
 * running item count and sets the list's tag to a load state that the scroll listener reads before
 * asking for the next page. loadGridData posts the tag list to the same kind of handler. Row
 * clicks and row-button clicks set the shared play_story and post to storyHanlder, which queues
 * the story for playing or downloading, shows a details popup, or opens OpenVipMainActivity when
 * the story has no audio URL.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.StoryViewListAdapter;
import cn.solvitia.gll.adapter.TagAdapter;
import cn.solvitia.gll.bean.SearchTag;
import cn.solvitia.gll.bean.SearchTagList;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.PullToRefreshListView;
import cn.solvitia.gll.widget.StoryDetailsPopUpWindows;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StorySearchActivity extends MusicBarActivity {

    /**
     * The story the last click acted on; the adapter button listener on the main thread and the
     * row-click worker thread both set it before posting to storyHanlder, which reads it while
     * handling the message.
     */
    Story play_story;
    private static final String TAG = "IndexMoreStoryActivity";
    PullToRefreshListView storyPullToRefreshListView;
    View lvStory_footer;
    TextView lvStory_foot_more;
    ProgressBar lvStory_foot_progress;

    private GridView tag_gv;

    LinearLayout search_ly;
    LinearLayout norecord_ly;
    RelativeLayout head_container;
    StoryViewListAdapter storyViewListAdapter;
    TagAdapter tagadapter;
    /**
     * Backing list of storyViewListAdapter; only the handler from getLvNewshandler replaces or
     * appends to it, and list row positions map onto it shifted by one.
     */
    List<Story> listItemData = new ArrayList<Story>();
    List<SearchTag> tag_list = new ArrayList<SearchTag>();
    private Handler lvStoryHandler;
    /**
     * Running sum of the counts that loaded pages report; a first load or refresh resets it, each
     * next page adds to it, and dividing it by 5 gives the next page index.
     */
    int lvStorySumData;
    /**
     * Current search term, first read from the "key" intent extra and then replaced by tag clicks;
     * a finished load is only posted while its term still equals this field, so results of an
     * older search are dropped.
     */
    String keyword = null;
    private TextView back_button;
    private TextView title_button;

    private static final int PLAY_LIST = 1;
    private static final int REQUEST_ERROR = -1;
    private static final int STORY_ERROR = 0;
    /**
     * Sent in arg1 rather than what, so it shares the action switch in the list handler; a tag
     * message leaves what at its default 0 and therefore takes the non-error branch.
     */
    protected static final int INIT_TAG_GRIDVIEW_DATA = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_search_activity);
        keyword = getIntent().getStringExtra("key");

        // initListView must run before initListData, which hands the list, adapter and footer
        // views to getLvNewshandler, and initHeadData must run before it too, because the tag
        // message calls tagadapter.notifyDataSetChanged.
        initHeadView();
        initListView();
        initHeadData();
        initListData();
    }

    private void initHeadView() {
        title_button = (TextView) findViewById(R.id.title_button);
        back_button = (TextView) findViewById(R.id.back_button);

        search_ly = (LinearLayout) findViewById(R.id.search_ly);
        norecord_ly = (LinearLayout) findViewById(R.id.norecord_ly);
        head_container = (RelativeLayout)findViewById(R.id.head_container);
        tag_gv = (GridView) findViewById(R.id.tag_gv);
    }

    private void initHeadData() {
        title_button.setText(R.string.more_story_title);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tagadapter = new TagAdapter(this, tag_list, R.layout.search_tag_item);
        tag_gv.setAdapter(tagadapter);



        tag_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SearchTag tag = tag_list.get(position);
                System.out.println("点击了标签：" + tag.getTag_name());
                // Changing the keyword first makes any load still running for the old term be
                // dropped; the new search asks for page 1 with action 2, so it replaces the list
                // like a pull refresh and scrolls back to the top.
                StorySearchActivity.this.keyword = tag.getTag_name();
                loadLvStoryData(keyword, 1, getLvNewshandler(storyPullToRefreshListView, storyViewListAdapter,
                        lvStory_foot_more, lvStory_foot_progress, 5), 2);

            }
        });
    }

    private void initListView() {
        // Row buttons carry their Story as the view tag; when it has an audio URL the button's
        // view id becomes the message code and selects the down, play or details case in
        // storyHanlder, otherwise STORY_ERROR opens the VIP screen.
        storyViewListAdapter = new StoryViewListAdapter(this, listItemData, R.layout.story_list_item, ac.cache,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Story story = (Story) v.getTag();
                        Message msg = new Message();
                        if (!StringUtils.isEmpty(story.getAudiourl())) {
                            play_story = story;
                           msg.what = v.getId();
                        } else {
                            msg.what = STORY_ERROR;
                        }
                        storyHanlder.sendMessage(msg);
                    }
                });

        lvStory_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvStory_foot_more = (TextView) lvStory_footer.findViewById(R.id.listview_foot_more);
        lvStory_foot_progress = (ProgressBar) lvStory_footer.findViewById(R.id.listview_foot_progress);

        storyPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
        // The footer is added before setAdapter, which older ListView versions require; it holds
        // the load-more text and the spinner that the handler updates.
        storyPullToRefreshListView.addFooterView(lvStory_footer);
        storyPullToRefreshListView.setAdapter(storyViewListAdapter);

        storyPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> p, View v, int i, long id) {
                // Position 0 is skipped and other positions are shifted by one, so list position 1
                // maps to listItemData index 0; the footer row is excluded by view identity.
                if (i != 0 && v != lvStory_footer) {
                    final Story story = listItemData.get(i - 1);
                    // The copy is taken on the main thread so the worker iterates a fixed snapshot
                    // while the handler may clear or append to listItemData.
                    final List<Story> pageStories = new ArrayList<Story>(listItemData);
                    // 调用点击动画方法，传递被点击的故事和item的view
                    createAnimation(story, v);
                    new Thread() {

                        @Override
                        public void run() {
                            Message msg = new Message();
                            // Every story in the snapshot with an audio URL is queued in
                            // PlayService, then PLAY_LIST makes storyHanlder start playback at the
                            // clicked story's index.
                            if (!StringUtils.isEmpty(story.getAudiourl())) {
                                msg.what = PLAY_LIST;
                                play_story = story;
                                for (Story story1:pageStories){
                                	if(!StringUtils.isEmpty(story1.getAudiourl())){
                                		PlayService.addPlayStory(story1);
                                	}
                                }
                                
                            }
                            else {
                                msg.what = STORY_ERROR;
                            }
                            storyHanlder.sendMessage(msg);
                        }
                    }.start();

                }

            }
        });

        storyPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                storyPullToRefreshListView.onScrollStateChanged(view, scrollState);
                // Nothing is paged while the list is empty.
                if (listItemData.isEmpty())
                    return;

                // 判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // The footer's position matching the last visible position means the bottom
                    // was reached; if the lookup throws, scrollEnd stays false and no page is
                    // requested.
                    if (view.getPositionForView(lvStory_footer) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }

                // 列表状态：1 可加载更多，2 加载中，3 已全部加载，4 无数据
                int lvDataState = StringUtils.toInt(storyPullToRefreshListView.getTag());
                if (scrollEnd && lvDataState == 1) {
                    // Setting state 2 before the request stops later scroll events from sending
                    // duplicates until the handler sets the state again.
                    storyPullToRefreshListView.setTag(2);
                    lvStory_foot_more.setText(R.string.load_ing);
                    lvStory_foot_progress.setVisibility(View.VISIBLE);
                    // Example: after a first load that reports 5 and a next page that reports 5,
                    // lvStorySumData is 10 and the request asks for page 10 / 5 + 1 = 3.
                    int pageIndex = lvStorySumData / 5 + 1;
                    loadLvStoryData(keyword, pageIndex, getLvNewshandler(storyPullToRefreshListView, storyViewListAdapter,

                    lvStory_foot_more, lvStory_foot_progress, 5), 3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                storyPullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        storyPullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLvStoryData(keyword, 1, getLvNewshandler(storyPullToRefreshListView, storyViewListAdapter,
                        lvStory_foot_more, lvStory_foot_progress, 5), 2);
            }
        });
    }

    private void initListData() {

        lvStoryHandler = this.getLvNewshandler(storyPullToRefreshListView, storyViewListAdapter,
                lvStory_foot_more, lvStory_foot_progress, 5);
        // The load only posts its result later on the main looper, so the second check below still
        // sees an empty list during onCreate and the tag grid is requested as well.
        if (listItemData.isEmpty()) {
            this.loadLvStoryData(keyword, 1, lvStoryHandler, 1);
        }
        if (listItemData.isEmpty()) {
            loadGridData(lvStoryHandler);
        }
    }

    // action：1 首次加载，2 刷新，3 加载下一页
    void loadLvStoryData(final String s_type, final int pageIndex, final Handler handler, final int action) {
        Log.i(TAG, "请求数据~~当前第" + pageIndex + "页码");

        new Thread() {
            public void run() {
                Message msg = new Message();
                boolean isRefresh = false;
                // Actions 2 and 3 pass true as the last argument of getSearchStoryList; only the
                // first load passes false.
                if (action == 2 || action == 3) {
                    isRefresh = true;
                }
                StoryList lvStoryList = ac.getSearchStoryList(s_type, 5, pageIndex, isRefresh);
                if (lvStoryList.getRc().equals("success")) {
                    // On success what carries the result's getPageSize(), which the handler
                    // compares with pageSize to decide whether more pages exist; a failure sends
                    // -1 with the error message instead.
                    msg.what = lvStoryList.getPageSize();
                    msg.obj = lvStoryList;
                }
                else {
                    msg.what = -1;
                    msg.obj = lvStoryList.getMessage();
                }
                msg.arg1 = action;
                // arg2 is always 1 here, the only value the handler's inner switches act on.
                msg.arg2 = 1;
                // A load whose term no longer matches the current keyword is discarded, so a slow
                // reply cannot overwrite results of a newer tag search.
                if (s_type.equals(StorySearchActivity.this.keyword))
                    handler.sendMessage(msg);

            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler getLvNewshandler(final PullToRefreshListView lv, final BaseAdapter adapter,
            final TextView more,
            final ProgressBar progress, final int pageSize) {
        return new Handler() {
            public void handleMessage(Message msg) {
            	Log.i("chopin", "666666"+msg.what);
                if (msg.what >= 0) {
                	Log.i("chopin", "666666");
                    switch (msg.arg1) {

                    // Action 1 falls through into action 2, so a first load and a refresh both
                    // clear and refill the list and reset the running count.
                    case 1:

                    	Log.i("chopin", "1234567");
                    case 2:
                        switch (msg.arg2) {
                        case 1:
                            StoryList storyList = (StoryList) msg.obj;
                            lvStorySumData = msg.what;
                            listItemData.clear();// 先清除原有数据
                            listItemData.addAll(storyList.getStoryList());
                            break;

                        }
                        break;
                    case 3:
                        switch (msg.arg2) {
                        case 1:
                            StoryList storyList = (StoryList) msg.obj;
                            lvStorySumData += msg.what;
                            listItemData.addAll(storyList.getStoryList());
                            break;
                        }
                        break;
                    // A tag message refreshes the grid and returns early, leaving the footer,
                    // progress bar and empty-view layouts untouched.
                    case INIT_TAG_GRIDVIEW_DATA:
                        tag_list.clear();
                        tag_list.addAll(((SearchTagList) msg.obj).getTagList());
                        tagadapter.notifyDataSetChanged();
                        
                        Log.i("chopin", "123456");
                        return;

                    }
                    // A page reporting fewer than pageSize marks the list fully loaded (state 3),
                    // otherwise state 1 lets the scroll listener ask for more; with pageSize 5, a
                    // report of 3 gives state 3 and a report of 5 gives state 1.
                    if (msg.what < pageSize) {
                        lv.setTag(3);
                        adapter.notifyDataSetChanged();
                        more.setText(R.string.load_full);
                    }
                    else if (msg.what >= pageSize) {
                        lv.setTag(1);
                        adapter.notifyDataSetChanged();
                        more.setText(R.string.load_more);
                    }
                }
                else if (msg.what == -1) {
                    // 有异常--显示加载出错 & 弹出错误消息

                    lv.setTag(1);
                    // The state goes back to 1 on error, so scrolling to the footer again retries
                    // the same page index, since lvStorySumData did not change.
                    more.setText(R.string.load_error);
                    Toast.makeText(StorySearchActivity.this, msg.obj.toString(), 800).show();
                }
                progress.setVisibility(View.GONE);
                // Only action 2, which covers pull refreshes and tag searches, closes the pull
                // header with a timestamp and jumps back to the top.
                if (msg.arg1 == 2) {
                    lv.finishRefreshWithTime(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                    lv.setSelection(0);
                }
                if (msg.arg1 != INIT_TAG_GRIDVIEW_DATA) {
                    // Switches between the result layout and the no-record layout; an adapter with
                    // no rows also sets state 4, which keeps the scroll listener from paging.
                    if (listItemData.size() == 0) {
                    	Log.i("chopin", "111111");
                        search_ly.setVisibility(View.GONE);
                        norecord_ly.setVisibility(View.VISIBLE);
                    }
                    else {
                    	Log.i("chopin", "222222");
                        norecord_ly.setVisibility(View.GONE);
                        search_ly.setVisibility(View.VISIBLE);
                    }
                    if (adapter.getCount() == 0) {
                        lv.setTag(4);
                        more.setText(R.string.load_empty);
                    }

                }
            }
        };
    }

    private void loadGridData(final Handler handler) {
        new Thread() {
            public void run() {

                try {
                    SearchTagList sl = ac.getChangeTagList();
                    // The tag list is handed to the handler, which replaces the list backing
                    // tagadapter. If the request throws, the trace is printed and no message is sent.
                    Message msg = new Message();
                    msg.obj = sl;
                    msg.arg1 = StorySearchActivity.INIT_TAG_GRIDVIEW_DATA;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 主要用于消息传递和处理，像故事列表点击和加入播放列表之类的
     */
    @SuppressLint("HandlerLeak")
    Handler storyHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The row-click worker has already queued play_story; the service is started with the
            // story's index in PlayService and the paused flag is cleared.
            case PLAY_LIST:
                PlayService.addPlayStory(play_story);
                Intent intent = new Intent();
                intent.setAction("com.gululu.MUSIC_SERVICE");
                intent.putExtra("listPosition", PlayService.getStoryIndex(play_story));
                intent.putExtra("MSG", 1);
                startService(intent);
                PlayService.isPause = false;

                break;

            case REQUEST_ERROR:
                UIHelper.ToastMessage(StorySearchActivity.this, msg.obj.toString());
                break;
            // A story without an audio URL leads to OpenVipMainActivity instead of playback.
            case STORY_ERROR:
                Intent in = new Intent();
                in.setClass(StorySearchActivity.this, OpenVipMainActivity.class);
                startActivity(in);

                break;
            // Queues play_story in DownLoadService, then starts the download service by its action
            // string.
            case R.id.down:
            	Intent downintent = new Intent();
            	DownLoadService.addStory(play_story);
                downintent.setAction("com.gululu.DOWN_SERVICE");
                startService(downintent);
                break;
            case R.id.play:
            	PlayService.addPlayStory(play_story);
                // Playback is only started, from position 0, when the player is paused or the play
                // list holds a single entry; otherwise the story is just queued, and addStoryTip
                // runs in both cases.
                if (PlayService.isPause || PlayService.playList.size() == 1) {
                    Intent playIntent = new Intent();
                    playIntent.setAction("com.gululu.MUSIC_SERVICE");
                    playIntent.putExtra("listPosition", 0);
                    playIntent.putExtra("MSG", 1);
                    startService(playIntent);
                    PlayService.isPause = false;
                }
                addStoryTip();
                break;
            case R.id.details:
            	// The details popup for play_story drops down under the header container.
            	StoryDetailsPopUpWindows sp = new StoryDetailsPopUpWindows(StorySearchActivity.this, play_story);
            	sp.showAsDropDown(head_container);
            	break;
            }

        }
    };

}
