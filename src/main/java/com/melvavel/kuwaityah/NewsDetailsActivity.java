/*
 * Shows one news article and lets the user share it, post a comment or open its comment list.
 * onCreate wires the views and a right-side sliding menu, then starts GetArticleById_Async with
 * the article id from the launching intent. That task fills articleArrLst, and both click
 * listeners read only its first entry, so share, comment and all-comments do nothing until an
 * article has loaded. addComment_Async posts a comment through a URL query and, on a true reply,
 * bumps the cached comment count in that same first entry and redraws the count label.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvavel.classes.FixControl;
import com.melvavel.classes.GlobalFunctions;
import com.melvavel.classes.XMLParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsDetailsActivity extends ControlActivity{
	public Activity act;
	/**
	 * Both lists are rebuilt from scratch by their background tasks; in articleArrLst only index 0
	 * is ever read, and it holds the article the screen shows.
	 */
	ArrayList<HashMap<String, String>> articleArrLst,addCommentArrLst;
	
	/**
	 * Each key_ string is both the XML tag name read from the server reply and the map key it is
	 * stored under, so renaming one changes what is parsed.
	 */
	public static String key_boolean = "boolean";
	
	public static String key_Articles="Articles";
	public static String key_ArtID="ArtID";
	public static String key_title="title";
	public static String key_smalltitle="smalltitle";
	public static String key_hasphoto="hasphoto";
	public static String key_hasvedio="hasvedio";
	public static String key_summary="summary";
	public static String key_publish="publish";
	public static String key_updated="updated";
	public static String key_link="link";
	public static String key_imagepath="imagepath";
	public static String key_authorname="authorname";
	public static String key_authorID="authorID";
	public static String key_Details="Details";
	public static String key_ArticleThumb="ArticleThumb";
	public static String key_ArticleThumb1="ArticleThumb1";
	public static String key_ArticleThumb2="ArticleThumb2";
	public static String key_FeedCount="FeedCount";
	
	GetArticleById_Async mGetArticleById_Async;
	addComment_Async maddComment_Async;
	ProgressDialog mprogresDialog;
	/**
	 * xml is written by whichever background task ran last; articleId keeps the raw intent extra
	 * so it can be passed on to the comments screen.
	 */
	String xml,articleId;
	TextView mtv_newsTitle,mtv_commentCount;
	WebView mwebView;
	EditText med_Name,med_Comment;
	ImageLoader mImageLoader;
	DisplayImageOptions  options;
	ImageView mimg_newsPhoto,mimg_share,mimg_sendComment;
	ImageView mimg_allComments;
	ProgressBar mloading;
	/**
	 * Set by initSlidingWidth before the menu is built; stays 0 if that method throws.
	 */
	int slidingMenuWidth;
	String fontPath_arialbd;
    Typeface tf_arialbd;
    ImageView mimg_home,mimg_aboutus,mimg_articles,mimg_contactus,mimg_followus,mimg_notification;
    ImageView mmainImage,mimg_pdf,mimg_ad;
    
   @SuppressLint("SetJavaScriptEnabled")
   @Override
protected void onCreate(Bundle savedInstanceState) {
		// act must be set before setHeader and the SlidingMenu constructor, which both receive it.
		act =this;
		try {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_news_details);
		setHeader(act, getString(R.string.NewsAr), false);
		
		fontPath_arialbd = "fonts/arialbd.ttf";
		tf_arialbd = Typeface.createFromAsset(getAssets(), fontPath_arialbd);
		
		mtv_newsTitle =(TextView)findViewById(R.id.tv_newsTitle);
		mtv_newsTitle.setTypeface(tf_arialbd);
		
		mwebView =(WebView)findViewById(R.id.webView);
		// A zero alpha makes the WebView transparent so the layout background shows behind the
		// article text.
		mwebView.setBackgroundColor(0x00000000);
		WebSettings wSettings = mwebView.getSettings();
		wSettings.setDefaultFontSize(20);
		wSettings.setSaveFormData(false);
		wSettings.setAppCacheEnabled(false);
		// JavaScript and file access are on for whatever HTML arrives in the article details.
		wSettings.setJavaScriptEnabled(true);
		wSettings.setAllowFileAccess(true);
		
		mtv_commentCount =(TextView)findViewById(R.id.tv_commentCount);
		mtv_commentCount.setTypeface(tf_arialbd);
		med_Name =(EditText)findViewById(R.id.ed_Name);
		med_Name.setTypeface(tf_arialbd);
		med_Comment =(EditText)findViewById(R.id.ed_Comment);
		med_Comment.setTypeface(tf_arialbd);
		
		mloading = (ProgressBar)findViewById(R.id.loading);
		mimg_newsPhoto =(ImageView)findViewById(R.id.img_newsPhoto);
		
		mimg_share =(ImageView)findViewById(R.id.img_share);
		mimg_share.setOnClickListener(clickListener);
		
		mimg_sendComment =(ImageView)findViewById(R.id.img_sendComment);
		mimg_sendComment.setOnClickListener(clickListener);
		
		mimg_allComments =(ImageView)findViewById(R.id.img_allComments);
		mimg_allComments.setOnClickListener(clickListener);
		
		// The loader is shared; onResume makes sure it is initialised, and these options cache
		// images in memory and on disc and decode them as RGB_565.
		mImageLoader = ImageLoader.getInstance();		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)		
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Must run before setBehindWidth so the menu gets the computed width rather than 0.
		initSlidingWidth();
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
                // Shifts the menu canvas down by its height times one minus the interpolated open
                // fraction: an interpolated 0 puts it a full height below, 1 puts it in place,
                // giving a slide-up effect.
                canvas.translate(0.0F, canvas.getHeight()*(1 - interp.getInterpolation(percentOpen)));
            }
        });
        
        mimg_home = (ImageView)findViewById(R.id.img_home);
        mimg_aboutus =(ImageView)findViewById(R.id.img_aboutus);
        mimg_articles = (ImageView)findViewById(R.id.img_articles);
        mimg_contactus =(ImageView)findViewById(R.id.img_contactus);
        mimg_followus = (ImageView)findViewById(R.id.img_followus);
        mimg_notification = (ImageView)findViewById(R.id.img_notification);
        mimg_pdf = (ImageView)findViewById(R.id.img_pdf);
        
        mimg_home.setOnClickListener(menuClickListener);
        mimg_aboutus.setOnClickListener(menuClickListener);
        mimg_articles.setOnClickListener(menuClickListener);
        mimg_contactus.setOnClickListener(menuClickListener);
        mimg_followus.setOnClickListener(menuClickListener);
        mimg_pdf.setOnClickListener(menuClickListener);
        mimg_notification.setOnClickListener(menuClickListener);
        
		// The article is fetched only when the extra is present and non-empty; otherwise the
		// screen stays empty. For id 123 the request is the GetArticleByIdURL string followed by
		// "?id=123".
		if(getIntent().getExtras()!=null){
			articleId = getIntent().getStringExtra("com.melvavel.kuwaityah.articleId");
			if(articleId!=null && !articleId.equals("")){
				mGetArticleById_Async = new GetArticleById_Async();
				String getArticleByIdUrl =getString(R.string.GetArticleByIdURL)+"?id="+articleId;
				mGetArticleById_Async.execute(getArticleByIdUrl);
			}
		}
		}catch (Exception e) {
			// Any setup failure, including a missing view or font asset, sends the user back to
			// the first activity.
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
        // The ImageLoader singleton can lose its configuration while the app is in the background,
        // so it is re-initialised before displayImage is used again.
        if (!ImageLoader.getInstance().isInited()) {
    		initImageLoader(getBaseContext());
		}
        super.onResume();
    }
    void initSlidingWidth(){
    	try {
			float px;
			float marginLeft = getResources().getDimension(R.dimen.titleBar_addBtnMarginLeft);	
			//getDimension already gave px
			px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,marginLeft,getResources().getDisplayMetrics());
			//For get image width from drawable
			int imgW = ((BitmapDrawable) getResources().getDrawable(R.drawable.home)).getBitmap().getWidth();
			// Menu width is the title-bar left margin plus the home icon width; a 40px margin and
			// a 96px icon give 136. The log line prints only the icon width.
			slidingMenuWidth = (int)px+imgW;
			Log.i("Sliding Menu Width:::", String.valueOf(imgW));
    	} catch (Exception e) {
			e.printStackTrace();	
		}
    }
    
	@Override
	public void onBackPressed() {
		if (mGetArticleById_Async!=null) {
			// Cancelling with interrupt lets a running download stop so its onPostExecute never
			// touches this finishing screen.
			mGetArticleById_Async.cancel(true);
		}
		if (maddComment_Async!=null) {
			maddComment_Async.cancel(true);
		}
		super.onBackPressed();
	}
	
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new Timer per click delays navigation by 200 ms, so the menu's animated close is
			// under way before the next screen starts. The tasks run on the Timer's thread, not
			// the UI thread.
			Timer t = new Timer();
			int delay = 200;
			menu.toggle(true);
			switch (v.getId()) {
				// Home is the only target that does not finish this screen; it relies on CLEAR_TOP
				// to return to an existing MainActivity.
				case R.id.img_home:t.schedule(new TimerTask(){public void run(){startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));}},delay);break;
				case R.id.img_aboutus:t.schedule(new TimerTask(){public void run(){startActivity(new Intent(getBaseContext(), WebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));finish();}},delay);break;
				case R.id.img_articles:t.schedule(new TimerTask(){public void run(){startActivity(new Intent(getBaseContext(), ArticlesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));finish();}},delay);break;
				case R.id.img_contactus:t.schedule(new TimerTask(){public void run(){startActivity(new Intent(getBaseContext(), ContactusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));finish();}},delay);break;
				case R.id.img_followus:t.schedule(new TimerTask(){public void run(){startActivity(new Intent(getBaseContext(), FollowusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));finish();}},delay);break;
				case R.id.img_pdf:t.schedule(new TimerTask(){public void run(){startActivity(new Intent(getBaseContext(), PDFCopyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));finish();}},delay);break;
				// Notifications open as a dialog over this screen with no delay and no navigation.
				case R.id.img_notification:	new NotificationDialog().show(getFragmentManager(), "NotificationDialog");
									        break;
				default:	break;
			}
		}
	};
	public class GetArticleById_Async extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is held in a field so onDestroy can dismiss it if the screen goes away
			// mid-load.
			mprogresDialog = new ProgressDialog(NewsDetailsActivity.this);
			mprogresDialog.setMessage("loading...");
			mprogresDialog.setIndeterminate(false);
			mprogresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
			mprogresDialog.setCanceledOnTouchOutside(false);
			mprogresDialog.show();
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			// If the task was cancelled before it started, it returns null, which onPostExecute
			// treats like an empty reply.
			if (!isCancelled()) {
				try {
					HashMap<String, String> map;
					XMLParser parser = new XMLParser();
					xml = parser.getXmlFromUrl(url[0]);
					// The list is replaced before the download is parsed, so a null reply yields
					// an empty list and the listeners see no article.
					articleArrLst = new ArrayList<HashMap<String, String>>();					
					if(xml != null) {						
						Document dom = parser.getDomElement(xml);
						NodeList nodLst = dom.getElementsByTagName(key_Articles);						
						for (int i = 0; i < nodLst.getLength(); i++) {
							map = new HashMap<String, String>();
							Element e = (Element) nodLst.item(i);
							map.put(key_ArtID, parser.getValue(e, key_ArtID));
							map.put(key_title, parser.getValue(e, key_title));
							map.put(key_smalltitle, parser.getValue(e, key_smalltitle));
							map.put(key_hasphoto, parser.getValue(e, key_hasphoto));
							map.put(key_hasvedio, parser.getValue(e, key_hasvedio));
							map.put(key_summary, parser.getValue(e, key_summary));
							map.put(key_publish, parser.getValue(e, key_publish));
							map.put(key_updated, parser.getValue(e, key_updated));
							// Whitespace in link and image paths becomes %20 so they work as URLs,
							// e.g. "a b.jpg" becomes "a%20b.jpg". A missing tag makes replaceAll
							// throw if getValue returns null, ending in the catch and a null
							// result.
							map.put(key_link, parser.getValue(e, key_link).replaceAll("\\s", "%20"));
							map.put(key_imagepath, parser.getValue(e, key_imagepath).replaceAll("\\s", "%20"));
							map.put(key_authorname, parser.getValue(e, key_authorname));
							map.put(key_authorID, parser.getValue(e, key_authorID));
							map.put(key_Details, parser.getValue(e, key_Details));
							map.put(key_ArticleThumb, parser.getValue(e, key_ArticleThumb).replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb1, parser.getValue(e, key_ArticleThumb1).replaceAll("\\s", "%20"));
							map.put(key_ArticleThumb2, parser.getValue(e, key_ArticleThumb2).replaceAll("\\s", "%20"));
							map.put(key_FeedCount, parser.getValue(e, key_FeedCount));
							articleArrLst.add(map);
						}					
					}
					return articleArrLst;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached after a caught exception too, so null means either cancelled or failed.
			return null;
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			if(result!=null && result.size()>0){
				// The dialog is dismissed on both branches; only a non-empty result fills the
				// views, from the first article alone.
				mprogresDialog.dismiss();
				mtv_newsTitle.setText(result.get(0).get(key_title));
				
                String htmlText = "<html><body style=\"text-align:right\"> %s </body></Html>";
                // The details HTML is passed as a format argument, not as the format, so a '%' in
                // the article text is safe; the wrapper right-aligns the body, and a null base URL
                // means relative links have no origin.
                mwebView.loadDataWithBaseURL(null, String.format(htmlText , result.get(0).get(key_Details)) , "text/html", "UTF-8", null );
                
				// Appends to the label's current text, so a label "Comments" with FeedCount 5
				// shows "Comments: 5".
				mtv_commentCount.setText(mtv_commentCount.getText().toString()+": "+ result.get(0).get(key_FeedCount));
				mImageLoader.displayImage(result.get(0).get(key_imagepath), mimg_newsPhoto, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {									
						// The spinner over the photo is shown while the image downloads and hidden
						// on success or failure; onLoadingCancelled leaves it as is.
						mloading.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						mloading.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						mloading.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
				
			}else{
				mprogresDialog.dismiss();
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onCancelled() {
			cancel(true);
		}
	}
	
	
	public class addComment_Async extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{
		/**
		 * Unlike the article task, this dialog is local to the task, so onDestroy cannot reach it.
		 */
		ProgressDialog progresDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(NewsDetailsActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			try {
				HashMap<String, String> map;
				XMLParser parser = new XMLParser();
				xml = parser.getXmlFromUrl(url[0]);
				addCommentArrLst = new ArrayList<HashMap<String, String>>();					
				if(xml != null) {						
					Document dom = parser.getDomElement(xml);
					// The reply is read as a list of boolean elements, and only the first one
					// decides the outcome.
					NodeList nodLst = dom.getElementsByTagName(key_boolean);						
					for (int i = 0; i < nodLst.getLength(); i++) {
						map = new HashMap<String, String>();
						map.put(key_boolean, parser.getElementValue(nodLst.item(i)));
						addCommentArrLst.add(map);
					}					
				}
				return addCommentArrLst;
			} catch (Exception e) {
				e.printStackTrace();
				// A failure returns an empty list, not null, which onPostExecute reports as a
				// failed comment.
				return new ArrayList<HashMap<String,String>>();
			}
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				if(result!=null && result.size()>0){
					progresDialog.dismiss();
					// Boolean.valueOf is true only for "true" in any letter case; any other text,
					// or a missing value, counts as a failure.
					if (Boolean.valueOf(result.get(0).get(key_boolean))) {
						Toast.makeText(getBaseContext(),R.string.CommentAdded,Toast.LENGTH_SHORT).show();
						med_Comment.getText().clear();
						med_Name.getText().clear();
						// The cached count is raised by one so the label updates without a reload,
						// e.g. "4" becomes "5". A non-numeric count throws here and is caught
						// below, which returns to the first activity.
						articleArrLst.get(0).put(key_FeedCount, String.valueOf(Integer.valueOf(articleArrLst.get(0).get(key_FeedCount))+1));
						// Unlike the article task, the label is rebuilt from the CommentsCount
						// string, so repeated comments do not stack ": n" suffixes.
						mtv_commentCount.setText(getString(R.string.CommentsCount)+ ": " + articleArrLst.get(0).get(key_FeedCount));
					}else Toast.makeText(getBaseContext(),R.string.CommentAddedFailed,Toast.LENGTH_SHORT).show();	
				}else{
					progresDialog.dismiss();
					Toast.makeText(getBaseContext(),R.string.CommentAddedFailed,Toast.LENGTH_SHORT).show();
				}
				} catch (Exception e) {
					e.printStackTrace();
					GlobalFunctions.returnToFirstActivity(getBaseContext());
				}
			}
		}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Sharing needs a loaded article with a non-empty link; otherwise the tap does
			// nothing.
			case R.id.img_share:if(articleArrLst!=null && articleArrLst.size()>0 &&
										articleArrLst.get(0).get(key_link)!=null && !articleArrLst.get(0).get(key_link).equals("")){
										Intent intent = new Intent(android.content.Intent.ACTION_SEND);
										intent.setType("text/plain");
										intent.putExtra(android.content.Intent.EXTRA_TEXT, articleArrLst.get(0).get(key_link));
										startActivity(Intent.createChooser(intent, "Share to..."));
									}break;
			// Both fields must pass FixControl.CheckNotEmptyOrNull, else a fill-all-fields toast
			// is shown; a valid form is silently ignored until an article has loaded, because the
			// article id comes from it.
			case R.id.img_sendComment:		if(FixControl.CheckNotEmptyOrNull(med_Name) && FixControl.CheckNotEmptyOrNull(med_Comment))
											{	if(articleArrLst!=null && articleArrLst.size()>0){
													// Name and comment are percent-encoded, so '&', '?' or '+' in them
													// stay part of the text.
													String addComment = getString(R.string.AddCommentURL)+"?articleId="+
														articleArrLst.get(0).get(key_ArtID)+
														"&name="+Uri.encode(med_Name.getText().toString())+
														"&feed="+Uri.encode(med_Comment.getText().toString());
													 maddComment_Async = new addComment_Async();
													 // The final replaceAll only affects whitespace left
													 // outside the encoded values, such as in the article
													 // id, since Uri.encode already turned spaces in the
													 // name and comment into %20; "good & fine" is sent
													 // as "good%20%26%20fine".
													 maddComment_Async.execute(addComment.replaceAll("\\s", "%20"));
												}
											}else Toast.makeText(getBaseContext(),R.string.fillAllFields,Toast.LENGTH_SHORT).show();	
				
											break;
			case R.id.img_allComments:		if(articleId!=null && !articleId.equals("") && 
													articleArrLst!=null && articleArrLst.size()>0 ){
													// The comments screen opens only when the loaded
													// count is not the literal "0"; it gets the article
													// id under the same extra key this screen reads.
													if (!articleArrLst.get(0).get(key_FeedCount).equals("0")) {
														startActivity(new Intent(getBaseContext(), GetArticleCommentsActivity.class).putExtra("com.melvavel.kuwaityah.articleId", articleId));
													}
													
											}
											break;
			default:
						break;
			}
		}
	};
	
}
