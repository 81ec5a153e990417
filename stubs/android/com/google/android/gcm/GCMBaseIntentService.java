/*
 * Stand-in for the GCM client library's GCMBaseIntentService, which no registry here serves.
 * It hands the push service's intents to the app's callbacks, as the library does.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + senderIds[0]);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** Returning true lets the push service retry. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			String unregistered = intent.getStringExtra("unregistered");
			// The value returned by onRecoverableError is dropped here, so no retry follows,
			// unlike the GCM library, which retries registration with a backoff when it returns
			// true.
			if (registrationId != null)
				onRegistered(context, registrationId);
			else if (unregistered != null)
				onUnregistered(context, unregistered);
			else if ("SERVICE_NOT_AVAILABLE".equals(error))
				onRecoverableError(context, error);
			else
				onError(context, error);
		} else if (INTENT_FROM_GCM_MESSAGE.equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type")))
				onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
			else
				onMessage(context, intent);
		}
	}
}
