/*
 * Receives Google Cloud Messaging callbacks through GCMBaseIntentService, registering under
 * CommonUtilities.SENDER_Number. On registration the id is saved through a SessionManager kept in
 * a static field, which onMessage also creates when it is still null. Each push's "message" and
 * "ArticleId" extras become a system notification, built while a wake lock is held, and tapping it
 * opens ArticleDetailsActivity for that article. An error callback sends the user back through
 * GlobalFunctions.returnToFirstActivity.
 */
package com.melvavel.kuwaityah;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melvavel.classes.GlobalFunctions;
import com.melvavel.classes.SessionManager;
import com.melvavel.classes.WakeLocker;
import com.melvavel.pushnotification.CommonUtilities;

import java.io.IOException;
import java.util.Date;

public class GCMIntentService extends GCMBaseIntentService {
	
	private static final String TAG = "GCMIntentService";
	/**
	 * Static, so one instance is shared across service instances and is set either on registration
	 * or lazily on the first message.
	 */
	private static SessionManager mSessionManager;
	GoogleCloudMessaging gcm = null;
	static int notificationID=0;
	static int _number;
	
	public GCMIntentService() {
		super(CommonUtilities.SENDER_Number);
	}

	/**
	 * Method called on Registered
	 * */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		mSessionManager = new SessionManager(context);
		// A new registration id, for example after an app update, replaces the one kept, so pushes
		// keep reaching this device.
		if(!registrationId.equals(mSessionManager.getRegId()))
			mSessionManager.StoreRegId(registrationId);
	}

	/**
	 * Method called on unregister device
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		if (gcm != null) {
			try {
				gcm.unregister();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	}

	/**
	 * Method called on receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {

		if(mSessionManager==null)
			mSessionManager = new SessionManager(context);						
		Log.i(TAG, "Received message");
		// Assumes the push carries an extras bundle; getExtras() returns null otherwise and this
		// call would throw.
		String message = intent.getExtras().getString("message");
		String articleId= intent.getExtras().getString("ArticleId");
		// notifies user
		WakeLocker.acquire(context);
		// The wake lock is held only while the notification is built and posted, and is released
		// as soon as that returns.
		generateNotification(context, message, articleId);
		WakeLocker.release();
	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		GlobalFunctions.returnToFirstActivity(getBaseContext());

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Passes the base class's boolean answer through unchanged; that answer decides whether
		// the library retries.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */

	private static void generateNotification(Context context, String message,String articleId) {

	// Create the Intent that opens the article when the notification is tapped

		Intent notificationIntent = new Intent(context, ArticleDetailsActivity.class);
		// A unique action per call makes each Intent differ under Intent.filterEquals, so
		// getActivity with the same request code 0 creates a new PendingIntent instead of reusing
		// an earlier one that holds an older article id.
		notificationIntent.setAction("AlkuwaityahAction"+String.valueOf(System.currentTimeMillis()));
		notificationIntent.putExtra("com.melvavel.kuwaityah.articleId", articleId);
		// Current milliseconds cast to int give each notification its own id, so a new push is
		// added beside earlier ones instead of replacing them; two pushes in the same millisecond
		// would share an id.
		notificationID = (int) new Date().getTime();
		_number=0;
		int icon = R.drawable.ic_launcher;
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// If ArticleDetailsActivity is already on top it is reused and receives this intent
		// through onNewIntent; otherwise any activities above an existing instance are cleared.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_ONE_SHOT lets this PendingIntent be sent once, which matches the notification
		// cancelling itself on tap.
		PendingIntent piIntent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
		// The vibration pattern reads as wait 0 ms, vibrate 500 ms, pause 300 ms, vibrate 500 ms;
		// the default notification sound plays.
		builder.setContentIntent(piIntent)
			        .setSmallIcon(icon)
			        .setTicker(context.getString(R.string.app_name))
			        .setWhen(System.currentTimeMillis())
			        .setAutoCancel(true)
			        .setContentTitle(context.getString(R.string.app_name))
			        .setContentText(message)
			        .setVibrate(new long[]{0, 500, 300, 500})
                    .setLights(0, 500, 500)
			        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			
			if(_number!=0)
				{
				builder.setNumber(_number);
				builder.setContentInfo(String.valueOf(_number));
				}
		notificationManager.notify(notificationID, builder.build());

	}

}
