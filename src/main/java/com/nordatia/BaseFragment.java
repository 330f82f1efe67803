package com.nordatia;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of every screen: keeps the FragmentChangeActivity it is attached to, and lets a screen
 * take the back key before the activity pops the tab's stack.
 */
public class BaseFragment extends Fragment {

	public FragmentChangeActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if this fragment is attached to any activity other
		// than a FragmentChangeActivity.
		mActivity = (FragmentChangeActivity) activity;
	}

	/**
	 * Returns true when this screen handled the back key itself; the default leaves it to the
	 * activity.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
