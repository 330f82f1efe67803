/*
 * Holds the app-wide constants: the preferences file name, the four tab tags used as keys for the
 * per-tab fragment stacks, and a shared static list of order items.
 */
package com.nordatia;

import android.app.Application;

import com.nordatia.placeorder.ModelItem;

import java.util.ArrayList;

public class SSApplication extends Application {

	public static final String PREF_FILE = "SS Sports";

	public static final String TAB_Albums = "tab_a_identifier";
	public static final String TAB_Contact = "tab_d_identifier";
	public static final String TAB_SizeChart = "tab_b_identifier";
	public static final String TAB_PlaceOrder = "tab_c_identifier";

	/**
	 * Builds a Graph API picture URL from an object id by plain string joining.
	 */
	public static String getImageUrl(String id) {
		return "https://graph.facebook.com/" + id + "/picture";
	}

	public static ArrayList<ModelItem> itemList = new ArrayList<ModelItem>();

}
