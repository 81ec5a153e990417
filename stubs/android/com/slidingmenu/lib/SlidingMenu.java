/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib), which no registry here serves.
 * A small working menu: attachToActivity moves the activity's content into this view, setMenu
 * inflates the menu beside it, hidden, and toggle shows or hides it. Dragging, shadows and the
 * opening animation are not reproduced.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout mAbove;
	private final FrameLayout mBehind;
	private float mFadeDegree;
	private boolean mFadeEnabled;
	private boolean mSlidingEnabled = true;

	public SlidingMenu(Activity activity) {
		super(activity);
		mAbove = new FrameLayout(activity);
		mBehind = new FrameLayout(activity);
		mBehind.setVisibility(View.GONE);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		((LayoutParams) mBehind.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	/** A width of 0 leaves the menu as wide as its content. */
	public void setBehindWidth(int width) {
		if (width > 0)
			mBehind.getLayoutParams().width = width;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, so this always acts as SLIDING_CONTENT; with SLIDING_WINDOW the
		// library moves the window's decor content, title included, instead.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			mAbove.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		mBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mBehind, true);
	}

	public boolean isMenuShowing() {
		return mBehind.getVisibility() == View.VISIBLE;
	}

	/** Opens the menu when it is closed and closes it when it is open. */
	public void toggle(boolean animate) {
		if (!mSlidingEnabled)
			return;
		boolean show = !isMenuShowing();
		mBehind.setVisibility(show ? View.VISIBLE : View.GONE);
		// Fading here dims the content above, whereas the library darkens the menu behind it as
		// the menu opens.
		mAbove.setAlpha(show && mFadeEnabled ? 1 - mFadeDegree : 1);
	}
}
