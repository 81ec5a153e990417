/*
 * Callback that receives a raw touch event and returns a boolean result.
 */
package com.melvavel.Interfaces;

import android.view.MotionEvent;

public interface TextLinkTouhListener {

	public boolean onTouchLinkListener(MotionEvent event);
}
