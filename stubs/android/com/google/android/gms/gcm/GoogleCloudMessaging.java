/*
 * Stand-in for Play services' GoogleCloudMessaging, which no registry here serves. register hands
 * out this device's registration id, the same one until unregister.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;
	private String registrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	/**
	 * Contacts no server and never throws, unlike Play services, whose register can throw
	 * IOException.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (registrationId == null)
			registrationId = "APA91-" + UUID.randomUUID();
		return registrationId;
	}

	public synchronized void unregister() throws IOException {
		registrationId = null;
	}
}
