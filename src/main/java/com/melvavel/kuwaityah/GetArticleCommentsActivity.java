/*
 * Shows the feedback posted on one article, fetched as XML over the network and listed through
 * GetAllCommentsAdapter. onCreate builds the layout and a right-side SlidingMenu and attaches one
 * click listener to all the menu icons. When a non-empty article id extra is present, it starts
 * GetFeedbackByArticleId_Async with that id as the "id" query parameter. The task shows a progress
 * dialog and parses each Feedbacks element into a map of three strings on a background thread.
 * Back on the main thread, it sets the adapter only when at least one entry came back. A back
 * press cancels the task, and onDestroy dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.melvavel.adapters.GetAllCommentsAdapter;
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

/**
 * Lists the feedback for the article whose id arrives in the "com.melvavel.kuwaityah.articleId"
 * extra, with a sliding menu on the right.
 */
public class GetArticleCommentsActivity extends ControlActivity {

	/* Global Variables */
	ListView mlst_commentLst;
	/**
	 * Holds this activity so the inner task and the menu setup can pass it as a Context.
	 */
	public Activity act;
	ProgressDialog mprogresDialog;
	/**
	 * Raw response of the latest fetch, written from the background thread.
	 */
	String xml;
	/**
	 * Rebuilt on each fetch; this same list is what onPostExecute receives.
	 */
	ArrayList<HashMap<String, String>> commentsArrLst;
	GetAllCommentsAdapter mGetAllCommentsAdapter;
	GetFeedbackByArticleId_Async mGetFeedbackByArticleId_Async;

	/* Variables of Tags */
	public static String key_Feedbacks = "Feedbacks";
	/**
	 * Child tag names read inside each Feedbacks element, reused as the keys of every row map
	 * handed to the adapter.
	 */
	public static String key_FeedbackId = "FeedbackId";
	public static String key_Name = "Name";
	public static String key_Feedback = "Feedback";

	ImageView mimg_home;
	ImageView mimg_aboutus;
	ImageView mimg_articles;
	ImageView mimg_contactus;
	ImageView mimg_followus;
	ImageView mimg_pdf;
	ImageView mimg_notification;
	
	/**
	 * Menu width in pixels, set by initSlidingWidth; it stays 0 if that calculation throws.
	 */
	int slidingMenuWidth;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new Timer is created per click. Its task runs on the Timer's own thread after 200
			// ms, which gives the menu's toggle animation time before the next screen starts.
			Timer t = new Timer();
			int delay = 200;
			menu.toggle(true);
			switch (v.getId()) {
			case R.id.img_home:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						// Unlike the other destinations, home does not call finish(), so this
						// screen stays in the stack unless CLEAR_TOP removes it.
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
				// The notification dialog opens at once, without the timer delay, while the menu
				// closes.
				NotificationDialog notDia = new NotificationDialog();
				notDia.show(getFragmentManager(), "NotificationDialog");
				break;
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;

		// Any failure during setup, such as a missing view in the layout, sends the user back to
		// the first activity.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_get_article_comments);

			setHeader(act, getString(R.string.CommentsLabel) , false);
			
			mlst_commentLst = (ListView) findViewById(R.id.lst_commentLst);

			// Sliding Menu Initalization
			initSlidingWidth();
			// initSlidingWidth has already run here, because setBehindWidth needs its result.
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
					// The menu is drawn lower by the height times (1 minus the interpolated
					// fraction). For example, with an 800 px canvas and a fraction of 0.25 it is
					// shifted 600 px down, and at fraction 1 it sits in place, so it rises as it
					// opens.
					canvas.translate(0, canvas.getHeight()
							* (1 - interp.getInterpolation(percentOpen)));
				}
			});

			// Initialize Sliding Menu Options
			mimg_home = (ImageView) findViewById(R.id.img_home);
			mimg_aboutus = (ImageView) findViewById(R.id.img_aboutus);
			mimg_articles = (ImageView) findViewById(R.id.img_articles);
			mimg_contactus = (ImageView) findViewById(R.id.img_contactus);
			mimg_followus = (ImageView) findViewById(R.id.img_followus);
			mimg_pdf = (ImageView) findViewById(R.id.img_pdf);
			mimg_notification = (ImageView) findViewById(R.id.img_notification);

			// Click Listener of the sliding menu options
			mimg_home.setOnClickListener(clickListener);
			mimg_aboutus.setOnClickListener(clickListener);
			mimg_articles.setOnClickListener(clickListener);
			mimg_contactus.setOnClickListener(clickListener);
			mimg_followus.setOnClickListener(clickListener);
			mimg_pdf.setOnClickListener(clickListener);
			mimg_notification.setOnClickListener(clickListener);

			// Without extras, or with a null or empty id, nothing is fetched and the list stays
			// empty.
			if (getIntent().getExtras() != null) {
				String articleId = getIntent().getStringExtra(
						"com.melvavel.kuwaityah.articleId");
				if (articleId != null && !articleId.equals("")) {
					mGetFeedbackByArticleId_Async = new GetFeedbackByArticleId_Async();
				mGetFeedbackByArticleId_Async
						.execute(getString(R.string.GetFeedbackByArticleIdURL)
								+ "?id=" + articleId);
				}
			}
		} catch (Exception e) {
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
		// Sets up the ImageLoader singleton only when it has no configuration yet, so resuming
		// does not initialise it again.
		if (!ImageLoader.getInstance().isInited()) {
			initImageLoader(getBaseContext());
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Cancelling with interruption stops a running fetch; AsyncTask then calls onCancelled
		// instead of onPostExecute.
		if (mGetFeedbackByArticleId_Async != null) {
			mGetFeedbackByArticleId_Async.cancel(true);
		}
		super.onBackPressed();
	}

	/*
	 * On Calculate Width of sliding menu
	 */
	void initSlidingWidth() {
		// The width is the margin dimension in pixels plus the home icon's bitmap width; for
		// example, a 20 px margin and a 48 px icon give 68. Any failure, such as the drawable not
		// being a BitmapDrawable, leaves the width at 0.
		try {
			//Get the dimension from resources
			float marginLeft=getResources().getDimension(R.dimen.titleBar_addBtnMarginLeft);
			
			//The dimension is already in pixels
			float dPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, marginLeft, getResources().getDisplayMetrics());

			//Getting the width of home image
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.home);
			//Getting width of home icon
			int imgWidth = bd.getBitmap().getWidth();
		
			//Total width of Sliding Menu. Paddings from right and Image width.
			slidingMenuWidth = ((int) (dPadding) + imgWidth);
			
			Log.i("Sliding Menu Width:::", String.valueOf(imgWidth));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Getting Feedback by Article Async
	 * 
	 */
	public class GetFeedbackByArticleId_Async extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * Runs on the main thread before the fetch. The dialog is stored in the activity field so
		 * that onPostExecute and onDestroy can dismiss it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mprogresDialog = new ProgressDialog(GetArticleCommentsActivity.this);
			mprogresDialog.setMessage("loading...");
			mprogresDialog.setIndeterminate(false);
			mprogresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mprogresDialog.setCanceledOnTouchOutside(false);
			mprogresDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			// A task cancelled before it starts skips the network call and returns null.
			if (!isCancelled()) {
				try {
					XMLParser parser = new XMLParser();
					xml = parser.getXmlFromUrl(url[0]);
					commentsArrLst = new ArrayList<HashMap<String, String>>();
					// A null response yields an empty list rather than null.
					if (xml != null) {
						Document doc = parser.getDomElement(xml);
						NodeList nodLst = doc
								.getElementsByTagName(key_Feedbacks);
						// Each Feedbacks element becomes one map, in document order, with its
						// values taken by XMLParser.getValue for the three named children.
						for (int i = 0; i < nodLst.getLength(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nodLst.item(i);
							map.put(key_FeedbackId,
									parser.getValue(e, key_FeedbackId));
							map.put(key_Name,
									parser.getValue(e, key_Name));
							map.put(key_Feedback,
									parser.getValue(e, key_Feedback));
							commentsArrLst.add(map);

						}

					}
					return commentsArrLst;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached when the task was cancelled, or when fetching or parsing threw.
			return null;
		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {

			// Null and empty results both only close the dialog, leaving the list without an
			// adapter.
			if (result != null && result.size() > 0) {

				mprogresDialog.dismiss();
				mGetAllCommentsAdapter = new GetAllCommentsAdapter(act, result);
				mlst_commentLst.setAdapter(mGetAllCommentsAdapter);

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
	

}
