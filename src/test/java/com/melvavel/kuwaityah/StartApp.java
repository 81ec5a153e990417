/*
 * Runs the app once to capture the home screen after its loads finish, against a news service on
 * the sample data that is always stopped in the finally block, even when an assertion fails.
 */
package com.melvavel.kuwaityah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import newsservice.NewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do, with Robolectric as the host: the news-service stand-in on its
 * sample data, the splash, then the home screen once its load is done. Writes a screenshot to
 * target/home.png and prints the texts on the screen. Kept out of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Both this path and target/home.png are relative to the working directory, so the run
		// must start from the directory that holds stubs and target.
		NewsService service = NewsService.start(new File("stubs/server/data.xml"));
		try {
			Robolectric.buildActivity(HomeActivity.class).setup();
			// Two seconds of idling lets the splash's delayed launch fire; Screens.nextStarted
			// then returns the intent it started.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = Screens.nextStarted();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			// The home screen is built from that very intent, as the system would start it.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			Screens.waitUntil(() -> Screens.showsImage(main.mmainImage) && main.mgrd_MainCategory.getChildCount() > 0
					&& Screens.showsImage((ImageView) main.mgrd_MainCategory.getChildAt(0).findViewById(R.id.img_newsPhoto)));
			View root = main.getWindow().getDecorView();
			// The decor view's laid-out size sets the bitmap's size; under native graphics mode,
			// draw paints real pixels into it.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/home.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/home.png");
			for (String text : Screens.texts(root))
				System.out.println(text);
		} finally {
			service.stop();
		}
	}
}
