/*
 * Keeps an images folder under the app's cache directory, creating it on construction, and can
 * empty it.
 */
package com.melvavel.classes;

import android.content.Context;

import java.io.File;

/**
 * The folder of downloaded images in the app's cache directory.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles gives null when the folder cannot be listed; then there is nothing to delete.
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
