package cn.solvitia.gll.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;
import storyserver.StoryServer;

/** A story row shows the story's image, fetched by the app's image loader from the server. */
@RunWith(RobolectricTestRunner.class)
public class StoryImageTest {

	@Test
	public void aStoryRowShowsTheImageTheServerServes() throws Exception {
		StoryServer.ensureStarted();
		AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
		Story story = new Story();
		story.setName("小兔子找月亮");
		story.setImgurl("http://images.example/img/story1.png");
		IndexStoryAdapter adapter = new IndexStoryAdapter(ac, Arrays.asList(story), R.layout.index_story_item, ac.cache);

		View row = adapter.getView(0, null, null);
		ImageView image = (ImageView) row.findViewById(R.id.story_img);
		Object placeholder = image.getDrawable();
		// At most 100 rounds of 50 ms each, about 5 s, before the assertions run on whatever is
		// shown.
		for (int i = 0; i < 100 && image.getDrawable() == placeholder; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
