/*
 * Persists the logged-in user's profile, theme code, category number, push registration id and
 * notification setting in one private SharedPreferences file, and reads them back. The constructor
 * opens the file and creates a single editor that every store method reuses. Each store call
 * commits synchronously before returning, so a read that follows sees the new value. logoutUser
 * clears the whole file, and getUserData gathers the profile fields into a map.
 */
package com.melvavel.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.HashMap;

// this is class used for saving the user data which came from the login
public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = 0;

	// Sharedpref file name
	private static final String PREF_NAME = "LovelyCollectibllesPref";

	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";

	// User code (make variable public to access from outside)
	public static final String KEY_UCode = "KEY_UCode";

	public static final String KEY_ThemeCode = "KEY_ThemeCode";
	// User name (make variable public to access from outside)
	public static final String KEY_Name = "Name";

	// Email address (make variable public to access from outside)
	public static final String KEY_Email = "Email";

	// Password's SHA-256 hash (make variable public to access from outside)
	public static final String KEY_Password = "Password";
	// Country id (make variable public to access from outside)
	public static final String KEY_CountryID = "CountryID";
	// Country name (make variable public to access from outside)
	public static final String KEY_CountryName = "CountryName";
	// Profile status (make variable public to access from outside)
	public static final String KEY_Public = "Public";

	private static final String IS_Registered = "IsRegistered";

	public static final String KEY_RegID = "regId";

	public static final String KEY_NotificationStatus = "NotificationStatus";

	public static final String KEY_myCatNum = "myCatNum";

	// Constructor
	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context) {
		this._context = context;
		// PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE, so only this app can read the
		// file.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	// To Save user data from Login.
	public void LoginSession(String Uscode, String userName, String Email,
			String password, String CountryID, String CountryName,
			String profileStatus) {

		// Setting IS_LOGIN here is what makes isLoggedIn return true until logoutUser clears it.
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_UCode, Uscode);
		editor.putString(KEY_Name, userName);
		editor.putString(KEY_Email, Email);
		// Only a hash of the password is kept, never the password as typed.
		editor.putString(KEY_Password, hashOf(password));
		editor.putString(KEY_CountryID, CountryID);
		editor.putString(KEY_CountryName, CountryName);
		editor.putString(KEY_Public, profileStatus);
		// commit changes
		editor.commit();
	}

	// The hex SHA-256 of a password; null stays null.
	private static String hashOf(String password) {
		if (password == null)
			return null;
		try {
			// Each of the 32 digest bytes becomes two lowercase hex digits, giving 64 characters;
			// a byte of -1 formats as ff and a byte of 10 as 0a.
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public void StoreUserCode(String Uscode) {
		editor.putString(KEY_UCode, Uscode);
		// commit changes
		editor.commit();
	}

	public void StoreThemCode(String ThemeCode) {
		editor.putString(KEY_ThemeCode, ThemeCode);
		// commit changes
		editor.commit();
	}

	public void StoreMyCatNum(String catNum) {
		editor.putString(KEY_myCatNum, catNum);
		// commit changes
		editor.commit();
	}

	// to save the notification status
	public void SaveNotificationStatus(Boolean Status) {
		// Status must not be null: putBoolean takes a primitive, and unboxing null throws.
		editor.putBoolean(KEY_NotificationStatus, Status);
		// commit changes
		editor.commit();
	}

	// get the saved notification status

	public boolean GetNotificationStatus() {
		// Defaults to false when the setting was never saved, including after logoutUser.
		return pref.getBoolean(KEY_NotificationStatus, false);

	}

	// To Save regID; an empty id leaves no token stored
	public void StoreRegId(String regId) {
		// The flag is true only for a non-null, non-empty id. An empty string is still stored
		// under KEY_RegID, so getRegId returns it while isRegIdToken returns false.
		editor.putBoolean(IS_Registered, regId != null && !regId.equals(""));
		editor.putString(KEY_RegID, regId);

		// commit changes
		editor.commit();
	}

	// To get RegId
	public String getRegId() {
		String regId = pref.getString(KEY_RegID, null);
		return regId;
	}

	// To check if regIdTolen exist or not
	public boolean isRegIdToken() {
		return pref.getBoolean(IS_Registered, false);
	}

	// Get stored session data
	public HashMap<String, String> getUserData() {
		// The map always has all seven keys; a field that was never stored maps to null rather
		// than being absent.
		HashMap<String, String> user = new HashMap<String, String>();

		// Uscode
		user.put(KEY_UCode, pref.getString(KEY_UCode, null));

		// user name
		user.put(KEY_Name, pref.getString(KEY_Name, null));

		// user email id
		user.put(KEY_Email, pref.getString(KEY_Email, null));

		// Password's hash
		user.put(KEY_Password, pref.getString(KEY_Password, null));

		// CountryId
		user.put(KEY_CountryID, pref.getString(KEY_CountryID, null));
		// Country Name
		user.put(KEY_CountryName, pref.getString(KEY_CountryName, null));

		// Public
		user.put(KEY_Public, pref.getString(KEY_Public, null));

		// return user
		return user;
	}

	/**
	 * Reads the user login status; no redirect is done here
	 * */
	public void checkLogin() {
		isLoggedIn();
	}

	// Get Login State
	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	/**
	 * Returns the code last stored by LoginSession or StoreUserCode, or null if neither ran since
	 * the last logout.
	 */
	public String getUserCode() {
		// return user code
		return pref.getString(KEY_UCode, null);
	}

	public String getThemeCode() {
		// return theme code
		return pref.getString(KEY_ThemeCode, null);
	}

	public String getMyCatNum() {
		// return category number
		return pref.getString(KEY_myCatNum, null);
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {

		// Clearing all data from Shared Preferences
		editor.clear();
		// clear removes every key in this file, including the theme code, category number,
		// registration id and notification setting, not just the login fields.
		editor.commit();
	}

}
