package com.nordatia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Patterns;

/**
 * Checks and dialogs shared by the screens.
 */
public class CommonObjects {

	/**
	 * Tells the user that the screen needs a connection.
	 */
	public static void dialogInternet(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("No Internet Connection")
				.setMessage("Please connect to the internet")
				.setPositiveButton("OK", null).show();
	}

	/**
	 * True when the value is null, empty or only blanks.
	 */
	public static boolean testEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * A null email throws, because the matcher needs a string. Call testEmpty first when the value
	 * may be missing.
	 */
	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
