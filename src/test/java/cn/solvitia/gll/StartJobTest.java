package cn.solvitia.gll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.MainTabs;
import cn.solvitia.gll.ui.HomeActivity;
import cn.solvitia.gll.ui.MainLoginActivity;
import cn.solvitia.gll.ui.MoreActivity;
import cn.solvitia.gll.ui.MyStoryActivity;
import cn.solvitia.gll.ui.StoryIndexActivity;
import cn.solvitia.gll.ui.StoryPlayActivity;

/** The start (job 1) and logging in (job 3), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
	private final AppHost host = new AppHost();

	@Test
	public void firstOpenShowsTheGuideAndTheLastPageGoesOnToLogin() {
		MainActivity main = (MainActivity) host.launch();
		ViewPager guide = (ViewPager) main.findViewById(R.id.viewpager);
		// Four guide pages, so index 3 is the last.
		assertEquals(4, guide.getAdapter().getCount());

		guide.setCurrentItem(3);
		// Running the main looper lets the switch to the last page take effect before the click
		// loop.
		host.settle();
		// The pager also keeps neighbouring pages as children, so the loop looks for the one with
		// a listener instead of assuming an index.
		for (int i = 0; i < guide.getChildCount(); i++) {
			if (guide.getChildAt(i).hasOnClickListeners()) {
				guide.getChildAt(i).performClick(); // only the last page goes on
			}
		}
		host.settle();
		host.current(MainLoginActivity.class);
		// Completing the guide clears the first-open flag, which sends later launches to the
		// splash.
		assertFalse(DataPoolUtils.getFirstOpenApp(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void laterOpensShowTheSplashThenLogin() {
		// Clearing the flag first makes launch take the splash path instead of the guide.
		DataPoolUtils.setFirstOpenApp(RuntimeEnvironment.getApplication(), false);
		final List<Activity> shown = new ArrayList<Activity>();
		host.setScreenListener(new AppHost.ScreenListener() {
			@Override
			public void shown(Activity activity) {
				shown.add(activity);
			}
		});
		host.launch();
		// 3.5 s of phone time, the same wait that AppHost.start uses, covers the splash's hand-off
		// to login.
		host.waitFor(3500);
		assertNotNull(shown.get(0).findViewById(R.id.app_start_view));
		assertNull(shown.get(0).findViewById(R.id.viewpager));
		host.current(MainLoginActivity.class);
	}

	@Test
	public void loggingInOpensHomeWithItsFourTabs() {
		host.startLoggedIn();
		HomeActivity home = host.current(HomeActivity.class);
		for (String tab : MainTabs.tabTitles) {
			assertNotNull(tab, shadowOf(home.getTabHost()).getSpecByTag(tab));
		}
		// Home starts on the story index tab. Each radio click switches tabs, and AppHost.showTab
		// brings up that tab's activity.
		host.tab(StoryIndexActivity.class);
		host.click(R.id.story_radio);
		host.tab(StoryPlayActivity.class);
		host.click(R.id.my_radio);
		host.tab(MyStoryActivity.class);
		host.click(R.id.more_radio);
		host.tab(MoreActivity.class);
		// After login, the session carries the account as its story's user name.
		assertEquals("13800138000", ((AppContext) RuntimeEnvironment.getApplication()).getSession().getStory().getUserName());
	}
}
