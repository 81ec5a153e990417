/*
 * Supplies the shared base for the app's screens: a custom top bar inflated from a ViewStub,
 * image-loader setup, a side-menu toggle, and background tasks that register or unregister the
 * device for push messages and report the result to a server. The static fields are shared by
 * every activity instance and by the nested static task and dialog classes. onCreate creates the
 * SessionManager, and setHeader stores the Context that the tasks use for dialogs, toasts and
 * string lookups. Both must have run before NotificationDialog or any task starts. The dialog
 * starts RegisterTask, which chains into SaveRegistrationIDOnDataBase, or it starts
 * DeleteRegistrationIDOnDataBase.
 */
package com.melvavel.kuwaityah;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melvavel.classes.ConnectionDetector;
import com.melvavel.classes.GlobalFunctions;
import com.melvavel.classes.SessionManager;
import com.melvavel.classes.XMLParser;
import com.melvavel.pushnotification.AlertDialogManager;
import com.melvavel.pushnotification.CommonUtilities;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ControlActivity extends Activity {
	/**
	 * Left unassigned here; a subclass must create it before img_sideMenuClick runs, or the toggle
	 * call throws.
	 */
	SlidingMenu menu;
	private ViewStub headerStub;
	private View inflatedTop;
	private TextView txtTitle;
	ImageView mimg_sideMenu, mimg_logo;

	/**
	 * Static, so the most recent setHeader caller is the Context every task and dialog uses.
	 */
	static Context context;
	static GoogleCloudMessaging gcm;
	static SessionManager mSessionManager;

	/**
	 * Written by both the save and the delete task, so two tasks running together overwrite each
	 * other's list.
	 */
	static ArrayList<HashMap<String, String>> registerDeviceLst;
	static String xml, mcatName, msubCatName;
	static String mcatId, msubCatId;
	static final String Key_string = "string";

	String fontPath_arialbd;
	Typeface tf_arialbd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Built from the base context; the nested static classes reach it only through this
			// static field.
			mSessionManager = new SessionManager(getBaseContext());
		} catch (Exception e) {
			e.printStackTrace();
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}
	}

	/**
	 * this method setting the ui for app theme bar
	 * 
	 * @param context
	 * @param title
	 * @param flag
	 */
	public void setHeader(Context context, String title, Boolean flag) {
		// Assigning the static field through this also makes the Context reachable from the static
		// nested tasks.
		this.context = context;
		ChangeAppThemeTopBar(title, flag);
	}

	/**
	 * implement the customized app theme top bar and initialize the required
	 * variables
	 */
	private void ChangeAppThemeTopBar(String title, Boolean flag) {
		// A ViewStub can be inflated only once, because it removes itself from the layout; a
		// second setHeader call on the same activity finds no stub and fails. Call this after
		// setContentView, whose layout must contain vs_header.
		headerStub = (ViewStub) findViewById(R.id.vs_header);
		inflatedTop = headerStub.inflate();
		mimg_sideMenu = (ImageView) inflatedTop.findViewById(R.id.img_sideMenu);
		mimg_logo = (ImageView) inflatedTop.findViewById(R.id.img_logo);
		txtTitle = (TextView) inflatedTop.findViewById(R.id.txt_topBarTitle);

		fontPath_arialbd = "fonts/arialbd.ttf";
		tf_arialbd = Typeface.createFromAsset(getAssets(), fontPath_arialbd);

		txtTitle.setTypeface(tf_arialbd);
		txtTitle.setText(title);

		// The flag decides only whether the logo shows; the title is always set.
		if (flag)
			mimg_logo.setVisibility(View.VISIBLE);
		else
			mimg_logo.setVisibility(View.GONE);

	}

	public void UpdateAppThemeTopBarTitle(String title) {

		// Depends on inflatedTop, so setHeader must have run first.
		txtTitle = (TextView) inflatedTop.findViewById(R.id.txt_topBarTitle);

		fontPath_arialbd = "fonts/arialbd.ttf";
		tf_arialbd = Typeface.createFromAsset(getAssets(), fontPath_arialbd);

		txtTitle.setTypeface(tf_arialbd);
		txtTitle.setText(title);
	}

	/**
	 * Builds one configuration for the process-wide ImageLoader singleton: lowered thread
	 * priority, one cached size per image in memory, MD5-named disc cache files and first-in
	 * first-out task order. Callers check isInited first, as FollowusActivity.onResume does.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public void img_sideMenuClick(View v) {
		menu.toggle(true);
	}

	public static class RegisterTask extends
			AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Stays empty when there is no connection or registration fails, and onPostExecute
			// then skips the server call.
			String regId = "";
			AlertDialogManager alert = new AlertDialogManager();
			gcm = GoogleCloudMessaging
					.getInstance(context.getApplicationContext());

			ConnectionDetector cd = new ConnectionDetector(context);

			// Check if Internet present
			if (!cd.isConnectingToInternet()) {
				alert.showAlertDialog(context, "Internet Connection Error",
						"Please connect to working Internet connection", false);
			} else {
				GCMRegistrar.checkDevice(context);
				GCMRegistrar.checkManifest(context);
				try {
					regId = gcm.register(CommonUtilities.SENDER_Number);
					// The id just issued replaces one already held, so a later delete sends the
					// current token.
					mSessionManager.StoreRegId(regId);
					Log.e("Message","Device registered");
					// The null check comes after StoreRegId, so a null id is stored as it is and
					// only the returned value becomes "".
					if (regId == null || regId.equals(""))
						regId = "";
					return regId;
				} catch (IOException e) {
					e.printStackTrace();
					alert.showAlertDialog(context, context.getString(R.string.Notification),
							context.getString(R.string.OperationFailed), false);
				}
			}
			return regId;
		}

		protected void onPostExecute(String result) {
			// Only a non-empty token reaches the server, with DeviceType=2 marking the device as
			// Android.
			if (result != null && !result.equals("")) {
				// send a web request to db and save Token and Device Type in
				// your server
				String DeviceRegistrationID = context.getString(R.string.InsertDeviceURL)
						+ "?token="
						+ result
						+ "&DeviceType=2"; // Android Identifier

				new SaveRegistrationIDOnDataBase()
						.execute(DeviceRegistrationID);
			}
			super.onPostExecute(result);
		}
	}

	public static class SaveRegistrationIDOnDataBase
			extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		/**
		 * Runs on the UI thread before the download; the spinner stays up until onPostExecute
		 * dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(context);
			progresDialog.setMessage("Registration...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			// The parsed XML is expected to hold string elements. Each one becomes a map with the
			// single key "string", so a reply of one element with text 1 gives a list of one map
			// whose value is "1".
			xml = parser.getXmlFromUrl(url[0]);
			registerDeviceLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc.getElementsByTagName(Key_string);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_string, parser.getElementValue(e));
					registerDeviceLst.add(map);
				}
			} // else no data
			return registerDeviceLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progresDialog.dismiss();
				if (result != null && result.size() > 0) {
					// Only the first element counts: "1" means the server saved the token. A first
					// element with no value makes equals throw, and the catch below then leaves
					// the stored status unchanged.
					if (result.get(0).get(Key_string).equals("1")) {
						mSessionManager.SaveNotificationStatus(true);
						Toast.makeText(context, R.string.NotificationEnabled,Toast.LENGTH_SHORT).show();
					} else {
						mSessionManager.SaveNotificationStatus(false);
						Toast.makeText(context, R.string.OperationFailed,Toast.LENGTH_SHORT).show();
					}
				} else {
					progresDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class DeleteRegistrationIDOnDataBase extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(context);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);
			registerDeviceLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc.getElementsByTagName(Key_string);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_string, parser.getElementValue(e));
					registerDeviceLst.add(map);
				}

				// Unregister this device from GCM.
				gcm = GoogleCloudMessaging
						.getInstance(context.getApplicationContext());
				try {
					gcm.unregister();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			} // else no data
			return registerDeviceLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progresDialog.dismiss();
				if (result != null && result.size() > 0) {
					// On "1" the stored token is cleared, so isRegIdToken in the dialog reflects
					// that no token is held.
					if (result.get(0).get(Key_string).equals("1")) {
						mSessionManager.SaveNotificationStatus(false);
						mSessionManager.StoreRegId("");
						Toast.makeText(context, R.string.NotificationDisabled,Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.OperationFailed,Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cubic ease-out: t is shifted to t−1, cubed and shifted back. For example, 0 gives 0, 0.5
	 * gives 1 − 0.125 = 0.875, and 1 gives 1, so motion is fast at first and slows near the end.
	 */
	public static Interpolator interp = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t + 1.0f;
		}
	};

	public static class NotificationDialog extends DialogFragment {
		Boolean notificationStatus = false;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Read fresh each time the dialog is built, so the checkbox shows the last status a
			// server reply saved.
			notificationStatus = mSessionManager.GetNotificationStatus();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View mNoti = inflater.inflate(R.layout.notification_popup, null);
			
			final CheckBox mchk_notification = (CheckBox) mNoti
					.findViewById(R.id.chk_notification);

			if (notificationStatus)
				mchk_notification.setChecked(true);
			else
				mchk_notification.setChecked(false);

			// Inflate and set the layout for the dialog
			// Pass null as the parent view because its going in the dialog
			// layout

			builder.setView(mNoti)
					.setTitle(getString(R.string.Notification))
					.setPositiveButton(R.string.Accept,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// A checked box always starts registration, even if a token is
									// already stored. An unchecked box sends a delete only when a
									// token is stored, so clearing the box with nothing registered
									// does nothing.
									if (mchk_notification.isChecked())
										new ControlActivity.RegisterTask()
												.execute();
									else {
										// send delete token to server
										if(mSessionManager.isRegIdToken())
										{
											// The token is passed under the query key Token, with
											// a capital T, unlike the lowercase token key used by
											// the register request.
											String DeviceDeleteRegistrationID = getString(R.string.DeleteDeviceURL)+ "?Token="
													+ mSessionManager.getRegId(); 
											new DeleteRegistrationIDOnDataBase()
													.execute(DeviceDeleteRegistrationID);
										}
									}
								}
							})
					.setNegativeButton(R.string.NotAccept,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});

			// Create the AlertDialog object and return it
			return builder.create();
		}
	}
}
