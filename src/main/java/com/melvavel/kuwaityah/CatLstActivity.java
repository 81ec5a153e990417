/*
 * Shows the articles of one category in a list inside a screen with a right-side sliding menu.
 * onCreate builds the layout and menu, reads a category id from the launching intent, and starts
 * GetCat_Async when the id is non-empty. That task shows a spinner, downloads XML on a background
 * thread, turns each Articles element into a map of strings, and hands the list to
 * CatLstExpandableAdapter on the UI thread. The task, onBackPressed and onDestroy share the
 * progress dialog field.
 */
package com.melvavel.kuwaityah;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvavel.adapters.CatLstExpandableAdapter;
import com.melvavel.classes.GlobalFunctions;
import com.melvavel.classes.XMLParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CatLstActivity extends ControlActivity {

	/**
	 * Holds this activity for setHeader, the adapter and the anonymous callbacks, which cannot use
	 * a bare this.
	 */
	public Activity act;
	ImageView mimg_home, mimg_aboutus, mimg_articles, mimg_ad, mimg_followus,
			mimg_contactus, mimg_pdf, mimg_notification, mmainImage;

	/**
	 * Set by initSlidingWidth and read by setBehindWidth. It stays 0 if initSlidingWidth fails.
	 */
	int slidingMenuWidth;
	ProgressDialog mprogresDialog;
	/**
	 * xml is written by GetCat_Async on its background thread. catId comes from the launching
	 * intent's extra.
	 */
	String xml, catId;
	GetCat_Async mGetCat_Async;

	/**
	 * Replaced with a new list on each background run and filled before it is returned.
	 */
	ArrayList<HashMap<String, String>> catLst;

	CatLstExpandableAdapter mCatLstExpandableAdapter;
	ListView mlst_catLst;

	/**
	 * Each key is both the child tag name read from an Articles element and the map key it is
	 * stored under in that row.
	 */
	public static String key_Articles = "Articles";
	public static String key_ArtID = "ArtID";
	public static String key_title = "title";
	public static String key_smalltitle = "smalltitle";
	public static String key_hasphoto = "hasphoto";
	public static String key_hasvedio = "hasvedio";
	public static String key_summary = "summary";
	public static String key_publish = "publish";
	public static String key_updated = "updated";

	public static String key_link = "link";
	public static String key_imagepath = "imagepath";
	public static String key_authorname = "authorname";
	public static String key_authorID = "authorID";
	public static String key_Details = "Details";

	public static String key_ArticleThumb = "ArticleThumb";
	public static String key_ArticleThumb1 = "ArticleThumb1";
	public static String key_ArticleThumb2 = "ArticleThumb2";

	/**
	 * Every menu icon first toggles the menu with animation. Navigation then runs after a 200 ms
	 * timer, so the toggle can play before the next screen starts.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new Timer per click. Its TimerTask runs on the timer's own thread, not the UI
			// thread.
			final Timer t = new Timer();
			final int delay = 200;
			menu.toggle(true);
			switch (v.getId()) {
			case R.id.img_home:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						// The intent is built from getBaseContext(), which is not an Activity, so
						// FLAG_ACTIVITY_NEW_TASK is required. Unlike the other targets, home does
						// not call finish() here.
						startActivity(new Intent(getBaseContext(),
								MainActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

					}
				}, delay);
				break;
			case R.id.img_aboutus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(),
								WebViewActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;
			case R.id.img_articles:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(),
								ArticlesActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;
			case R.id.img_contactus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(),
								ContactusActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;
			case R.id.img_followus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(),
								FollowusActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;
			case R.id.img_pdf:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(),
								PDFCopyActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;
			case R.id.img_notification:
				// The notification icon opens a dialog at once, with no timer and no navigation.
				new NotificationDialog().show(getFragmentManager(),
						"NotificationDialog");
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_cat_lst);
			setHeader(act, getString(R.string.NewsAr), false);
			mlst_catLst=(ListView)findViewById(R.id.lst_catLst);

			// Must run before setBehindWidth below, which reads slidingMenuWidth.
			initSlidingWidth();
			menu = new SlidingMenu(act);
			menu.setMode(SlidingMenu.RIGHT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadow);
			menu.setBehindWidth(slidingMenuWidth);
			menu.setFadeEnabled(true);
			menu.setFadeDegree(.35f);
			// attachToActivity wraps the content already set by setContentView, so it has to
			// follow it.
			menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			menu.setMenu(R.layout.menu);
			menu.setSlidingEnabled(true);
			// anim
			menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				// The menu slides up as it opens. When interp returns 0 the canvas is shifted down
				// a full height. When it returns 1 there is no shift, and at 0.5 it is shifted
				// half a height.
				public void transformCanvas(Canvas canvas, float percentOpen) {
					canvas.translate(0, canvas.getHeight()
							* (1 - interp.getInterpolation(percentOpen)));
				}
			});

			// These ids belong to R.layout.menu, so the lookups come after setMenu has added that
			// layout. Earlier they would be null and the listener calls would throw.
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


			// A fetch starts only for a non-null, non-empty catId. Otherwise the list stays
			// without an adapter.
			if (getIntent().getExtras() != null) {
				catId = getIntent()
						.getStringExtra("com.melvavel.kuwaityah.catId");
				if (catId != null && !catId.equals("")) {
					mGetCat_Async = new GetCat_Async();
					// For catId "12" the request is GetCatArticlesURL followed by "?CatID=12".
					mGetCat_Async.execute(getString(R.string.GetCatArticlesURL)
							+ "?CatID=" + catId);
				}
			}

		} catch (Exception e) {
			// Any exception while building the screen is printed, and the user is sent back
			// through returnToFirstActivity.
			e.printStackTrace();
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}
	}

	@Override
	protected void onDestroy() {
		// A screen destroyed while loading, e.g. on rotation, takes its dialog's window with it.
		if (mprogresDialog != null)
			mprogresDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// ImageLoader is a process-wide singleton. It is set up on any resume where isInited
		// reports false.
		if (!ImageLoader.getInstance().isInited()) {
			initImageLoader(getBaseContext());
		}
		super.onResume();
	}

	/**
	 * The menu width in pixels is the titleBar_addBtnMarginLeft dimension plus the home icon's
	 * bitmap width. getDimension already returns pixels, which applyDimension keeps as they are.
	 * For example, 10dp at density 2 gives 20, plus a 60 px icon makes 80. If
	 * home is not a BitmapDrawable, the cast throws and the width is left unchanged.
	 */
	void initSlidingWidth() {
		try {

			float titleBar_addBtnMarginLeft = getResources().getDimension(
					R.dimen.titleBar_addBtnMarginLeft);
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					titleBar_addBtnMarginLeft, getResources()
							.getDisplayMetrics());
			Drawable icon = getResources().getDrawable(R.drawable.home);
			int width = ((BitmapDrawable) icon).getBitmap().getWidth();
			slidingMenuWidth = ((int) px) + width;
			Log.i("Sliding Menu Width:::", String.valueOf(width));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Cancels a running fetch before the screen finishes, so no result is delivered to it.
		if (mGetCat_Async != null) {
			mGetCat_Async.cancel(true);
		}
		super.onBackPressed();
	}

	public class GetCat_Async extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field so onDestroy can dismiss it. Touches outside it do not
			// cancel it.
			mprogresDialog = new ProgressDialog(CatLstActivity.this);
			mprogresDialog.setMessage("loading...");
			mprogresDialog.setIndeterminate(false);
			mprogresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mprogresDialog.setCanceledOnTouchOutside(false);
			mprogresDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			// A task cancelled before it starts skips the download. AsyncTask then calls
			// onCancelled instead of onPostExecute.
			if (isCancelled()) {
				return null;
			} else {
				try {
					XMLParser parser = new XMLParser();
					xml = parser.getXmlFromUrl(url[0]);
					catLst = new ArrayList<HashMap<String, String>>();

					// If no XML came back, an empty list is returned. That path is kept apart from
					// the null returned after an exception.
					if (xml != null) {
						Document doc = parser.getDomElement(xml);
						NodeList nl = doc.getElementsByTagName(key_Articles);

						// One map per Articles element, in document order, holding the fifteen
						// child values.
						for (int i = 0; i < nl.getLength(); i++) {

							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl.item(i);

							map.put(key_ArtID, parser.getValue(e, key_ArtID));
							map.put(key_title, parser.getValue(e, key_title));
							map.put(key_smalltitle,
									parser.getValue(e, key_smalltitle));
							map.put(key_hasphoto,
									parser.getValue(e, key_hasphoto));
							map.put(key_hasvedio,
									parser.getValue(e, key_hasvedio));
							map.put(key_summary,
									parser.getValue(e, key_summary));
							map.put(key_publish,
									parser.getValue(e, key_publish));
							map.put(key_updated,
									parser.getValue(e, key_updated));

							// Each whitespace character in link and image paths becomes %20, one
							// per character. For example, "a b.jpg" becomes "a%20b.jpg" and "a  b"
							// becomes "a%20%20b".
							map.put(key_link,
									parser.getValue(e, key_link).replaceAll(
											"\\s", "%20"));
							map.put(key_imagepath,
									parser.getValue(e, key_imagepath)
											.replaceAll("\\s", "%20"));
							map.put(key_authorname,
									parser.getValue(e, key_authorname));
							map.put(key_authorID,
									parser.getValue(e, key_authorID));
							map.put(key_Details,
									parser.getValue(e, key_Details));

							map.put(key_ArticleThumb,
									parser.getValue(e, key_ArticleThumb)
											.replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb1,
									parser.getValue(e, key_ArticleThumb1)
											.replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb2,
									parser.getValue(e, key_ArticleThumb2)
											.replaceAll("\\s", "%20"));

							catLst.add(map);
						}
					}
					return catLst;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Reached only after an exception, so the caller gets null.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// The dialog is dismissed in both branches. The adapter is built only for a non-empty
			// result. A null or empty result leaves the list as it was.
			if (result != null && result.size() > 0) {
				mprogresDialog.dismiss();
				mCatLstExpandableAdapter = new CatLstExpandableAdapter(act,
						result);
				mlst_catLst.setAdapter(mCatLstExpandableAdapter);
			}
			else
			{
				mprogresDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			cancel(true);
		}

	}

}
