/*
 * Full-screen activity that loads an image URL into a zoomable image view.
 */
package com.nordatia.utils;

import android.app.Activity;
import android.os.Bundle;

import com.squareup.picasso.Picasso;
import com.nordatia.R;

public class ActivityZoomImage extends Activity {
	TouchImageView userImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_image_zoom);
		userImage = (TouchImageView) findViewById(R.id.iv_profile_zoom);
		// Needs a "userImage" extra in the starting intent.
		String image_url = getIntent().getExtras().getString("userImage");

		Picasso.with(this).load(image_url).into(userImage);

	}

	@Override
	public void finish() {
		super.finish();
		// Plays a slide-right exit animation when closing.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
