/*
 * Checks that the side menu opens from its icon on every screen, that each entry starts its own
 * screen, that the menu panel is as wide as its margin plus the home icon on a dense screen, and
 * that a screen whose layout fails to load goes back to home.
 */
package com.melvavel.kuwaityah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class SideMenuTest extends ServiceTest {

	@Test
	public void menuIconOpensTheMenuAndItsEntriesOpenTheScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.findViewById(R.id.img_home);
		// The home entry is inside the menu, so it is hidden until the menu icon is tapped.
		assertFalse(home.isShown());
		main.findViewById(R.id.img_sideMenu).performClick();
		assertTrue(home.isShown());

		int[] entries = { R.id.img_home, R.id.img_aboutus, R.id.img_articles, R.id.img_contactus, R.id.img_followus, R.id.img_pdf };
		// The screens array is in step with entries, index by index.
		Class<?>[] screens = { MainActivity.class, WebViewActivity.class, ArticlesActivity.class, ContactusActivity.class,
				FollowusActivity.class, PDFCopyActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), Screens.nextStarted().getComponent().getClassName());
		}
		main.findViewById(R.id.img_notification).performClick();
		Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		// The notification entry opens a dialog instead of a screen.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.chk_notification));
	}

	/**
	 * Every screen opens with its side menu, as wide as its margin and home icon on a dense
	 * screen too, whose PDF entry opens today's pages.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void everyScreenHasTheMenuAndItsPdfEntryOpensTodaysPages() throws Exception {
		// On xhdpi the expected width is the margin's pixel size plus the home bitmap's width.
		// Both are scaled by density, so the check holds for dense screens.
		int width = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.titleBar_addBtnMarginLeft)
				+ ((BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.home)).getBitmap().getWidth();
		Class<?>[] screens = { MainActivity.class, CatLstActivity.class, NewsDetailsActivity.class, GetArticleCommentsActivity.class,
				ArticlesActivity.class, ArticleDetailsActivity.class, GetMoreWriterArticlesActivity.class, ContactusActivity.class,
				FollowusActivity.class, WebViewActivity.class, PDFCopyActivity.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen, new Intent()).setup().get();
			activity.findViewById(R.id.img_sideMenu).performClick();
			assertTrue(screen.getName(), activity.findViewById(R.id.img_pdf).isShown());
			// The panel behind the screen is the second child of the content view's first child.
			View behind = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
			assertEquals(screen.getName(), width, behind.getLayoutParams().width);
			activity.findViewById(R.id.img_pdf).performClick();
			assertEquals(screen.getName(), PDFCopyActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		}
	}

	/** A screen whose layout can't be set up. */
	public static class BrokenScreen extends ContactusActivity {
		@Override
		public void setContentView(int layoutResID) {
			throw new IllegalStateException("no layout");
		}
	}

	@Test
	public void aScreenWhoseSetupFailsGoesBackToTheFirstScreen() throws Exception {
		// Only create is run, so that the setContentView failure in onCreate is triggered without
		// the later lifecycle steps.
		Robolectric.buildActivity(BrokenScreen.class).create();
		Intent next = Screens.nextStarted();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The home screen is started with NEW_TASK.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
