/*
 * Shows two buttons that open either the inquiry form or the order form. Each new fragment is
 * pushed onto the place-order tab's stack through the host activity.
 */
package com.nordatia.placeorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordatia.BaseFragment;
import com.nordatia.R;
import com.nordatia.SSApplication;
import com.nordatia.utils.CommonActions;
import com.nordatia.utils.ConnectionDetector;

public class PlaceOrderFragment extends BaseFragment{
	View mView;
	Button btnPlaceOrder,btnPlaceInquiry;
	ConnectionDetector cd;
	CommonActions ca;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_place_order, null);
		ca = new CommonActions(getActivity());
		cd = new ConnectionDetector(getActivity());
		
		setUpViews();
		applyFunctionality();
		return mView;
	}
	private void applyFunctionality() {
		// A new PlaceInquiryFragment is built on each tap, so any earlier form is not reused.
		btnPlaceInquiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlaceInquiryFragment inquiryFrag = new PlaceInquiryFragment();
				mActivity.pushFragments(SSApplication.TAB_PlaceOrder, inquiryFrag, true,
						true);
			}
		});
		
	// Pushes a fresh OrderFragment onto the same tab stack as the inquiry screen. Because of this,
	// back navigation returns here in both cases.
	btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	OrderFragment orderFrag = new OrderFragment();
				
				mActivity.pushFragments(SSApplication.TAB_PlaceOrder, orderFrag, true,
						true);
			}
		});
		
		
		
		
		
	}
	/**
	 * Binds the two buttons from the inflated layout. This must happen before applyFunctionality
	 * attaches the listeners.
	 */
	private void setUpViews() {
		btnPlaceInquiry = (Button)mView.findViewById(R.id.btn_place_inquiry);
		btnPlaceOrder = (Button)mView.findViewById(R.id.btn_place_new_order);
		
		
	}

}
