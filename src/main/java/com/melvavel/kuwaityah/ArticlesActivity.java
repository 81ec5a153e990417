/*
 * Loads a list of articles from a web service and shows it in a list, inside a screen with a
 * right-side sliding navigation menu. onCreate builds the layout and menu, then starts
 * GetArticles_Async, which downloads XML off the main thread and turns each Articles element into
 * a map of strings. onPostExecute hands that list to GetArticlesAdapter. The same list, held in
 * articlesArrLst, is what item clicks index into to pick the ArtID passed to
 * ArticleDetailsActivity. The progress dialog is shared by the task's callbacks and onDestroy, and
 * the task is cancelled on back press.
 */
package com.melvavel.kuwaityah;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvavel.adapters.GetArticlesAdapter;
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

public class ArticlesActivity extends ControlActivity {

	public Activity act;
	ListView mlst_articlesLst;
	String writerId, xml;
	/**
	 * Filled on the background thread and returned as the task result, so the adapter and the
	 * click listener see the same list object.
	 */
	ArrayList<HashMap<String, String>> articlesArrLst;
	GetArticlesAdapter mGetArticlesAdapter;
	/**
	 * Created in onPreExecute, so it stays null until the first load starts; onDestroy checks for
	 * that.
	 */
	ProgressDialog mprogresDialog;
	GetArticles_Async mGetArticles_Async;
	ImageView mimg_aboutus;
	ImageView mimg_ad;
	ImageView mimg_articles;
	ImageView mimg_contactus;
	ImageView mimg_followus;
	ImageView mimg_home;
	ImageView mimg_notification;
	ImageView mimg_pdf;
	ImageView mmainImage;

	/**
	 * Each key serves both as the XML tag name read inside an Articles element and as the map key
	 * for that value in a row.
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
	public static String key_ArtDate = "ArtDate";
	/**
	 * Stays 0 if initSlidingWidth fails, and is passed to setBehindWidth as is.
	 */
	int slidingMenuWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = ArticlesActivity.this;

		// Any failure while building the screen sends the user back to the first activity instead
		// of leaving a half-built screen.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_articles);

			setHeader(act, getString(R.string.ArticlesAr), false);

			mlst_articlesLst = (ListView) findViewById(R.id.lst_articlesLst);
			mlst_articlesLst.setOnItemClickListener(itemClickListener);

			// Must run before setBehindWidth below, which reads the width it computes.
			initSlidingWidth();
			menu = new SlidingMenu(act);
			menu.setMode(SlidingMenu.RIGHT);

			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadow);

			menu.setBehindWidth(slidingMenuWidth);
			menu.setFadeEnabled(true);
			menu.setFadeDegree(0.35f);
			menu.attachToActivity(ArticlesActivity.this,
					SlidingMenu.SLIDING_CONTENT);
			menu.setMenu(R.layout.menu);
			menu.setSlidingEnabled(true);

			menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				@Override
				public void transformCanvas(Canvas canvas, float percentOpen) {
					// The menu is drawn shifted down by canvas height times (1 minus the
					// interpolated fraction). For example, on an 800 px canvas an interpolated
					// value of 0.5 shifts it 400 px, and a value of 1 leaves it in place.
					canvas.translate(0,
							canvas.getHeight()
									* (1 - interp.getInterpolation(percentOpen)));
				}
			});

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

			// The task is kept in a field so onBackPressed can cancel it.
			mGetArticles_Async = new GetArticles_Async();
			mGetArticles_Async.execute(getString(R.string.GetMaqalatURL)
					+ "?WriterID=");

		} catch (Exception e) {
			e.printStackTrace();
			GlobalFunctions.returnToFirstActivity(ArticlesActivity.this
					.getBaseContext());
		}

	}

	View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int delay = 200;
			Timer t = new Timer();
			// The menu starts closing at once, and navigation is deferred 200 ms on the Timer's
			// thread so the close animation can play first.
			menu.toggle(true);
			switch (v.getId()) {
			case R.id.img_home:
				t.schedule(new TimerTask() {

					@Override
					public void run() {
						// Unlike the other destinations, home does not call finish(), so this
						// screen is cleared by FLAG_ACTIVITY_CLEAR_TOP only if it sits above
						// MainActivity in the task.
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
						// Choosing articles from here starts a fresh copy of this screen and
						// finishes the current one, so the list is fetched again.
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
				// The notification dialog opens right away, without the Timer delay used by the
				// other entries.
				new NotificationDialog()
						.show(getFragmentManager(), "NotificationDialog");
				break;
			default:
				break;
			}
		}
	};

	void initSlidingWidth() {
		try {
			float marginLeft = 0, margin;
			marginLeft = getResources().getDimension(
					R.dimen.titleBar_addBtnMarginLeft);
			// With COMPLEX_UNIT_PX the value comes back unchanged, so margin equals the dimension
			// resource already resolved to pixels.
			margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					marginLeft, getResources().getDisplayMetrics());
			// Assumes R.drawable.home resolves to a BitmapDrawable; any other drawable type throws
			// here and is caught below.
			int imgW = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.home)).getBitmap().getWidth();
			// Menu width is the margin in pixels plus the pixel width of the home bitmap. If any
			// step throws, slidingMenuWidth keeps its default of 0.
			slidingMenuWidth = (int) margin + imgW;
			Log.i("Sliding Menu Width:::", String.valueOf(imgW));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// position indexes articlesArrLst, which matches the adapter's rows because the
				// adapter was built from that same list. A click before loading finishes, or a
				// failure here, returns to the first activity.
				startActivity(new Intent(getBaseContext(),
						ArticleDetailsActivity.class).putExtra(
						"com.melvavel.kuwaityah.articleId",
						articlesArrLst.get(position).get(key_ArtID))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e) {
				e.printStackTrace();
				GlobalFunctions.returnToFirstActivity(act);
			}
		}
	};

	public class GetArticles_Async extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mprogresDialog = new ProgressDialog(ArticlesActivity.this);
			mprogresDialog.setMessage("loading...");
			mprogresDialog.setIndeterminate(false);
			mprogresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mprogresDialog.setCanceledOnTouchOutside(false);
			mprogresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			// A task cancelled before it starts returns null without touching the network.
			if (!isCancelled()) {
				try {
					XMLParser parser = new XMLParser();
					xml = parser.getXmlFromUrl(url[0]);
					articlesArrLst = new ArrayList<HashMap<String, String>>();

					// When the download yields no XML, the task returns an empty list rather than
					// null, and onPostExecute treats both alike.
					if (xml != null) {
						Document dom = parser.getDomElement(xml);
						NodeList nodLst;
						nodLst = dom.getElementsByTagName(key_Articles);
						for (int i = 0; i < nodLst.getLength(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nodLst.item(i);
							map.put(key_ArtID, parser.getValue(e, key_ArtID));
							map.put(key_title, parser.getValue(e, key_title));
							map.put(key_smalltitle,
									parser.getValue(e, key_smalltitle));
							map.put(key_hasphoto,
									parser.getValue(e, key_hasphoto));
							map.put(key_hasvedio,
									parser.getValue(e, key_hasvedio));
							map.put(key_summary, parser.getValue(e, key_summary));
							map.put(key_publish, parser.getValue(e, key_publish));
							map.put(key_updated, parser.getValue(e, key_updated));
							// Each whitespace character in link and image fields becomes %20, so
							// "my pic.jpg" becomes "my%20pic.jpg", and two spaces become "%20%20".
							map.put(key_link,
									parser.getValue(e, key_link).replaceAll(
											"\\s", "%20"));
							map.put(key_imagepath, parser.getValue(e,
									key_imagepath).replaceAll("\\s", "%20"));
							map.put(key_authorname,
									parser.getValue(e, key_authorname));
							map.put(key_authorID,
									parser.getValue(e, key_authorID));
							map.put(key_Details, parser.getValue(e, key_Details));
							map.put(key_ArticleThumb, parser.getValue(e,
									key_ArticleThumb).replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb1, parser.getValue(e,
									key_ArticleThumb1).replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb2, parser.getValue(e,
									key_ArticleThumb2).replaceAll("\\s", "%20"));
							map.put(key_ArtDate, parser.getValue(e, key_ArtDate));
							articlesArrLst.add(map);
						}
					}
					return articlesArrLst;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// The dialog is dismissed on every path; with a null or empty result no new adapter is
			// set, so the list keeps whatever it showed before.
			if (result != null && result.size() > 0) {
				mprogresDialog.dismiss();
				// preparing list
				mGetArticlesAdapter = new GetArticlesAdapter(act, result);
				mlst_articlesLst.setAdapter(mGetArticlesAdapter);

			} else {
				mprogresDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			cancel(true);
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
		// The image loader is set up before the screen becomes visible, if it is not ready yet.
		if (!ImageLoader.getInstance().isInited())
			initImageLoader(getBaseContext());
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Cancelling with interruption lets a download that is still running stop before this
		// screen goes away.
		if (mGetArticles_Async != null)
			mGetArticles_Async.cancel(true);
		super.onBackPressed();
	}
}
