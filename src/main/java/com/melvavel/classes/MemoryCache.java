/*
 * Holds downloaded bitmaps in one static map, so every instance sees and clears the same entries.
 */
package com.melvavel.classes;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bitmaps kept in memory, shared by every instance.
 */
public class MemoryCache {

	/**
	 * The true flag orders entries by access rather than insertion, and the synchronized wrapper
	 * lets several threads use the map.
	 */
	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));

	public void clear() {
		cache.clear();
	}
}
