/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry here serves. This host
 * has no push service to check for, so both checks pass.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	/**
	 * The GCM library throws UnsupportedOperationException when the device cannot use GCM; this
	 * empty stub never throws.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}
}
