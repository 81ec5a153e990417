/*
 * Shows the follow-us screen: five social buttons each open WebViewActivity with a link, and a
 * right-side SlidingMenu leads to the other screens or opens the notification dialog. It relies on
 * ControlActivity for the header, the shared session and the image loader. onCreate sets the
 * content view, then the header, then the menu; this order is needed because the header stub lives
 * in the content layout and the menu item views exist only after setMenu. Menu choices close the
 * menu first and start the next screen 200 ms later.
 */
package com.melvavel.kuwaityah;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.melvavel.classes.GlobalFunctions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;

import java.util.Timer;
import java.util.TimerTask;

public class FollowusActivity extends ControlActivity {
	ImageView mimg_pdf, mimg_aboutus, mimg_rss, mimg_ad;
	ImageView mimg_home, mimg_twitter, mimg_youTube, mimg_articles, mimg_facebook, mimg_followus, mimg_notification,
			mimg_linkedIn, mimg_contactus;
	ImageView mmainImage;
	public Activity act;
	int slidingMenuWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the catch below and later calls can use it even if setup
		// fails.
		act = this;
		try {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, which is why it runs here and not after the layout
			// is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_followus);
			// Passes false, so the top bar hides the logo and shows only the title.
			setHeader(act, getString(R.string.Followus), false);

			mimg_linkedIn = (ImageView) findViewById(R.id.img_linkedIn);
			mimg_linkedIn.setOnClickListener(clickListener);
			mimg_rss = (ImageView) findViewById(R.id.img_rss);
			mimg_rss.setOnClickListener(clickListener);
			mimg_youTube = (ImageView) findViewById(R.id.img_youTube);
			mimg_youTube.setOnClickListener(clickListener);
			mimg_facebook = (ImageView) findViewById(R.id.img_facebook);
			mimg_facebook.setOnClickListener(clickListener);
			mimg_twitter = (ImageView) findViewById(R.id.img_twitter);
			mimg_twitter.setOnClickListener(clickListener);

			// Must run before setBehindWidth; if it fails, slidingMenuWidth stays 0.
			initSlidingWidth();
			// configure the SlidingMenu
			menu = new SlidingMenu(act);
			menu.setMode(SlidingMenu.RIGHT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadow);
			menu.setBehindWidth(slidingMenuWidth);
			menu.setFadeEnabled(true);
			menu.setFadeDegree(0.35f);
			menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			menu.setMenu(R.layout.menu);
			menu.setSlidingEnabled(true);

			menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				@Override
				public void transformCanvas(Canvas canvas, float percentOpen) {
					// Slides the menu up from below as it opens, moving it down by height × (1 −
					// interp). At percentOpen 0 the offset is the full height; at 0.5 on an 800 px
					// canvas it is 800 × 0.125 = 100 px; at 1 it is 0.
					canvas.translate(0, canvas.getHeight() * (1 - interp.getInterpolation(percentOpen)));
				}
			});

			// These views come from R.layout.menu, so they can be found only after setMenu above.
			mimg_home = (ImageView) findViewById(R.id.img_home);
			mimg_aboutus = (ImageView) findViewById(R.id.img_aboutus);
			mimg_articles = (ImageView) findViewById(R.id.img_articles);
			mimg_contactus = (ImageView) findViewById(R.id.img_contactus);
			mimg_followus = (ImageView) findViewById(R.id.img_followus);
			mimg_pdf = (ImageView) findViewById(R.id.img_pdf);
			mimg_notification = (ImageView) findViewById(R.id.img_notification);

			mimg_home.setOnClickListener(menuClickListener);
			mimg_aboutus.setOnClickListener(menuClickListener);
			mimg_articles.setOnClickListener(menuClickListener);
			mimg_contactus.setOnClickListener(menuClickListener);
			mimg_followus.setOnClickListener(menuClickListener);
			mimg_pdf.setOnClickListener(menuClickListener);
			mimg_notification.setOnClickListener(menuClickListener);
		} catch (Exception e) {
			e.printStackTrace();
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}
	}

	OnClickListener menuClickListener = new OnClickListener() {

		public void onClick(View v) {
			// A new Timer is made on every click; its task runs on the timer's own thread after
			// the menu has started closing.
			Timer t = new Timer();
			int delay = 200;
			// Toggling on a menu item click closes the open menu, and the 200 ms delay lets it
			// animate before the next screen starts.
			menu.toggle(true);
			switch (v.getId()) {
			case R.id.img_home:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent(getBaseContext(), MainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Home is the only choice that does not call finish, so this activity
						// stays behind MainActivity unless CLEAR_TOP removes it.
						startActivity(intent);
					}
				}, delay);
				break;
			case R.id.img_aboutus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent(getBaseContext(), WebViewActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				}, delay);
				break;
			case R.id.img_articles:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent(getBaseContext(), ArticlesActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				}, delay);
				break;
			case R.id.img_contactus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent(getBaseContext(), ContactusActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				}, delay);
				break;
			case R.id.img_followus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						// Choosing follow-us again starts a fresh copy of this screen and finishes
						// the current one.
						Intent intent = new Intent(getBaseContext(), FollowusActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				}, delay);
				break;
			case R.id.img_pdf:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent(getBaseContext(), PDFCopyActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				}, delay);
				break;
			case R.id.img_notification:
				// Shown at once, with no timer, while the menu closes; the dialog relies on the
				// static session and the context set by setHeader.
				DialogFragment newFragment = new ControlActivity.NotificationDialog();
				newFragment.show(getFragmentManager(), "NotificationDialog");
				break;
			default:
				break;
			}
		}
	};

	OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_twitter:
				// The URL travels under extra key "com.melvavel.kuwaityah.link". These buttons
				// keep this activity on the back stack.
				startActivity(new Intent(getBaseContext(), WebViewActivity.class)
						.putExtra("com.melvavel.kuwaityah.link", getString(R.string.TwitterURL)));
				break;
			case R.id.img_facebook:
				startActivity(new Intent(getBaseContext(), WebViewActivity.class)
						.putExtra("com.melvavel.kuwaityah.link", getString(R.string.FacebookURL)));
				break;
			case R.id.img_youTube:
				startActivity(new Intent(getBaseContext(), WebViewActivity.class)
						.putExtra("com.melvavel.kuwaityah.link", getString(R.string.YoutubeURL)));
				break;
			case R.id.img_rss:
				startActivity(new Intent(getBaseContext(), WebViewActivity.class)
						.putExtra("com.melvavel.kuwaityah.link", getString(R.string.RSSURL)));
				break;
			case R.id.img_linkedIn:
				startActivity(new Intent(getBaseContext(), WebViewActivity.class)
						.putExtra("com.melvavel.kuwaityah.link", getString(R.string.LinkedURL)));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// The guard keeps the singleton from being configured again on each resume.
		if (!ImageLoader.getInstance().isInited())
			initImageLoader(getBaseContext());
		super.onResume();
	}

	/**
	 * Menu width = margin dimension in pixels, plus the home drawable's bitmap width. For
	 * example, a 10dp margin at density 2 gives 20, plus 48 px width gives 68.
	 */
	void initSlidingWidth() {
		try {
			// getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX returns
			// its value unchanged, so px is just that dimension.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.titleBar_addBtnMarginLeft),
					getResources().getDisplayMetrics());

			// If the drawable is not a BitmapDrawable, the cast throws, the catch logs it, and the
			// width stays 0.
			BitmapDrawable bitmapDrawableHome = (BitmapDrawable) getResources().getDrawable(R.drawable.home);
			Bitmap bitmapHome = bitmapDrawableHome.getBitmap();
			int width = bitmapHome.getWidth();
			slidingMenuWidth = (int) px + width;

			Log.i("Sliding Menu Width:::", String.valueOf(width));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
