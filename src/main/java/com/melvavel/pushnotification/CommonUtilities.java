package com.melvavel.pushnotification;

public final class CommonUtilities {
	
	/* GCM sender id (project number) */
	 public static final String SENDER_Number ="YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	public static final String TAG = "AndroidSample GCM";
	
	/**
	 * Broadcast action for messages to display; receivers must match this exact string.
	 */
	static public final  String DISPLAY_MESSAGE_ACTION  = "com.melvavel.pushnotifications.DISPLAY_MESSAGE";

}
