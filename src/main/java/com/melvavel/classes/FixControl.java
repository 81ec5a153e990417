/*
 * Checks that a text field holds at least one non-blank character.
 */
package com.melvavel.classes;

import android.widget.EditText;

public class FixControl {

	/**
	 * True when the field holds more than blanks.
	 */
	public static boolean CheckNotEmptyOrNull(EditText editText) {
		return editText.getText() != null && editText.getText().toString().trim().length() > 0;
	}
}
