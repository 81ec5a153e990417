/*
 * An animation listener that, when the animation it is attached to starts, starts that same
 * animation on the image view given to the constructor; end and repeat do nothing.
 */
package com.melvavel.classes;

import android.app.Activity;
import android.view.animation.Animation;
import android.widget.ImageView;

public class FadeInOutAnimation implements Animation.AnimationListener {

	public Activity act;
	ImageView mImageView;

	public FadeInOutAnimation(Activity act, ImageView mImageView) {
		this.act = act;
		this.mImageView = mImageView;
	}

	@Override
	public void onAnimationStart(Animation animation) {

		mImageView.startAnimation(animation);

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
