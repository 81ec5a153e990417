/*
 * An AlertDialog always built with the RightJustifyTheme style, so callers never pass the theme.
 */
package com.melvavel.classes;

import android.app.AlertDialog;
import android.content.Context;

import com.melvavel.kuwaityah.R;

public class RightToLeftDialog extends AlertDialog {

	public RightToLeftDialog(Context context) {
		super(context, R.style.RightJustifyTheme);
	}

}
