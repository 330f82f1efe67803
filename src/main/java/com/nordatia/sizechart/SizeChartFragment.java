/*
 * Shows the half and full size-chart images, which are loaded from fixed URLs with Picasso.
 * Tapping either image opens ActivityZoomImage with that image's URL. Images load and taps work
 * only if the device was online when the view was created.
 */
package com.nordatia.sizechart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.nordatia.BaseFragment;
import com.nordatia.R;
import com.nordatia.utils.ActivityZoomImage;
import com.nordatia.utils.CommonActions;
import com.nordatia.utils.CommonObjects;
import com.nordatia.utils.ConnectionDetector;

public class SizeChartFragment extends BaseFragment{
	ImageView ivHalf,ivFull;
	View mView;
	ConnectionDetector cd;
	CommonActions ca;
	/**
	 * The zoom screen receives these same URLs, so it loads the image again rather than reusing
	 * the bitmap shown here.
	 */
	final String urlHalf = "https://cdn.example/charts/half.jpg";
	final String urlFull = "https://cdn.example/charts/full.jpg";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_size_chart, null);
		cd = new ConnectionDetector(getActivity());
		ca = new CommonActions(getActivity());
		setUpViews();
		// When offline, neither image is loaded and no click listeners are set, so the charts stay
		// empty and cannot be tapped.
		if(cd.isConnectingToInternet()){
			applyFunctionality();
		}else{
			CommonObjects.dialogInternet(mActivity);
		}
		
		
		return mView;
	}
	private void applyFunctionality() {
		// fit() waits until the ImageView has been measured and then resizes the image to it.
		// centerCrop() then fills the view and crops any overflow. The animation drawable is shown
		// until loading finishes.
		Picasso.with(getActivity()).load(urlFull).
		placeholder(R.drawable.animation).fit().centerCrop().into(ivFull);
		Picasso.with(getActivity()).load(urlHalf).
		placeholder(R.drawable.animation).fit().centerCrop().into(ivHalf);
		
		ivHalf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle b = new Bundle();
				// ActivityZoomImage reads the URL from the "userImage" extra.
				b.putString("userImage", urlHalf);
				Intent i = new Intent(getActivity(), ActivityZoomImage.class);
				i.putExtras(b);
				getActivity().startActivity(i);
				// overridePendingTransition must follow startActivity to set the slide animation
				// for that launch.
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		ivFull.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("userImage", urlFull);
				Intent i = new Intent(getActivity(), ActivityZoomImage.class);
				i.putExtras(b);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
	}
	private void setUpViews() {
		ivHalf = (ImageView)mView.findViewById(R.id.iv_image_half);
		ivFull = (ImageView)mView.findViewById(R.id.iv_image_full);
		
	}
}
