/*
 * Supplies a bitmap, using the given Context to load it.
 */
package com.melvavel.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
