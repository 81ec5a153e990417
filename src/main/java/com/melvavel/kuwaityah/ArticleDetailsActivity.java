/*
 * Shows one article, chosen by an id passed in the launching intent, and offers a sliding side
 * menu for moving to the app's other screens. onCreate wires up the views and the menu, then
 * starts GetArticleById_Async with the article URL. That task shows a spinner, downloads and
 * parses XML into a list of string maps, and on the UI thread fills the writer name, the web view
 * body and the writer photo from the first map. The same list is kept in articleArrLst, and the
 * share and more-articles clicks do nothing until it holds at least one entry.
 */
package com.melvavel.kuwaityah;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvavel.classes.GlobalFunctions;
import com.melvavel.classes.XMLParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArticleDetailsActivity extends ControlActivity {
	
	/**
	 * Set to this activity at the start of onCreate; it is passed to setHeader and the SlidingMenu
	 * constructor.
	 */
	public Activity act;

	ProgressDialog mprogresDialog;
	GetArticleById_Async mGetArticleById_Async;
	/**
	 * Same list object that doInBackground fills and returns; only index 0 is ever read.
	 */
	ArrayList<HashMap<String, String>> articleArrLst;
	String articleId, xml;
	
	/**
	 * These strings are both the XML tag names read from each Articles element and the keys of the
	 * per-article maps.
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
	
	//-----------------------------------------------------------
	
	int slidingMenuWidth;
	
	//---------------------------------
	
	WebView mwebView;
	
	TextView mtv_writerName;
	
	/**
	 * Only mimg_moreArticles and mimg_writerPhoto are wired to the article itself; the rest are
	 * menu entries handled by menuClickListener.
	 */
	ImageView mimg_writerPhoto, mimg_home, mimg_aboutus, mimg_articles, mimg_followus, mimg_contactus, mimg_ad,
	mimg_pdf, mimg_notification, mmainImage, mimg_moreArticles;
	
	RelativeLayout mrel_share;

	//-------------------------------------------------------------
	
	String fontPath_arialbd;
	Typeface tf_arialbd;
	
	//-----------------------------
	
	DisplayImageOptions options;
	ImageLoader mImageLoader;
	
	
	//------------------------------------------------------------------------
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try
		{
			super.onCreate(savedInstanceState);
			
			// Must run before setContentView; requesting a window feature after the content is set
			// throws, which the catch below would turn into a return to the first activity.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_article_details);
			
			setHeader(act, getString(R.string.ArticlesAr), false);
			
			//---------------------------------------------------
			
			fontPath_arialbd = "fonts/arialbd.ttf";
			tf_arialbd = Typeface.createFromAsset(this.getAssets(), fontPath_arialbd);
			
			//---------------------------------
			
			mImageLoader = ImageLoader.getInstance();
			
			options = new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisc(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
			
			mimg_moreArticles = (ImageView) findViewById(R.id.img_moreArticles); 
			mimg_moreArticles.setOnClickListener(clickListener);
			
			mimg_writerPhoto = (ImageView) findViewById(R.id.img_writerPhoto);
			
			mrel_share = (RelativeLayout) findViewById(R.id.rel_share);
			mrel_share.setOnClickListener(clickListener);
			
			mtv_writerName = (TextView) findViewById(R.id.tv_writerName);
			mtv_writerName.setTypeface(tf_arialbd);
			
			mwebView = (WebView) findViewById(R.id.webView);
			mwebView.setBackgroundColor(0x00000000);
			mwebView.setDrawingCacheEnabled(true);
			mwebView.setDrawingCacheBackgroundColor(getResources().getColor(android.R.color.transparent));
			// Web view settings are applied before any content loads, because onPostExecute is the
			// only place HTML is set.
			mwebView.getSettings().setLoadWithOverviewMode(true);
			
			WebSettings webSettings = mwebView.getSettings();
			webSettings.setDefaultFontSize(20);
			webSettings.setSaveFormData(false);
			webSettings.setAppCacheEnabled(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			
			//-----------------------------------------------------------------
			
			initSlidingWidth();
			
			//--------------------------------------------------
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
			
			// slide the behind view in vertically while the menu opens
			menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() 
			{
				@Override
				public void transformCanvas(Canvas canvas, float percentOpen) 
				{
					// The offset is the canvas height times one minus the interpolated fraction:
					// on an 800px canvas, an interpolated 0.25 gives 800 × 0.75 = 600px down, and
					// 1 gives 0, so the view rests in place when fully open.
					canvas.translate(0, canvas.getHeight() * (1 - interp.getInterpolation(percentOpen)));
				}
			});
			
			//-------------------------------------------------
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
			
			// Without extras or with an empty id, no request is made and the screen stays blank
			// with no progress dialog.
			if(getIntent().getExtras() != null) {
				articleId = getIntent().getStringExtra("com.melvavel.kuwaityah.articleId");
				if(articleId != null && !articleId.equals("")) {
					mGetArticleById_Async = new GetArticleById_Async();
					// The id is appended as-is; for id "15" the request goes to the
					// GetArticleByIdURL string plus "?id=15".
					mGetArticleById_Async.execute(getString(R.string.GetArticleByIdURL) + "?id=" + articleId);
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// Any failure during setup, including a missing view, leaves this screen and returns
			// to the first activity.
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}
	}
	
	//------------------------------------------------------------------
	
	@Override
	protected void onDestroy() {
		// A screen destroyed while loading, e.g. on rotation, takes its dialog's window with it.
		if (mprogresDialog != null)
			mprogresDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Initialises the shared loader if it is not yet set up, before super.onResume, so later
		// displayImage calls have a configured loader.
		if(!ImageLoader.getInstance().isInited()) {
			initImageLoader(getBaseContext());
		}
		super.onResume();
	}
    
	//-----------------------------------------------------------------
	
	void initSlidingWidth() {
		try
		{
			float marginLeft = getResources().getDimension(R.dimen.titleBar_addBtnMarginLeft);
			// With COMPLEX_UNIT_PX the value comes back unchanged, because getDimension already
			// returns pixels.
			float marginConverted = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, marginLeft, getResources().getDisplayMetrics());
			int imgWidth = ((BitmapDrawable) getResources().getDrawable(R.drawable.home)).getBitmap().getWidth();
			
			// The menu width is the margin plus the home icon's bitmap width: a 40px margin and a
			// 64px icon give 104px.
			slidingMenuWidth = (int)marginConverted + imgWidth;
			// Logs only the icon width, not the total menu width.
			Log.i("Sliding Menu Width:::", String.valueOf(imgWidth));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	//------------------------------------------------------------------
	
	// Menu View Listener ----------------------------------
	OnClickListener menuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// A new Timer is made on every click, even for the notification entry, which schedules
			// nothing on it.
			Timer t = new Timer();
			int delay = 200;
			
			// The menu is toggled first, and each navigation case starts its screen 200 ms later
			// on the timer's thread rather than at once.
			menu.toggle(true);
			
			switch (v.getId()) {
			
			case R.id.img_home:
				
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						
						// Unlike the other entries, home does not finish this activity; CLEAR_TOP
						// is what removes it if MainActivity is already below it in the task.
						startActivity(new Intent(getBaseContext(), MainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}, delay);
				
				break;

			case R.id.img_aboutus:
				
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						
						startActivity(new Intent(getBaseContext(), WebViewActivity.class)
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
						
						startActivity(new Intent(getBaseContext(), ArticlesActivity.class)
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
						
						startActivity(new Intent(getBaseContext(), ContactusActivity.class)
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
						
						startActivity(new Intent(getBaseContext(), FollowusActivity.class)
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
						
						startActivity(new Intent(getBaseContext(), PDFCopyActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						
						finish();
					}
				}, delay);
				
				break;

			case R.id.img_notification:
				
				// Opens immediately without the delay and keeps this screen open.
				new NotificationDialog().show(getFragmentManager(), "NotificationDialog");
				
				break;

			default:
				break;
			}
		}
	};
	
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent;
			
			// nothing to act on until the article has been loaded
			if(articleArrLst == null || articleArrLst.isEmpty()) {
				return;
			}
			
			switch (v.getId()) {
			
			case R.id.img_moreArticles:
				// Only the first article's author id is used; an empty or missing id leaves the
				// tap with no effect.
				if(articleArrLst.get(0).get(key_authorID) != null && !articleArrLst.get(0).get(key_authorID).equals("")) {
					startActivity(new Intent(getBaseContext(), GetMoreWriterArticlesActivity.class)
					.putExtra("com.melvavel.kuwaityah.writerId", articleArrLst.get(0).get(key_authorID))
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				break;
				
			case R.id.rel_share:
				// The link shared is the one whose whitespace was already replaced with %20 during
				// parsing.
				if(articleArrLst.get(0).get(key_link) != null && !articleArrLst.get(0).get(key_link).equals(""))
				{
					intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, articleArrLst.get(0).get(key_link));
					
					startActivity(Intent.createChooser(intent, "Share to..."));
				}
				break;

			default:
				break;
			}
		}
	};
	
	//----------------------------------------------------------
	
	public class GetArticleById_Async extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>
	{
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			// Stored in the activity field so onPostExecute and onDestroy can dismiss it.
			mprogresDialog = new ProgressDialog(ArticleDetailsActivity.this);
			mprogresDialog.setMessage("loading...");
			mprogresDialog.setIndeterminate(false);
			mprogresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Only outside touches are blocked; the dialog does not set whether back can cancel
			// it.
			mprogresDialog.setCanceledOnTouchOutside(false);
			
			mprogresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) 
		{
			// A task cancelled before it starts skips the download and returns null, which
			// onPostExecute treats like an empty result.
			if(!isCancelled()) {
				try
				{
					XMLParser parser = new XMLParser();
					ArrayList<HashMap<String, String>> arrLst;
					xml = parser.getXmlFromUrl(url[0]);
					
					arrLst = new ArrayList<HashMap<String,String>>();
					// The field is given the list before parsing, so it is the same object this
					// method returns.
					articleArrLst = arrLst;
					
					// A null download returns the empty list rather than null.
					if(xml != null) {
						// Then we parse data
						Document dom = parser.getDomElement(xml); // getting DOM element
						// Each Articles element becomes one map holding all sixteen keys, in
						// document order.
						NodeList nodLst = dom.getElementsByTagName(key_Articles);
						/*** Looping over all Articles tags ***/
						for (int i = 0; i < nodLst.getLength(); i++) {
							/*** Creating new hash map of the item to store ***/
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nodLst.item(i);
							/*** Adding each child node to HashMap key => value ***/
							map.put(key_ArtID, parser.getValue(e, key_ArtID));
							map.put(key_title, parser.getValue(e, key_title));
							map.put(key_smalltitle, parser.getValue(e, key_smalltitle));
							map.put(key_hasphoto, parser.getValue(e, key_hasphoto));
							map.put(key_hasvedio, parser.getValue(e, key_hasvedio));
							map.put(key_summary, parser.getValue(e, key_summary));
							map.put(key_publish, parser.getValue(e, key_publish));
							map.put(key_updated, parser.getValue(e, key_updated));
							// Every whitespace character becomes %20, so "my photo.jpg" turns into
							// "my%20photo.jpg"; the same is done for the image and thumbnail
							// paths.
							map.put(key_link, parser.getValue(e, key_link).replaceAll("\\s", "%20"));
							map.put(key_imagepath, parser.getValue(e, key_imagepath).replaceAll("\\s", "%20"));
							map.put(key_authorname, parser.getValue(e, key_authorname));
							map.put(key_authorID, parser.getValue(e, key_authorID));
							map.put(key_Details, parser.getValue(e, key_Details));
							map.put(key_ArticleThumb, parser.getValue(e, key_ArticleThumb).replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb1, parser.getValue(e, key_ArticleThumb1).replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb2, parser.getValue(e, key_ArticleThumb2).replaceAll("\\s", "%20"));
							
							arrLst.add(map);
						}
					}
					return arrLst;
				}
				catch (Exception ex) {
					// Any parsing or network failure falls through to return null.
					ex.printStackTrace();
				}
			}
			return null;
		}
		
		//---------------------------------------------------------------------
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Null and empty results both just close the dialog and leave the views unchanged.
			if(result != null && result.size() > 0)
			{
				mprogresDialog.dismiss();
				
				mtv_writerName.setText(result.get(0).get(key_authorname));

				// Details is passed as a format argument, not as the format, so a % inside the
				// article text is inserted literally; "<p>x</p>" becomes the body of a
				// right-aligned page.
				String htmlText = "<html><body style=\"text-align:right\"> %s </body></Html>";
				// A null base URL means relative links inside Details have nothing to resolve
				// against.
				mwebView.loadDataWithBaseURL(null, String.format(htmlText, result.get(0).get(key_Details)), "text/html", "UTF-8", null);

				// The imagepath value goes into the writer photo view, using the memory and disc
				// caching options built in onCreate.
				mImageLoader.displayImage(result.get(0).get(key_imagepath), mimg_writerPhoto, options);
			}
			else {
				mprogresDialog.dismiss();
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			cancel(true);
		}
	}
	
	//-----------------------------------------------------------------------------
	
	@Override
	public void onBackPressed() {
		
		if(mGetArticleById_Async != null) {
			// Cancels a running download so its result is not delivered to a finishing screen.
			mGetArticleById_Async.cancel(true);
		}
		super.onBackPressed();
	}
}
