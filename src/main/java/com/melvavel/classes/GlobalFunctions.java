/*
 * Restarts the app at its home screen from any context.
 */
package com.melvavel.classes;

import android.content.Context;
import android.content.Intent;

import com.melvavel.kuwaityah.HomeActivity;

public class GlobalFunctions {

	/**
	 * Sends the user back to the first screen. Callers pass a base or service context, so the
	 * activity is started in a new task, clearing the screens above it.
	 */
	public static void returnToFirstActivity(Context context) {
		// NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP drops any screens
		// above an existing home screen.
		context.startActivity(new Intent(context, HomeActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
