/*
 * Adds nothing to TextView except the two-argument constructor that layout inflation calls.
 */
package com.melvavel.customcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that timeline rows hold for a post's text.
 */
public class LinkEnableTextView extends TextView {

	public LinkEnableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
