/*
 * Shared helpers for the screen tests. They advance the main looper until a condition holds, fetch
 * the next started activity, read string resources, tell whether an image has loaded, and collect
 * the visible texts of a view tree.
 */
package com.melvavel.kuwaityah;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests and the start share: waiting for the app's background work, reading screens. */
class Screens {

	/**
	 * Runs the main looper, and its clock for layout and animations, until the condition holds;
	 * AsyncTasks and image loads run on threads of their own.
	 */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Waiting stops with a failed assertion after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each pass advances the main looper by 20 ms, so posted work, layout and animations
			// move forward.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeping in real time lets the background threads finish their work between checks.
			Thread.sleep(20);
		}
	}

	/** The next activity started, waiting for the side menu's timer. */
	static Intent nextStarted() throws InterruptedException {
		// A one-element array lets the lambda keep the intent it took, because a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A string resource of the app. */
	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** True once an image loader has put a picture in the view. */
	static boolean showsImage(ImageView view) {
		// A placeholder that is not a bitmap, or a bitmap drawable with no bitmap yet, counts as
		// not loaded.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	/** The texts shown in a view tree, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A view that is not visible is skipped with all its children. Only TextViews with text
		// are added, in depth-first order.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
