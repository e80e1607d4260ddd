package cn.solvitia.gll;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * The start (README): starts the story server stand-in and opens the app as the phone's launcher
 * would, under Robolectric: AppContext from the manifest, then the MAIN/LAUNCHER activity. It
 * prints each screen that comes up (activity, texts shown), lets a few seconds pass on the phone,
 * and saves a screenshot of the last screen to target/start-screen.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		host.setScreenListener(new AppHost.ScreenListener() {
			@Override
			public void shown(Activity activity) {
				System.out.println("screen: " + activity.getClass().getName() + "  texts: " + AppHost.texts(activity));
			}
		});
		host.launch();
		host.waitFor(5000);
		Activity last = host.current();
		System.out.println("last screen: " + last.getClass().getName() + "  texts: " + AppHost.texts(last));
		for (android.content.Intent outside : host.outsideIntents()) {
			System.out.println("opened outside the app: " + outside);
		}
		File png = new File("target/start-screen.png");
		screenshot(last, png);
		System.out.println("screenshot of " + last.getClass().getSimpleName() + ": " + png.getAbsolutePath());
	}

	static void screenshot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
