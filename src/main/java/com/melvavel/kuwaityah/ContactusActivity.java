/*
 * Contact form screen with the same right-side sliding menu as the other screens. onCreate styles
 * four text fields with a bundled bold font, builds the menu, and wires a send button. The button
 * passes all four field values as query parameters to SendMailURL through sendMsg_Async. That task
 * shows its own spinner, reads the boolean elements of the XML reply on a background thread, and
 * reports success or failure with a toast on the UI thread. After a success it clears the form.
 */
package com.melvavel.kuwaityah;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvavel.classes.FixControl;
import com.melvavel.classes.GlobalFunctions;
import com.melvavel.classes.XMLParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ContactusActivity extends ControlActivity {

	public Activity act;
	ImageView mimg_home, mimg_aboutus, mimg_articles, mimg_ad, mimg_followus,
			mimg_contactus, mimg_pdf, mimg_notification, mimg_sendMsg,
			mmainImage;

	int slidingMenuWidth;
	/**
	 * The four form fields. All must be filled before a send starts, and all are cleared after a
	 * successful one.
	 */
	EditText med_name, med_email, med_msg, med_subject;
	Typeface tf_arialbd;
	/**
	 * xml holds the last reply and is written from the task's background thread.
	 */
	String fontPath_arialbd, xml;
	sendMsg_Async msendMsg_Async;

	/**
	 * Replaced on each send with the values of the reply's boolean elements.
	 */
	ArrayList<HashMap<String, String>> contactusArrLst;

	/**
	 * Serves both as the reply's element tag name and as the map key for its value.
	 */
	public static String key_boolean = "boolean";

	/**
	 * Each icon toggles the menu, then after 200 ms starts its screen from getBaseContext(), which
	 * needs FLAG_ACTIVITY_NEW_TASK. Every icon except home also finishes this screen.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final Timer t = new Timer();
			final int delay = 200;
			menu.toggle(true);
			switch (v.getId()) {
			case R.id.img_home:
				t.schedule(new TimerTask() {
					@Override
					public void run() {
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
			// Picking contact us here starts a new instance of this screen and finishes the
			// current one.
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
				// Opens the notification dialog at once, without the timer.
				new ControlActivity.NotificationDialog().show(getFragmentManager(),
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
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_contactus);
			setHeader(act, getString(R.string.ContactusLabel), false);

			fontPath_arialbd = "fonts/arialbd.ttf";
			// A missing font asset throws here, and the catch below sends the user to the first
			// activity.
			tf_arialbd = Typeface.createFromAsset(getAssets(), fontPath_arialbd);

			med_name = (EditText) findViewById(R.id.ed_name);
			med_name.setTypeface(tf_arialbd);
			med_email = (EditText) findViewById(R.id.ed_email);
			med_email.setTypeface(tf_arialbd);
			med_subject = (EditText) findViewById(R.id.ed_subject);
			med_subject.setTypeface(tf_arialbd);
			med_msg = (EditText) findViewById(R.id.ed_msg);
			med_msg.setTypeface(tf_arialbd);
			mimg_sendMsg=(ImageView)findViewById(R.id.img_sendMsg);
			mimg_sendMsg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// All four fields must pass CheckNotEmptyOrNull. Otherwise nothing is sent and
					// the user is asked to fill them all.
					if(FixControl.CheckNotEmptyOrNull(med_email)&&FixControl.CheckNotEmptyOrNull(med_msg)&&FixControl.CheckNotEmptyOrNull(med_name)&&FixControl.CheckNotEmptyOrNull(med_subject))
					{
						// For name "Ann" the request is SendMailURL followed by
						// "?name=Ann&email=…&subject=…&msg=…", with each value encoded.
						String url=getString(R.string.SendMailURL)+"?name="+Uri.encode(med_name.getText().toString())+"&email="+Uri.encode(med_email.getText().toString())
								+"&subject="+Uri.encode(med_subject.getText().toString())+"&msg="+Uri.encode(med_msg.getText().toString());
						msendMsg_Async=new sendMsg_Async();
						// Each value is percent-encoded, so "a b#c@d&e" becomes "a%20b%23c%40d%26e"
						// and '&', '?' or '+' stay part of the text. The replacements below then find
						// nothing left to encode.
						msendMsg_Async.execute(url.replaceAll("\\s","%20").replaceAll("\\#", "%23").replaceAll("\\@","%40"));
						
					}else Toast.makeText(getBaseContext(),R.string.fillAllFields,Toast.LENGTH_SHORT).show();
				}
			});
			
			// Must precede setBehindWidth, which reads slidingMenuWidth. It stays 0 if the
			// calculation fails.
			initSlidingWidth();
			menu = new SlidingMenu(act);
			menu.setMode(SlidingMenu.RIGHT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadow);
			menu.setBehindWidth(slidingMenuWidth);
			menu.setFadeEnabled(true);
			menu.setFadeDegree(.35f);
			// attachToActivity wraps the content view set above, so it comes after setContentView.
			menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			menu.setMenu(R.layout.menu);
			menu.setSlidingEnabled(true);
			// anim
			menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				// The menu rises from one canvas height below into place as interp goes from 0 to
				// 1.
				public void transformCanvas(Canvas canvas, float percentOpen) {
					canvas.translate(0, canvas.getHeight()
							* (1 - interp.getInterpolation(percentOpen)));
				}
			});

			// These ids live in R.layout.menu, so they are found only after setMenu. Earlier they
			// would be null and the listener calls would throw.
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
			// Any setup failure is printed and leads back to the first activity.
			e.printStackTrace();
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}
	}

	@Override
	protected void onResume() {
		// Initialises the shared ImageLoader on any resume where it reports not inited.
		if (!ImageLoader.getInstance().isInited()) {
			initImageLoader(getBaseContext());
		}
		super.onResume();
	}

	/**
	 * The width is the dimension in pixels, as getDimension gives it, plus the home icon's bitmap
	 * width. A failed cast leaves it unchanged.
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
			// Logs only the icon width, not the total.
			Log.i("Sliding Menu Width:::", String.valueOf(width));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		if (msendMsg_Async != null) {
			// Cancelling means onCancelled runs instead of onPostExecute, so no toast or clearing
			// follows.
			msendMsg_Async.cancel(true);
		}
		super.onBackPressed();
	}
	public class sendMsg_Async extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>>
	{
		/**
		 * Each task owns its dialog. onPreExecute creates it and onPostExecute dismisses it.
		 */
		ProgressDialog progresDialog; 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog =new ProgressDialog(ContactusActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			try
			{
				XMLParser parser = new XMLParser();
				xml = parser.getXmlFromUrl(url[0]);
				contactusArrLst = new ArrayList<HashMap<String,String>>();

				if (xml != null) {
					Document doc = parser.getDomElement(xml);
					// Every boolean element in the reply becomes one map, but onPostExecute reads
					// only the first.
					NodeList nl =doc.getElementsByTagName(key_boolean);

					for(int i=0; i<nl.getLength(); i++)
					{

						HashMap<String, String> map = new HashMap<String, String>();
						
						// Stores the element's value as a string. A missing XML reply leaves the
						// list empty.
						map.put(key_boolean,parser.getElementValue( nl.item(i)));
						
						contactusArrLst.add(map);
					}
				}
				return contactusArrLst;
			}
			catch (Exception e) {
				// On failure the task returns an empty list, never null. onPostExecute then
				// dismisses the dialog and says the message was not sent.
				contactusArrLst = new ArrayList<HashMap<String,String>>();
				e.printStackTrace();
			}

			return contactusArrLst;
		}
		
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try
			{
				if(result!=null && result.size()>0)
				{
					progresDialog.dismiss();
					// Boolean.valueOf is true only for "true", ignoring case. Any other value,
					// such as "1", "yes" or null, counts as failure.
					if(Boolean.valueOf(result.get(0).get(key_boolean)))
					{
						Toast.makeText(getBaseContext(), R.string.MessageSent, Toast.LENGTH_SHORT).show();
						// The fields are cleared only after a confirmed send, so after a failure
						// the user can retry without retyping.
						med_email.getText().clear();
						med_msg.getText().clear();
						med_name.getText().clear();
						med_subject.getText().clear();
						
					}
					else
					{
						Toast.makeText(getBaseContext(), R.string.MessageSendingFailed, Toast.LENGTH_SHORT).show();
					
					}
				}
				else
				{
					// An empty list from a missing reply or an exception ends here as a failed
					// send.
					progresDialog.dismiss();
					Toast.makeText(getBaseContext(), R.string.MessageSendingFailed, Toast.LENGTH_SHORT).show();
				}
				
			}
			catch (Exception e) {
				// An exception while showing the result is printed and leads back to the first
				// activity.
				e.printStackTrace();
				GlobalFunctions.returnToFirstActivity(getBaseContext());
			}
		}
	}

}
