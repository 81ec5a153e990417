/*
 * Shows a simple titled alert with an OK button, optionally with a success or failure icon.
 */
package com.melvavel.pushnotification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.melvavel.kuwaityah.R;

public class AlertDialogManager {

	/**
	 * Shows an alert with an OK button. It may be called from a background task, so the dialog is
	 * shown on the main thread.
	 * 
	 * @param status
	 *            success or failure icon; null for none
	 */
	public void showAlertDialog(final Context context, final String title, final String message,
			final Boolean status) {
		// Posting to the main looper means the dialog is always built and shown on the UI thread,
		// whatever thread made the call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				// A null status leaves the dialog without an icon; true gives the success icon and
				// false the failure icon.
				if (status != null)
					alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
				// The OK button only dismisses the dialog.
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
			}
		});
	}
}
