package com.melvavel.kuwaityah;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvavel.adapters.GetMoreWriterArticlesAdapter;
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

/**
 * The Class GetMoreWriterArticlesActivity.
 */
public class GetMoreWriterArticlesActivity extends ControlActivity {

	/** The act. */
	public Activity act;
	
	/** The writer id. */
	String writerId;

	/** The mimg_writer photo. */
	ImageView mimg_writerPhoto;
	
	/** The mtv_writer name. */
	TextView mtv_writerName;

	/** The mlst_articles lst. */
	ListView mlst_articlesLst;

	/** The mget more writer articles_ async. */
	GetMoreWriterArticles_Async mGetMoreWriterArticles_Async;

	/** The font path_arialbd. */
	String fontPath_arialbd;

	/** The tf_arialbd. */
	Typeface tf_arialbd;

	/** The m image loader. */
	ImageLoader mImageLoader;

	/** The options. */
	DisplayImageOptions options;

	/** The mprogres dialog. */
	ProgressDialog mprogresDialog;

	/** The mget more writer articles adapter. */
	GetMoreWriterArticlesAdapter mGetMoreWriterArticlesAdapter;

	/** The sliding menu width. */
	int slidingMenuWidth; 

	/** The mimg_home. */
	ImageView mimg_home;
	
	/** The mimg_aboutus. */
	ImageView mimg_aboutus;
	
	/** The mimg_articles. */
	ImageView mimg_articles;
	
	/** The mimg_contactus. */
	ImageView mimg_contactus;
	
	/** The mimg_followus. */
	ImageView mimg_followus;
	
	/** The mimg_pdf. */
	ImageView mimg_pdf;

	/** The mimg_notification. */
	ImageView mimg_notification;

	/** The xml. */
	String xml;

	/** The key_ articles. */
	public static String key_Articles = "Articles";
	/** The key_ ArtI d. */
	public static String key_ArtID = "ArtID";
	/** The key_title. */
	public static String key_title = "title";
	/** The key_smalltitle. */
	public static String key_smalltitle = "smalltitle";
	/** The key_hasphoto. */
	public static String key_hasphoto = "hasphoto";
	/** The key_hasvedio. */
	public static String key_hasvedio = "hasvedio";
	/** The key_summary. */
	public static String key_summary = "summary";
	/** The key_publish. */
	public static String key_publish = "publish";
	/** The key_updated. */
	public static String key_updated = "updated";
	/** The key_link. */
	public static String key_link = "link";
	/** The key_imagepath. */
	public static String key_imagepath = "imagepath";
	/** The key_authorname. */
	public static String key_authorname = "authorname";
	/** The key_author id. */
	public static String key_authorID = "authorID";
	/** The key_ details. */
	public static String key_Details = "Details";
	/** The key_ article thumb. */
	public static String key_ArticleThumb = "ArticleThumb";
	/** The key_ article thumb1. */
	public static String key_ArticleThumb1 = "ArticleThumb1";
	/** The key_ article thumb2. */
	public static String key_ArticleThumb2 = "ArticleThumb2";
	/** The key_ art date. */
	public static String key_ArtDate = "ArtDate";

	/** The articles arr lst. */
	ArrayList<HashMap<String, String>> articlesArrLst;

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView. Calling them after it
			// throws, and the catch sends the user back to the first screen.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_get_more_writer_articles);
			setHeader(act, getString(R.string.ArticlesAr), false);
			mlst_articlesLst = (ListView) findViewById(R.id.lst_articlesLst);
			mlst_articlesLst.setOnItemClickListener(itemClickListener);
			mimg_writerPhoto = (ImageView) findViewById(R.id.img_writerPhoto);
			mtv_writerName = (TextView) findViewById(R.id.tv_writerName);
			fontPath_arialbd = "fonts/arialbd.ttf";
			tf_arialbd = Typeface.createFromAsset(getAssets(), fontPath_arialbd);
			mtv_writerName.setTypeface(tf_arialbd);
			mImageLoader = ImageLoader.getInstance();

			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

			// Must run before setBehindWidth below. If it throws, slidingMenuWidth stays 0.
			initSlidingWidth(); 

			// Setup Sliding menu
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
					final float interpolatedTime = interp.getInterpolation(percentOpen);  
					// This slides the menu up from below as it opens. The shift is height * (1 -
					// t), so on an 800 px canvas t = 0 gives 800 px, t = 0.5 gives 400 px and t =
					// 1 gives 0.
					canvas.translate(0, canvas.getHeight() * (1-interpolatedTime));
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
			if(getIntent().getExtras() != null){
				writerId = getIntent().getStringExtra("com.melvavel.kuwaityah.writerId");
				// Loading starts only for a non-empty writerId. Otherwise no dialog appears and
				// the list stays empty.
				if(writerId != null && !writerId.equals(""))
				{
					mGetMoreWriterArticles_Async = new GetMoreWriterArticles_Async();
					mGetMoreWriterArticles_Async.execute(getString(R.string.GetMaqalatURL)+"?WriterID="+writerId);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any exception during setup abandons this screen and goes back to the first activity.
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}			 
	}

	/**
	 * The Class GetMoreWriterArticles_Async.
	 */
	public class GetMoreWriterArticles_Async extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{

		protected void onPreExecute() {
			super.onPreExecute();
			mprogresDialog = new ProgressDialog(GetMoreWriterArticlesActivity.this);
			mprogresDialog.setMessage("loading...");
			mprogresDialog.setIndeterminate(false);
			mprogresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touches outside the dialog do not close it, but the back key still can, because the
			// dialog stays cancelable.
			mprogresDialog.setCanceledOnTouchOutside(false);
			mprogresDialog.show();
		}

		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			ArrayList<HashMap<String, String>> articles = null;
			// Cancellation is checked once, before the network call. A cancel after this point
			// does not interrupt the fetch.
			if(!isCancelled()){
				try {
					XMLParser parser = new XMLParser();
					xml = parser.getXmlFromUrl(url[0]); // getting XML
					// This field is the same list handed to the adapter, and itemClickListener
					// reads it by row position. Row order and articlesArrLst order must therefore
					// stay identical.
					articlesArrLst = new ArrayList<HashMap<String,String>>();				
					if(xml != null){
						Document dom = parser.getDomElement(xml); // Parse XML

						NodeList nodLst = dom.getElementsByTagName(key_Articles);

						for (int i = 0; i < nodLst.getLength(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();

							Element e = (Element) nodLst.item(i);

							// adding each child node to HashMap key => value
							map.put(key_ArtID, parser.getValue(e, key_ArtID));					
							map.put(key_title, parser.getValue(e, key_title));
							map.put(key_smalltitle, parser.getValue(e, key_smalltitle));
							map.put(key_hasphoto, parser.getValue(e, key_hasphoto));
							map.put(key_hasvedio, parser.getValue(e, key_hasvedio));
							map.put(key_summary, parser.getValue(e, key_summary));
							map.put(key_publish, parser.getValue(e, key_publish));
							map.put(key_updated, parser.getValue(e, key_updated));
							// Whitespace in these path fields becomes %20 so the values can be
							// used as URLs. Every match of "\\s" is replaced, so "a b.jpg" becomes
							// "a%20b.jpg" and a tab or newline also becomes %20. If getValue
							// returns null here, replaceAll throws. The catch below then leaves
							// articles null and no rows are shown.
							map.put(key_link, parser.getValue(e, key_link).replaceAll("\\s", "%20"));
							map.put(key_imagepath, parser.getValue(e, key_imagepath).replaceAll("\\s", "%20"));
							map.put(key_authorname, parser.getValue(e, key_authorname));
							map.put(key_authorID, parser.getValue(e, key_authorID));
							map.put(key_Details, parser.getValue(e, key_Details));
							map.put(key_ArticleThumb, parser.getValue(e, key_ArticleThumb).replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb1, parser.getValue(e, key_ArticleThumb1).replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb2, parser.getValue(e, key_ArticleThumb2).replaceAll("\\s", "%20"));
							map.put(key_ArtDate, parser.getValue(e, key_ArtDate));
							articlesArrLst.add(map);
						}
					}
					// articles is assigned only after the whole loop succeeds, so a failed fetch or
					// parse returns null, never a partial list. A null xml returns an empty list
					// instead.
					articles = articlesArrLst;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return articles;
		}

		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {	
			// A null result (failure) and an empty result (no articles) are treated alike: the
			// dialog is closed and nothing else changes. The writer's name and photo are taken
			// from the first article only.
			if(result != null && result.size()>0){
				mprogresDialog.dismiss();
				mtv_writerName.setText(result.get(0).get(key_authorname));
				mImageLoader.displayImage(result.get(0).get(MainActivity.key_ArticleThumb2), mimg_writerPhoto, options);
				mGetMoreWriterArticlesAdapter = new GetMoreWriterArticlesAdapter(act, result);
				mlst_articlesLst.setAdapter(mGetMoreWriterArticlesAdapter);
			} else {
				mprogresDialog.dismiss();
			}
			super.onPostExecute(result);
		}

		protected void onCancelled() {
			cancel(true);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onDestroy() {
		// A screen destroyed while loading, e.g. on rotation, takes its dialog's window with it.
		if (mprogresDialog != null)
			mprogresDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if(!ImageLoader.getInstance().isInited())
			initImageLoader(getBaseContext());
		super.onResume();
	}

	/**
	 * Inits the slide bar width.
	 */
	void initSlidingWidth() {
		try {
			float marginLeft = getResources().getDimension(R.dimen.titleBar_addBtnMarginLeft);
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, marginLeft, getResources().getDisplayMetrics());
			Drawable d = getResources().getDrawable(R.drawable.home);
			// The cast requires R.drawable.home to be a BitmapDrawable. Any other drawable type
			// throws here, and the width is left at 0.
			int width = ((BitmapDrawable) d).getBitmap().getWidth();
			// The menu width is the home icon's bitmap width plus the margin. For example, 10dp
			// at density 2.0 gives marginLeft = px = 20, and with a 60 px bitmap the width is 80.
			slidingMenuWidth = width + (int)px;
			Log.i("Sliding Menu Width:::", String.valueOf(width));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Stops the pending load so its result is not delivered after leaving this screen.
		if(mGetMoreWriterArticles_Async != null)
			mGetMoreWriterArticles_Async.cancel(true);
		super.onBackPressed();
	}

	/** The menu click listener. */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Timer t = new Timer();
			// Navigation waits 200 ms after menu.toggle(true) so the close animation can play
			// first. Each click creates its own Timer, and the TimerTask runs off the main thread.
			int delay = 200;
			menu.toggle(true);
			switch (v.getId()) {
			case R.id.img_home:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						// CLEAR_TOP removes activities above an existing MainActivity, including
						// this one, so no finish() is called here. The other menu targets call
						// finish() explicitly.
						startActivity(new android.content.Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}, delay);
				break;

			case R.id.img_aboutus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new android.content.Intent(getBaseContext(), WebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;

			case R.id.img_articles:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new android.content.Intent(getBaseContext(), ArticlesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;

			case R.id.img_contactus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new android.content.Intent(getBaseContext(), ContactusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;

			case R.id.img_followus:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new android.content.Intent(getBaseContext(), FollowusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;

			case R.id.img_pdf:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(new android.content.Intent(getBaseContext(), PDFCopyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					}
				}, delay);
				break;

			case R.id.img_notification:
				// The notification dialog opens at once, with no delay, while the menu is still
				// closing.
				new NotificationDialog().show(getFragmentManager(), "NotificationDialog");
				break;

			default:
				break;
			}
		}
	};

	/** The item click listener. */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try{
				// arg2 is the clicked row position and indexes articlesArrLst directly, because that
				// list backs the adapter. Any failure returns the user to the first activity.
				startActivity(new android.content.Intent(getBaseContext(), ArticleDetailsActivity.class).putExtra("com.melvavel.kuwaityah.articleId", articlesArrLst.get(arg2).get(key_ArtID)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			catch (Exception e) {
				e.printStackTrace();
				GlobalFunctions.returnToFirstActivity(act);
			}
		}
	};

}
