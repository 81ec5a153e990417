/*
 * Drives the splash and home screens under Robolectric against the news service held in the
 * inherited service field. It checks the splash timer, back and EXIT on the splash, the featured
 * story and category grid with their clicks, the loading dialog across a rotation, and the
 * one-category and service-down cases. Tests that need other data stop that service and then
 * either start a new one on a temp file or set the field to null. Screens.waitUntil polls until
 * the asynchronous loads have drawn, and only then are texts asserted.
 */
package com.melvavel.kuwaityah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import newsservice.NewsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SplashAndHomeTest extends ServiceTest {

	/**
	 * Pops the next started-activity intent recorded by the application's shadow, so each call
	 * consumes one; null when nothing has started since the previous pop.
	 */
	static Intent nextNow() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashOpensHomeAfterTwoSeconds() {
		ActivityController<HomeActivity> splash = Robolectric.buildActivity(HomeActivity.class).setup();
		// setup alone must already have initialised the ImageLoader singleton.
		assertTrue(ImageLoader.getInstance().isInited());
		// Idling 1900 ms and then 200 more places the launch between 1.9 s and 2.1 s after setup,
		// which pins the two-second delay without depending on an exact boundary.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(nextNow());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), nextNow().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void backDuringSplashOpensNothingAndExitExtraClosesIt() {
		HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Back before the timer fires must cancel the pending launch: three seconds later, well
		// past the delay, nothing has started.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(nextNow());

		// With the EXIT extra the splash finishes during setup and schedules no launch.
		HomeActivity exit = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("EXIT", true)).setup().get();
		assertTrue(exit.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(nextNow());
	}

	@Test
	public void homeShowsFeaturedStoryAndCategoryGrid() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for both grid cells and for the featured and second-cell images, since categories
		// and images arrive asynchronously.
		Screens.waitUntil(() -> main.mgrd_MainCategory.getChildCount() == 2 && Screens.showsImage(main.mmainImage)
				&& Screens.showsImage((ImageView) main.mgrd_MainCategory.getChildAt(1).findViewById(R.id.img_newsPhoto)));
		assertEquals("مستشفى جديد", main.mtv_newsTitle.getText().toString());
		assertEquals(3, main.mgrd_MainCategory.getNumColumns());
		assertEquals("اقتصاد", ((TextView) main.mgrd_MainCategory.getChildAt(0).findViewById(R.id.tv_newsTitle)).getText().toString());
		assertEquals("مقالات", ((TextView) main.mgrd_MainCategory.getChildAt(1).findViewById(R.id.tv_newsTitle)).getText().toString());

		// The featured image opens the category list, passing the category id as a string under
		// the package-qualified key.
		main.mmainImage.performClick();
		Intent featured = nextNow();
		assertEquals(CatLstActivity.class.getName(), featured.getComponent().getClassName());
		assertEquals("1", featured.getStringExtra("com.melvavel.kuwaityah.catId"));
		// Position 1 with id 1 must open category 9, so the id sent comes from the item's data,
		// not from the position or the id argument.
		main.mgrd_MainCategory.performItemClick(main.mgrd_MainCategory.getChildAt(1), 1, 1);
		assertEquals("9", nextNow().getStringExtra("com.melvavel.kuwaityah.catId"));
	}

	@Test
	public void rotatingWhileTheCategoriesLoadClosesTheLoadingDialog() {
		// A paused executor keeps the category AsyncTask from ever running, so the dialog is still
		// up when the activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		ProgressDialog loading = home.get().mprogresDialog;
		assertTrue(loading.isShowing());
		// Recreating destroys the old activity, and its dialog must be dismissed along with it.
		home.recreate();
		assertFalse(loading.isShowing());
	}

	@Test
	public void oneCategoryStillShowsTheFeaturedStory() throws Exception {
		// Swaps the shared service for one seeded from a temp file holding a single category and a
		// single article.
		service.stop();
		File data = File.createTempFile("news", ".xml");
		Files.writeString(data.toPath(), "<news><category id=\"1\" name=\"محليات\" />"
				+ "<article id=\"11\" category=\"1\" date=\"2026-12-16\" title=\"وحيد\" summary=\"\" photo=\"/news1.png\">نص</article></news>");
		service = NewsService.start(data);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.waitUntil(() -> Screens.showsImage(main.mmainImage));
		assertEquals("وحيد", main.mtv_newsTitle.getText().toString());
		// Even with one category, the load must finish by dismissing the dialog.
		assertFalse(main.mprogresDialog.isShowing());
	}

	@Test
	public void serviceDownDismissesTheDialogAndShowsNothing() throws Exception {
		// With nothing listening on the port, the load must fail quietly: the dialog is dismissed,
		// the title stays empty and the grid gets no adapter.
		service.stop();
		service = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// mprogresDialog can still be null early on, so the wait checks it before calling
		// isShowing.
		Screens.waitUntil(() -> main.mprogresDialog != null && !main.mprogresDialog.isShowing());
		assertEquals("", main.mtv_newsTitle.getText().toString());
		assertNull(main.mgrd_MainCategory.getAdapter());
	}
}
