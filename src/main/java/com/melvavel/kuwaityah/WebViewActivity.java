/*
 * Shows a web page in a full-window WebView with a right-side sliding menu of navigation icons.
 * onCreate sizes the menu from a margin dimension plus the home icon's bitmap width, then wires
 * every icon to menuClickListener and configures the WebView. It loads the link passed in the
 * intent extras, or the about-us URL when there are no extras at all. The WebViewClient shows the
 * progress dialog when a page starts, the WebChromeClient rewrites its percentage, and the dialog
 * is dismissed when the page finishes. Menu clicks close the menu and open the chosen screen after
 * a short timer.
 */
package com.melvavel.kuwaityah;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends ControlActivity {

	public Activity act;
 
	/**
	 * link holds the URL from the intent extras, and title holds the title extra, or a single
	 * space when that extra is absent.
	 */
	String xml,link,title;
	
	WebView mwebView;
	
	private ProgressDialog mProgressDialog;
	
	public static final String Key_string="string";
	
	/**
	 * The pixel width of the menu's behind view, computed by initSlidingWidth; it stays 0 if that
	 * computation throws.
	 */
	int slidingMenuWidth;
	ArrayList<HashMap<String, String>> aboutusArrLst;
	ImageView mmainImage, mimg_home, mimg_aboutus, mimg_articles, mimg_contactus,
			 mimg_followus,mimg_pdf,mimg_notification;

		
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.act=this;
		// Every setup step sits in one try, so an exception is only printed and the screen keeps
		// whatever was set up before it.
		try{
			super.onCreate(savedInstanceState);
			
			// The window feature has to be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_web_view);
			
			setHeader(act,getString(R.string.Followus),false);

			mwebView=(WebView)findViewById(R.id.webView);
			
			// This runs before the menu is built so that setBehindWidth below receives the
			// computed width instead of 0.
			initSlidingWidth();

			menu = new SlidingMenu(act);
		    menu.setMode(SlidingMenu.RIGHT);
		    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		    menu.setShadowWidthRes(R.dimen.shadow_width);
		    menu.setShadowDrawable(R.drawable.shadow);   
		    
		    menu.setBehindWidth(slidingMenuWidth);
		    menu.setFadeEnabled(true);
		
		    menu.setFadeDegree(0.35f);
		    // SLIDING_CONTENT slides only the content area under the activity's window decor.
		    menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		    menu.setMenu(R.layout.menu);
		    menu.setSlidingEnabled(true);

		    menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
		            @Override
		            public void transformCanvas(Canvas canvas, float percentOpen) {
		                // The menu is shifted down by the unopened share of the canvas height. At
		                // 0 open it sits a full height below, and at fully open it has no offset;
		                // for example, a height of 800 with an interpolated 0.5 moves it 400.
		                canvas.translate(0, canvas.getHeight()*(1-interp.getInterpolation(percentOpen)));
		            }
		    });
				
		
			mimg_home=(ImageView)findViewById(R.id.img_home);
			mimg_aboutus=(ImageView)findViewById(R.id.img_aboutus);
			mimg_articles=(ImageView)findViewById(R.id.img_articles);
			mimg_contactus=(ImageView)findViewById(R.id.img_contactus);
			mimg_followus=(ImageView)findViewById(R.id.img_followus);
			mimg_pdf=(ImageView)findViewById(R.id.img_pdf);
			mimg_notification=(ImageView)findViewById(R.id.img_notification);

			mimg_home.setOnClickListener(menuClickListener);
			mimg_aboutus.setOnClickListener(menuClickListener);
			mimg_articles.setOnClickListener(menuClickListener);
			mimg_contactus.setOnClickListener(menuClickListener);
			mimg_followus.setOnClickListener(menuClickListener);
			mimg_pdf.setOnClickListener(menuClickListener);
			mimg_notification.setOnClickListener(menuClickListener);
					
		    // A fully transparent background lets the layout behind the WebView show through until
		    // the page paints.
		    mwebView.setBackgroundColor(0x00000000);
		    
			mProgressDialog = new ProgressDialog(this);

	 	    final WebSettings webSettings = mwebView.getSettings();
		   webSettings.setDefaultFontSize(20);
		   webSettings.setSavePassword(false);
		   webSettings.setSaveFormData(false);
		   webSettings.setAppCacheEnabled(false);
		   webSettings.setJavaScriptEnabled(true);
		   webSettings.setAllowFileAccess(true);
				
			// Extras carrying no link leave the WebView unloaded, while no extras at all fall back
			// to the about-us page.
			if (getIntent().getExtras() != null) {
				link = getIntent().getStringExtra("com.melvavel.kuwaityah.link");
				if(link!=null){
					title=getIntent().getStringExtra("com.melvavel.sahhtna.title")==null?" ":getIntent().getStringExtra("com.melvavel.sahhtna.title");
					mwebView.loadUrl(link);
					}
				}else {
					UpdateAppThemeTopBarTitle(getString(R.string.Aboutus));
					
				mwebView.loadUrl(getString(R.string.AboutusURL));
			}
			
		    // The message is only updated here; the dialog itself is shown and dismissed by the
		    // WebViewClient callbacks below.
		    mwebView.setWebChromeClient(new WebChromeClient() {
		        public void onProgressChanged(WebView view, int progress) {
		            	mProgressDialog.setMessage("Loading... " + progress + "%");
		          }
		        });
		    
		    mwebView.setWebViewClient(new WebViewClient() {
		    	
		    	@Override
		    	public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
		    	Toast.makeText(getBaseContext(), description+".", Toast.LENGTH_SHORT).show();
		    	}
		    	 @Override
		    	    public void onPageFinished(WebView view, String url) {

		    	        mProgressDialog.dismiss();
		    	    }
		    	
		    	   
		    	   @Override 
		           public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    		super.onPageStarted(view, url, favicon);

	        	// Being cancelable lets the user close the dialog with Back while a slow page
	        	// loads.
	        	mProgressDialog.setCancelable(true);
	            mProgressDialog.setMessage("Loading...");
	            mProgressDialog.show();
		    	   }

			});			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


 	/**
 	 * Each icon first closes the menu, and the 200 ms delay lets that animation run before the
 	 * next screen starts.
 	 */
 	View.OnClickListener menuClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new Timer is made per click, so each scheduled task runs on that timer's own
				// background thread.
				final Timer t=new Timer();
				int delay=200;
				menu.toggle(true);
				switch(v.getId()){
				
				case R.id.img_home:
					t.schedule(new TimerTask(){
						@Override
						public void run() {
							// Home clears the stack down to MainActivity but does not finish this
							// screen itself.
							startActivity(new Intent(getBaseContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					},delay);
					break;
				case R.id.img_aboutus:
					t.schedule(new TimerTask(){
						@Override
						public void run() {
							// Starting this activity again with no extras makes the new instance
							// load the about-us URL.
							startActivity(new Intent(getBaseContext(),WebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							finish();
						}
					},delay);
					break;
				case R.id.img_articles:
					t.schedule(new TimerTask(){
						@Override
						public void run() {
							startActivity(new Intent(getBaseContext(),ArticlesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							finish();
						}
					},delay);
					break;
				case R.id.img_contactus:
					t.schedule(new TimerTask(){
						@Override
						public void run() {
							startActivity(new Intent(getBaseContext(),ContactusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							finish();
						}
					},delay);
					break;
				case R.id.img_followus:
					t.schedule(new TimerTask(){
						@Override
						public void run() {
							startActivity(new Intent(getBaseContext(),FollowusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							finish();
						}
					},delay);
					break;
				case R.id.img_pdf:
					t.schedule(new TimerTask(){
						@Override
						public void run() {
							startActivity(new Intent(getBaseContext(),PDFCopyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							finish();
						}
					},delay);
					break;
				case R.id.img_notification:
					// The notification icon opens a dialog right away, with no timer and no
					// navigation.
					NotificationDialog notificationDialog=new NotificationDialog();
					notificationDialog.show(getFragmentManager(), "NotificationDialog");
					break;
				}
			}
		};
		
		@Override
		protected void onDestroy() {
			// A screen destroyed while loading, e.g. on rotation, takes its dialog's window with it.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			super.onDestroy();
		}

		@Override
		protected void onResume() {
			// The shared image loader is set up only once, and it is checked here because the app
			// can resume this screen after a restart.
			if (!ImageLoader.getInstance().isInited())
				initImageLoader(getBaseContext());
			super.onResume();
		}
		
		void initSlidingWidth(){
			try{
			float btnMagrinLeftDimen=getResources().getDimension(R.dimen.titleBar_addBtnMarginLeft);
			// Example: getDimension gives 20 for 10dp at density 2.0, and pixels stays 20; a 48 px
			// home bitmap makes the width 68.
			float pixels=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 
					btnMagrinLeftDimen,getResources().getDisplayMetrics());
			
			// A home drawable that is not a BitmapDrawable throws here, and the catch leaves
			// slidingMenuWidth at 0.
			int slid_home_ImgWidth = ((BitmapDrawable)getResources().getDrawable(R.drawable.home)).getBitmap().getWidth();
			slidingMenuWidth = (int) pixels + slid_home_ImgWidth;
			// Only the icon width is logged, not the summed menu width.
			Log.i("Sliding Menu Width:::", String.valueOf(slid_home_ImgWidth));
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
}
