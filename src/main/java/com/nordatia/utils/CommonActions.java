/*
 * Shows and hides one progress dialog for a context; the first showLoader call builds it, later
 * calls reuse the same one, and the user cannot dismiss it.
 */
package com.nordatia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loader shown while a network call runs.
 */
public class CommonActions {

	Context mContext;
	ProgressDialog progressDialog;

	public CommonActions(Context context) {
		mContext = context;
	}

	public void showLoader() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	public void hideLoader() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
