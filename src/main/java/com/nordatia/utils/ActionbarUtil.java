/*
 * Puts a dark custom layout into the hosting activity's action bar and writes title text into its
 * title view. setupActionbar installs the layout, and setTitle later reuses it, so setupActionbar
 * must run first on that activity.
 */
package com.nordatia.utils;

import android.util.Log;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nordatia.R;

public class ActionbarUtil {

	SherlockFragmentActivity activity;
	/**
	 * Static, so one value is shared by every instance and class.
	 */
	static public Boolean fromHome = false;
	ActionBar actionBar;
	TextView tvActionBarTitle;

	public ActionbarUtil(SherlockFragmentActivity sherlockFragmentActivity) {
		activity = sherlockFragmentActivity;
		Log.v("activity??", activity + "");
	}

	public void setupActionbar(String title) {
		actionBar = activity.getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_dark);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		// Replaces all display flags with custom-view only, so home and default title stay hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Needs the custom layout just set to contain tv_actionbar_title.
		TextView tvActionbarHeading = (TextView) actionBar.getCustomView()
				.findViewById(R.id.tv_actionbar_title);

		tvActionbarHeading.setText(title);

	}

	public void setTitle(String title) {
		// Reads the action bar afresh instead of the field, but still relies on a custom view
		// already set.
		ActionBar actionBar = activity.getSupportActionBar();
		TextView tvActionbarHeading = (TextView) actionBar.getCustomView()
				.findViewById(R.id.tv_actionbar_title);
		

		tvActionbarHeading.setText(title);
	}

	public ActionBar getActionBar() {
		// Null until setupActionbar has run on this instance.
		return actionBar;
	}

}
