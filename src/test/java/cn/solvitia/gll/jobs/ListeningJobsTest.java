/*
 * Drives the listening screens under Robolectric with the phone reported on Wi-Fi: home, the story
 * index tab, the paged more-story lists, topics and the library tab. Screens are read through the
 * objects their views carry as tags: each row's play button holds its Story, and each banner page
 * holds its Topic. The checks compare these with the lists AppContext loads, the static
 * PlayService.playList queue and the downloaded stories in DatabaseUtils. A list pages when its
 * last row is selected and the scroll listener sees it come to rest, which scrollToFooter does by
 * hand. In these lists, position 0 is a header, so story i sits at position i + 1.
 */
package cn.solvitia.gll.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppHost;
import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryType;
import cn.solvitia.gll.bean.Topic;
import cn.solvitia.gll.db.DatabaseUtils;
import cn.solvitia.gll.ui.*;
import cn.solvitia.gll.widget.PlayService;

/** Listening: home (job 7), the story index tab (8), topics (9) and the library tab (10), from the start. */
@RunWith(RobolectricTestRunner.class)
public class ListeningJobsTest {
	/**
	 * The application, cast to AppContext where the tests read its story lists.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private AppHost host;

	@Before
	public void setUp() {
		// Each test gets its own AppHost before the network is set.
		host = new AppHost();
		// the phone is on Wi-Fi, where stories may be downloaded
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	@Test
	public void homeToastsAFinishedDownloadAndBackAsksBeforeExiting() {
		HomeActivity home = (HomeActivity) host.startLoggedIn();
		// Home listens for this broadcast and shows its MESSAGE extra as a toast.
		app.sendBroadcast(new Intent("com.gululu.app.DOWN_OVER").putExtra("MESSAGE", "数鸭子下载完成"));
		host.settle();
		assertEquals("数鸭子下载完成", ShadowToast.getTextOfLatestToast());

		host.click(R.id.more_radio); // nothing on the More tab takes focus in touch mode: the key goes to home
		// The back key is sent as both its down and up events, as a real key would deliver them.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.settle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertFalse("home waits for the answer", home.isFinishing());
		// Answering yes is what closes home, and every screen with it.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertNull("every screen closed", host.current());
	}

	@Test
	public void theIndexShowsTheServersBannersAndGridsAndAWebBannerOpensItsPage() {
		host.start(null, null);
		StoryIndexActivity index = host.tab(StoryIndexActivity.class);
		// The index shows three banner pages and six stories in each grid.
		assertEquals(3, ((ViewPager) index.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(6, ((AdapterView<?>) index.findViewById(R.id.first_gv)).getCount());
		assertEquals(6, ((AdapterView<?>) index.findViewById(R.id.second_gv)).getCount());
		assertEquals("免费故事", ((TextView) index.findViewById(R.id.first_tview)).getText().toString());

		View web = banner(index, "亲子讲故事大赛");
		web.performClick();
		host.settle();
		ActivityWebViewActivity page = host.current(ActivityWebViewActivity.class);
		// The web page loads the link of the topic carried on the tapped banner.
		assertEquals(((Topic) web.getTag()).getT_link(), shadowOf((WebView) page.findViewById(R.id.webiview)).getLastLoadedUrl());
		host.click(R.id.back_button);
		host.current(HomeActivity.class);
	}

	@Test
	public void aFreeStoryTapPlaysItsGridAndAVipStoryOpensTheVipScreen() {
		host.start(null, null);
		List<Story> free = ((AppContext) app).getLocalIndexStroryList(2, 6, 1).getStoryList(); // the grid's stories
		// Position 2 is the third story; the tap queues the whole grid and plays that story.
		tapItem((AdapterView<?>) host.tab(StoryIndexActivity.class).findViewById(R.id.first_gv), 2);
		host.current(PlayingActivity.class);
		assertEquals(ids(free), ids(PlayService.playList));
		assertEquals(free.get(2).getId(), PlayService.getPlayingStory().getId());

		host.back();
		List<Story> fresh = ((AppContext) app).getLocalIndexStroryList(0, 6, 1).getStoryList();
		int vip = 0;
		// Finds the first VIP story in the second grid; the loop relies on the grid holding one.
		while (fresh.get(vip).getIsvip() == 0) {
			vip++;
		}
		tapItem((AdapterView<?>) host.tab(StoryIndexActivity.class).findViewById(R.id.second_gv), vip);
		host.current(OpenVipMainActivity.class);
		assertEquals("the queue is left as it was", ids(free), ids(PlayService.playList));
	}

	@Test
	public void moreFreeStoriesArePagedAndARowPlaysDownloadsAndShowsDetails() {
		host.start(null, null);
		IndexMoreStoryActivity more = openMore(R.id.more_story_button_first); // free stories
		ListView list = (ListView) more.findViewById(R.id.pull_refresh_view);
		// The first page of free stories holds five rows.
		assertEquals(5, stories(list).size());

		// Child 0 is the list's header, so child 1 is the row of the first story on screen.
		View row = list.getChildAt(1);
		Story first = (Story) row.findViewById(R.id.play).getTag();
		row.findViewById(R.id.play).performClick();
		host.settle();
		assertTrue(ids(PlayService.playList).contains(first.getId()));
		assertEquals("故事已加入到播放列表", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts lets the later showedToast check see only what the download and
		// details buttons did.
		ShadowToast.reset();
		row.findViewById(R.id.down).performClick();
		host.settle();
		// Downloading stores the story under type 1 and toasts its name followed by "下载完成".
		assertTrue(ids(DatabaseUtils.getAllStory(app, 1)).contains(first.getId()));
		assertEquals(first.getName() + "下载完成", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.details).performClick();
		host.settle();
		// Details opens a popup titled with the row's story.
		PopupWindow details = shadowOf(app).getLatestPopupWindow();
		assertTrue(details.isShowing());
		assertEquals(first.getName(), ((TextView) details.getContentView().findViewById(R.id.story_title)).getText().toString());
		assertFalse("only play queues", ShadowToast.showedToast("故事已加入到播放列表"));

		scrollToFooter(list);
		// The second page brings the list to ten stories, all of them free.
		assertEquals(10, stories(list).size());
		for (Story story : stories(list)) {
			assertEquals(1, story.getIsfree());
		}
		// After a full page, the footer still offers more.
		assertEquals("更多", footer(more));
		list.setSelection(0); // back at the top, a scroll loads nothing
		host.settle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle();
		// Coming to rest at the top fetches nothing, so the count stays at ten.
		assertEquals(10, stories(list).size());
	}

	@Test
	public void aTopicPlaysItsStoriesWithAudioAndMoreTopicsOpensAnother() {
		host.start(null, null);
		banner(host.tab(StoryIndexActivity.class), "晚安宝贝").performClick();
		host.settle();
		StoryTopicIndexActivity page = host.current(StoryTopicIndexActivity.class);
		List<Story> stories = stories((ListView) page.findViewById(R.id.pull_refresh_view));
		// The topic lists four stories, and its footer already says everything is loaded.
		assertEquals(4, stories.size());
		assertEquals("加载完毕", footer(page));

		// Position 1 is the first story after the header, so tapping it plays stories.get(0).
		tapItem((ListView) page.findViewById(R.id.pull_refresh_view), 1);
		assertEquals(stories.get(0).getId(), PlayService.getPlayingStory().getId());
		assertEquals("the two VIP-only stories have no audio and stay out", 2, PlayService.playList.size());

		host.click(R.id.more_topic_button);
		StoryTopicListActivity topics = host.current(StoryTopicListActivity.class);
		ListView topicList = (ListView) topics.findViewById(R.id.topicPullToRefreshListView);
		ListAdapter rows = ((HeaderViewListAdapter) topicList.getAdapter()).getWrappedAdapter();
		int dinosaurs = 0;
		// Searches the topic rows, built fresh from the wrapped adapter, for the one named 恐龙探险;
		// the loop relies on that topic being present.
		while (!"恐龙探险".equals(((Topic) rows.getView(dinosaurs, null, topicList).findViewById(R.id.img_view).getTag()).getName())) {
			dinosaurs++;
		}
		// One more than the row index, to step over the header.
		tapItem(topicList, dinosaurs + 1);
		page = host.current(StoryTopicIndexActivity.class);
		assertEquals(3, stories((ListView) page.findViewById(R.id.pull_refresh_view)).size());
		// Opening a topic from the list closes the list screen.
		assertTrue(topics.isFinishing());
	}

	@Test
	public void theLibraryAgeChangesTheCategoriesAndAChildCategoryListsItsStories() {
		host.start(null, null);
		host.click(R.id.story_radio);
		StoryPlayActivity library = host.tab(StoryPlayActivity.class);
		ExpandableListView categories = (ExpandableListView) library.findViewById(R.id.stotystyle_listview);
		Spinner age = (Spinner) library.findViewById(R.id.age_select);
		// Group 0's story count under the age selected when the tab opens.
		int young = ((StoryType) categories.getExpandableListAdapter().getGroup(0)).getStorycount();
		age.setSelection(5); // 全部
		host.settle();
		assertTrue(((StoryType) categories.getExpandableListAdapter().getGroup(0)).getStorycount() > young); // 3~4岁 before

		tapItem(categories, 1); // the first group opens
		assertTrue(categories.isGroupExpanded(0));
		StoryType child = (StoryType) categories.getExpandableListAdapter().getChild(0, 0);
		// Position 2 is the first child of the group just opened, and tapping it opens that
		// category's story list.
		tapItem(categories, 2);
		StoryListActivity stories = host.current(StoryListActivity.class);
		// The list screen gets the age chosen on the spinner as its age_stage extra: 9 for
		// selection 5.
		assertEquals(9, stories.getIntent().getIntExtra("age_stage", -1));
		ListView list = (ListView) stories.findViewById(R.id.pull_refresh_view);
		// Every story in the category appears on the list, as the loaded footer confirms.
		assertEquals(child.getStorycount(), stories(list).size());
		assertEquals("加载完毕", footer(stories));

		View row = list.getChildAt(1);
		Story story = (Story) row.findViewById(R.id.play).getTag();
		row.findViewById(R.id.play).performClick();
		host.settle();
		assertTrue(ids(PlayService.playList).contains(story.getId()));
		// Downloading stores this story among the type-1 stories, as on the more list.
		row.findViewById(R.id.down).performClick();
		host.settle();
		assertTrue(ids(DatabaseUtils.getAllStory(app, 1)).contains(story.getId()));
	}

	// Faults in the rules the jobs rest on

	@Test
	public void anEmptyLastPageLeavesTheFooterLoaded() {
		host.start(null, null);
		IndexMoreStoryActivity more = openMore(R.id.more_story_button_second);
		ListView list = (ListView) more.findViewById(R.id.pull_refresh_view);
		// At most six scrolls, so the loop ends even if the footer never changes.
		for (int page = 0; page < 6 && "更多".equals(footer(more)); page++) {
			scrollToFooter(list); // 20 new stories: four full pages, then an empty one
		}
		assertEquals(20, stories(list).size());
		// An empty page must still switch the footer to done, with the twenty stories kept.
		assertEquals("加载完毕", footer(more));
	}

	@Test
	public void aVipRowsPlayButtonOpensTheVipScreenAndQueuesNothing() {
		host.start(null, null);
		ListView list = (ListView) openMore(R.id.more_story_button_second).findViewById(R.id.pull_refresh_view);
		List<Integer> before = ids(PlayService.playList);
		int row = 1;
		// Walks the rows from the first story to the first one whose story has no audio URL; it
		// relies on the visible rows holding one.
		while (((Story) list.getChildAt(row).findViewById(R.id.play).getTag()).getAudiourl() != null) {
			row++;
		}
		list.getChildAt(row).findViewById(R.id.play).performClick();
		host.settle();
		host.current(OpenVipMainActivity.class);
		// The queue holds the same ids as it did before the tap.
		assertEquals(before, ids(PlayService.playList));
	}

	private IndexMoreStoryActivity openMore(int button) {
		host.tab(StoryIndexActivity.class).findViewById(button).performClick();
		host.settle();
		return host.current(IndexMoreStoryActivity.class);
	}

	private void tapItem(AdapterView<?> list, int position) {
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one before the click.
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
		host.settle();
	}

	/** Scrolls to the footer and lets the list come to rest, as a fling does. */
	private void scrollToFooter(ListView list) {
		// The footer is the last position, so selecting it brings it into view.
		list.setSelection(list.getCount() - 1);
		host.settle();
		// The listener acts when scrolling stops, so the idle state is sent by hand to trigger the
		// next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle();
	}

	/** The stories of a list's rows (each row's buttons carry its story). */
	private static List<Story> stories(ListView list) {
		List<Story> stories = new ArrayList<Story>();
		// Unwrapping skips the header and footer, and getView with a null convertView builds each
		// row afresh, so rows off screen are read too.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			stories.add((Story) rows.getView(i, null, list).findViewById(R.id.play).getTag());
		}
		return stories;
	}

	private static String footer(Activity screen) {
		return ((TextView) screen.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	/** The carousel's page for the banner of that name (each page carries its topic). */
	private static View banner(Activity index, String name) {
		ViewPager pager = (ViewPager) index.findViewById(R.id.vp);
		// Only pages the pager holds as child views are searched; a name found among none of them
		// fails the test.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (name.equals(((Topic) pager.getChildAt(i).getTag()).getName())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no banner " + name);
	}

	private static List<Integer> ids(List<Story> stories) {
		// Lists are compared by story id, so the checks do not depend on how Story defines
		// equality.
		List<Integer> ids = new ArrayList<Integer>();
		for (Story story : stories) {
			ids.add(story.getId());
		}
		return ids;
	}
}
