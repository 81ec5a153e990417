/*
 * Shows a featured article (title and image) above a three-column grid of categories, plus a
 * right-hand sliding menu of icons that open other screens. onCreate sizes the grid, builds the
 * menu and starts GetCat_Async with the URL from resources. The task fetches and parses the XML
 * off the main thread, putting the first entry in firstNewsArrLst and the rest in newsArrLst.
 * onPostExecute then fills the title, the image and the grid adapter. Both tap handlers read those
 * two lists, so they only lead anywhere once loading has finished; failures in setup, loading or a
 * grid tap call GlobalFunctions.returnToFirstActivity.
 */
package com.melvavel.kuwaityah;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvavel.adapters.GetMainNewsCatAdapter;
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

public class MainActivity extends ControlActivity {
	/**
	 * XML tag names looked up inside each CategoriesWithLatestArticle element; the same strings
	 * are the keys of every parsed entry's HashMap, which the adapter and the tap handlers read
	 * back.
	 */
	public static String 
		key_CategoriesWithLatestArticle="CategoriesWithLatestArticle",	
		key_CategoryID="CategoryID",
		key_name="name",
		key_parentid="parentid",
		key_IsWriter="IsWriter",
		key_ShowPhotoTitle="ShowPhotoTitle",
		key_Isinnerrotat="Isinnerrotat",
		key_IsSource="IsSource",
		key_Color="Color",
		key_IsIphone="IsIphone",
		key_catphoto="catphoto",
		key_ParentName="ParentName",
		key_ArticleId="ArticleId",
		key_ArticleTitle="ArticleTitle",
		key_ArticleSummary="ArticleSummary",
		key_ArticlePhoto="ArticlePhoto",
		key_ArticleThumb1="ArticleThumb1",
		key_ArticleThumb2="ArticleThumb2";
	/**
	 * xml keeps the raw reply from the most recent fetch, or null when the parser returned none.
	 */
	String xml,fontPath_arialbd;
	public Activity act;
	GridView mgrd_MainCategory;
	GetCat_Async mGetCat_Async;
	/**
	 * columnWidth is set by InitilizeGridLayout and handed to the adapter; slidingMenuWidth is set
	 * by initSlidingWidth and must exist before setBehindWidth.
	 */
	int columnWidth,slidingMenuWidth;
	/**
	 * Both lists are replaced by the background task; newsArrLst's index matches the grid
	 * position, and firstNewsArrLst ends up with at most one entry, the featured one.
	 */
	ArrayList<HashMap<String, String>>newsArrLst,firstNewsArrLst;
	ProgressDialog mprogresDialog;
	GetMainNewsCatAdapter mGetMainNewsCatAdapter;
	ImageLoader mImageLoader;
	DisplayImageOptions options;
	ProgressBar spinner;
	ImageView
		mmainImage,
		mimg_ad,
		mimg_home,
		mimg_aboutus,
		mimg_articles,
		mimg_contactus,
		mimg_followus,
		mimg_pdf,
		mimg_notification;
	TextView mtv_newsTitle;
	Typeface tf_arialbd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.act=this;
		// Any exception during setup, such as a missing font asset or view, is printed and ends in
		// returnToFirstActivity instead of a crash.
		try {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_main);
			
			setHeader(act,"",true);
			mmainImage=(ImageView) findViewById(R.id.mainImage);
			mmainImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The list is null until the task runs and empty when the reply had no
					// entries, so an early tap on the image does nothing.
					if(firstNewsArrLst!=null){
						if(firstNewsArrLst.size()>0){
							Intent in=new Intent(getBaseContext(), CatLstActivity.class);
							// Uses the same extra key as the grid tap, so both open the category
							// list the same way.
							in.putExtra("com.melvavel.kuwaityah.catId", firstNewsArrLst.get(0).get(key_CategoryID));
							startActivity(in);
						}
					}
				}
			});
			mimg_ad=(ImageView) findViewById(R.id.img_ad);
			mgrd_MainCategory=(GridView) findViewById(R.id.grd_MainCategory);
			mgrd_MainCategory.setOnItemClickListener(itemSelectedListener);
			mtv_newsTitle=(TextView) findViewById(R.id.tv_newsTitle);
			fontPath_arialbd = "fonts/arialbd.ttf";
			tf_arialbd = Typeface.createFromAsset(getAssets(), fontPath_arialbd);
			// Needs mgrd_MainCategory found first, since it sets that grid's columns, padding and
			// spacing: 3 columns, padding 3, spacing 5 px.
			InitilizeGridLayout(3,3,5);
			// Must run before the menu is built, because setBehindWidth below reads
			// slidingMenuWidth.
			initSlidingWidth();
			mImageLoader=ImageLoader.getInstance();
			// Images are cached in memory and on disc; RGB_565 stores 2 bytes per pixel instead of
			// 4 and has no alpha.
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			spinner = (ProgressBar) findViewById(R.id.loading);
			mGetCat_Async=new GetCat_Async();
			String[] params=new String[] {
					getString(R.string.GetCategoriesWithLatestArticleURL),
			};
			// Only url[0] is read by doInBackground; execute returns at once and the work runs on
			// a background thread.
			mGetCat_Async.execute(params);
			
			menu=new SlidingMenu(act);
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
			// Shifts the menu canvas down by its height times (1 minus the interpolated fraction),
			// so the menu rises into place as it opens; on an 800 px canvas an interpolated 0.25
			// gives a 600 px shift.
			menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				@Override
				public void transformCanvas(Canvas canvas, float percentOpen) {
					canvas.translate(0, canvas.getHeight()*(1-interp.getInterpolation(percentOpen)));
				}
			});

			mimg_home=(ImageView) findViewById(R.id.img_home);
			mimg_aboutus=(ImageView) findViewById(R.id.img_aboutus);
			mimg_articles=(ImageView) findViewById(R.id.img_articles);
			mimg_contactus=(ImageView) findViewById(R.id.img_contactus);
			mimg_followus=(ImageView) findViewById(R.id.img_followus);
			mimg_pdf=(ImageView) findViewById(R.id.img_pdf);
			mimg_notification=(ImageView) findViewById(R.id.img_notification);
			
			mimg_home.setOnClickListener(clickListener);
			mimg_aboutus.setOnClickListener(clickListener);
			mimg_articles.setOnClickListener(clickListener);
			mimg_contactus.setOnClickListener(clickListener);
			mimg_followus.setOnClickListener(clickListener);
			mimg_pdf.setOnClickListener(clickListener);
			mimg_notification.setOnClickListener(clickListener);
		
		} catch (Exception e) {
			e.printStackTrace();
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}	
	}

	/**
	 * A home drawable that is not a BitmapDrawable makes the cast throw; the exception is printed
	 * and slidingMenuWidth stays 0.
	 */
	void initSlidingWidth(){
		try {
			// The margin, already in pixels from getDimension, is kept as px, then the home icon's
			// bitmap width is added. For example, 10dp at density 2 (20 px) plus a 48 px icon gives 68.
			float titleBar_addBtnMarginLeft=getResources().getDimension(R.dimen.titleBar_addBtnMarginLeft);
			float sizeInPixl = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					titleBar_addBtnMarginLeft, getResources().getDisplayMetrics());
			Drawable d=getResources().getDrawable(R.drawable.home);
			int width = ((BitmapDrawable) d).getBitmap().getWidth();
			slidingMenuWidth=(int) sizeInPixl+width;
			Log.i("Sliding Menu Width:::", String.valueOf(width));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// A screen destroyed while loading, e.g. on rotation, takes its dialog's window with it.
		if(mprogresDialog!=null){
			mprogresDialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// cancel(true) also interrupts the background thread if it is running; a cancelled task
		// gets onCancelled instead of onPostExecute.
		if(mGetCat_Async!=null){
			mGetCat_Async.cancel(true);
		}
		super.onBackPressed();
	}

	/**
	 * Each tap toggles the menu with animation, then starts the chosen screen 200 ms later from a
	 * Timer thread. The notification icon instead shows its dialog at once. A new Timer is made on
	 * every tap.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			Timer t=new Timer();
			final int delay=200;
			menu.toggle(true);
			switch (v.getId()) {
			case R.id.img_home:
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// CLEAR_TOP finishes any activities above an existing instance of the
						// target in the task before it is shown.
						startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}, delay);
				break;
			case R.id.img_aboutus:
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(), WebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}, delay);
				break;
			case R.id.img_articles:
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(), ArticlesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}, delay);
				break;
			case R.id.img_contactus:
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(), ContactusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}, delay);
				break;
			case R.id.img_followus:
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(), FollowusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}, delay);
				break;
			case R.id.img_pdf:
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						startActivity(new Intent(getBaseContext(), PDFCopyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}, delay);
				break;
			case R.id.img_notification:
				// Shown through the platform fragment manager with a fixed tag.
				new NotificationDialog().show(getFragmentManager(), "NotificationDialog");
				break;
			}
			
		}
	};
	
	@Override
	protected void onResume() {
		// The column width is recomputed whenever the screen returns, because the screen width may
		// have changed. The shared ImageLoader singleton is set up only if nothing has initialised
		// it yet.
		InitilizeGridLayout(3,3,5);
		if(!ImageLoader.getInstance().isInited()){
			initImageLoader(getBaseContext());
		}
		super.onResume();
	}
	
	private void InitilizeGridLayout(int numOfColumn,int padding,int VHSpacing) {
		// Width left for each column after the padding around the grid and the spacing between
		// columns, e.g. a 720 px screen with 3 columns, padding 3 and spacing 5 gives
		// (720 - 2*3 - 2*5) / 3 = 234 px. The adapter receives this value, so it must be set
		// before the adapter is built.
		columnWidth=(getScreenWidth()-(2*padding)-((numOfColumn-1)*VHSpacing))/numOfColumn;
		mgrd_MainCategory.setNumColumns(numOfColumn);
	    mgrd_MainCategory.setColumnWidth(columnWidth);
	    mgrd_MainCategory.setPadding(padding, padding, padding, padding);
	    mgrd_MainCategory.setHorizontalSpacing(VHSpacing);
	    mgrd_MainCategory.setVerticalSpacing(VHSpacing);
	}
	
	@SuppressLint("NewApi")
	public int getScreenWidth() {
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

	    final Display display = wm.getDefaultDisplay();
	    Point point = new Point();
	    int sdk = Build.VERSION.SDK_INT;
	    try {
	      if (sdk >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	        display.getSize(point);
	      } else {
	        point.x = display.getWidth();
	        point.y = display.getHeight();
	      }
	    } catch (NoSuchMethodError e) {
	      point.x = display.getWidth();
	      point.y = display.getHeight();
	    }
	    return point.x;
	}
	
	
	/**
	 * Takes URLs and returns the grid entries; the result is null when the task was cancelled
	 * before it started or parsing threw.
	 */
	public class GetCat_Async extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the main thread and kept in a field so that onPostExecute and onDestroy can
			// both dismiss it.
			mprogresDialog=new ProgressDialog(MainActivity.this);
			mprogresDialog.setMessage("loading...");
			mprogresDialog.setIndeterminate(false);
			mprogresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mprogresDialog.setCanceledOnTouchOutside(false);
			mprogresDialog.show();
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			// Stays null if the task is cancelled or an exception is thrown before the assignment
			// below, which sends onPostExecute to its else branch.
			ArrayList<HashMap<String, String>>arrLst=null;
			if(!isCancelled()){
				try {
					XMLParser parser=new XMLParser();
					xml = parser.getXmlFromUrl(url[0]);
					// Fresh lists on each run, so entries from an earlier fetch never pile up.
					newsArrLst=new ArrayList<HashMap<String,String>>();
					firstNewsArrLst=new ArrayList<HashMap<String,String>>();
					// A null reply leaves both lists empty; an empty, non-null list is returned,
					// and onPostExecute then only dismisses the dialog.
					if(xml!=null){
						Document dom = parser.getDomElement(xml);
						NodeList nodLst = dom.getElementsByTagName(key_CategoriesWithLatestArticle);
						// the first entry is the featured article, the rest fill the category grid
						for(int i=0 ; i<nodLst.getLength() ; i++){
							if(i>0){
								HashMap<String, String> map=new HashMap<String, String>();
								Element e = (Element) nodLst.item(i);
								map.put(key_CategoryID, parser.getValue(e, key_CategoryID));
								map.put(key_name, parser.getValue(e, key_name));
								map.put(key_parentid, parser.getValue(e, key_parentid));
								map.put(key_IsWriter, parser.getValue(e, key_IsWriter));
								// Each whitespace character in image URLs becomes %20, e.g. "cat
								// photo.jpg" turns into "cat%20photo.jpg"; this is done for
								// catphoto and the three article image fields only.
								map.put(key_catphoto, parser.getValue(e, key_catphoto).replaceAll("\\s", "%20"));
								map.put(key_ParentName, parser.getValue(e, key_ParentName));
								map.put(key_ArticleId, parser.getValue(e, key_ArticleId));
								map.put(key_ArticleTitle, parser.getValue(e, key_ArticleTitle));
								map.put(key_ArticleSummary, parser.getValue(e, key_ArticleSummary));
								map.put(key_ArticlePhoto, parser.getValue(e, key_ArticlePhoto).replaceAll("\\s", "%20"));
								map.put(key_ArticleThumb1, parser.getValue(e, key_ArticleThumb1).replaceAll("\\s", "%20"));
								map.put(key_ArticleThumb2, parser.getValue(e, key_ArticleThumb2).replaceAll("\\s", "%20"));
								newsArrLst.add(map);
							}else{
								// Fills the same fields as the branch above; only the target list
								// differs.
								HashMap<String, String> map=new HashMap<String, String>();
								Element e = (Element) nodLst.item(i);
								map.put(key_CategoryID, parser.getValue(e, key_CategoryID));
								map.put(key_name, parser.getValue(e, key_name));
								map.put(key_parentid, parser.getValue(e, key_parentid));
								map.put(key_IsWriter, parser.getValue(e, key_IsWriter));
								map.put(key_catphoto, parser.getValue(e, key_catphoto).replaceAll("\\s", "%20"));
								map.put(key_ParentName, parser.getValue(e, key_ParentName));
								map.put(key_ArticleId, parser.getValue(e, key_ArticleId));
								map.put(key_ArticleTitle, parser.getValue(e, key_ArticleTitle));
								map.put(key_ArticleSummary, parser.getValue(e, key_ArticleSummary));
								map.put(key_ArticlePhoto, parser.getValue(e, key_ArticlePhoto).replaceAll("\\s", "%20"));
								map.put(key_ArticleThumb1, parser.getValue(e, key_ArticleThumb1).replaceAll("\\s", "%20"));
								map.put(key_ArticleThumb2, parser.getValue(e, key_ArticleThumb2).replaceAll("\\s", "%20"));
								firstNewsArrLst.add(map);
							}
						}
					}
					arrLst=newsArrLst;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return arrLst;
		}
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			try {
				// A reply with only the featured entry leaves result empty; the featured title and
				// image are still shown. The dialog is dismissed on both branches.
				if(result!=null && firstNewsArrLst.size()>0){
					mprogresDialog.dismiss();
					mtv_newsTitle.setText(firstNewsArrLst.get(0).get(key_ArticleTitle));
					mtv_newsTitle.setTypeface(tf_arialbd);
					// The spinner shows while the featured image loads and hides on success or
					// failure; a cancelled load leaves it as it was.
					mImageLoader.displayImage(firstNewsArrLst.get(0).get(key_ArticlePhoto), mmainImage,options,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							spinner.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							spinner.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							spinner.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
					// result is the same list object as newsArrLst, so grid position i in
					// onItemClick maps to newsArrLst.get(i).
					mGetMainNewsCatAdapter=new GetMainNewsCatAdapter(act, result,columnWidth);
					mgrd_MainCategory.setAdapter(mGetMainNewsCatAdapter);
				}else{
					mprogresDialog.dismiss();
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				// Any exception while filling the views is logged and then returnToFirstActivity
				// is called.
				Log.e("MAin Activity Async:::", String.valueOf(e));
				GlobalFunctions.returnToFirstActivity(getBaseContext());
			}
		
		}

		@Override
		protected void onCancelled() {
			// Runs on the main thread in place of onPostExecute once the task has been cancelled.
			this.cancel(true);
		}
	}
	
	AdapterView.OnItemClickListener itemSelectedListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				Intent in=new Intent(getBaseContext(), CatLstActivity.class);
				// arg2 is the tapped position; an index out of range or a null list is caught
				// below.
				in.putExtra("com.melvavel.kuwaityah.catId", newsArrLst.get(arg2).get(key_CategoryID));
				startActivity(in);
			} catch (Exception e) {
				e.printStackTrace();
				GlobalFunctions.returnToFirstActivity(getBaseContext());
			}
		}
	};
}
