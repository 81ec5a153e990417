/*
 * Static, app-wide slots for an image path and a file; both start null.
 */
package com.melvavel.classes;

import java.io.File;

public class PublicVariables {

	public static String _imagePath = null;
	public static File upPhotosDestiation = null;

}
