/*
 * Shows one picture with its name and offers inquiry by phone or email. The picture URL and name
 * arrive as fragment arguments, read in getValuesFromBundle after the views are found;
 * applyFunctionality then fills the title, loads the image and attaches the button listeners. That
 * happens only when a connection is found, so offline the title and image stay empty and the
 * buttons do nothing. Both buttons pass a prepared intent to callDialog, which starts it only
 * after the user confirms.
 */
package com.nordatia.picturedetail;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.nordatia.BaseFragment;
import com.nordatia.R;
import com.nordatia.utils.CommonActions;
import com.nordatia.utils.CommonObjects;
import com.nordatia.utils.ConnectionDetector;

public class PictureDetailFragment extends BaseFragment {

	/** Variables */
	View mView;
	ConnectionDetector cd;
	CommonActions ca;
	String picture, name;
	Dialog contactUsDialog;
	
	/** Views */
	ImageView ivDetailIcon;
	TextView tvDetailText;
	Button btnCallForInquiry, btnEmailForInquiry;
	
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_picture_detail, null);
        
        ca = new CommonActions(getActivity());
        cd = new ConnectionDetector(getActivity());
        
        setUpViews();
        // Runs after setUpViews but before applyFunctionality, which reads name and picture.
        getValuesFromBundle();
        
        if(cd.isConnectingToInternet()) {
        	applyFunctionality();
        } else {
        	CommonObjects.dialogInternet(mActivity);
        }
        
        return mView;
    }
    
    /**
     * Extracts the values passed into this fragment from the bundle.
     */
    private void getValuesFromBundle() {
		// Requires arguments holding the keys name and picture; getArguments returns null when no
		// arguments were set, and this line would then throw.
		name = getArguments().getString("name");
		picture = getArguments().getString("picture");
	}
    
    /**
     * Applies functionality to all views for this fragment.
     */
    private void applyFunctionality() {
        
    	// The concatenation shows a null name as the text null.
    	tvDetailText.setText("" + name);
    	
    	// The placeholder animation shows until the image loads; fit and centerCrop scale the
    	// image to fill the image view.
    	Picasso.with(getActivity()).load(picture).placeholder(R.drawable.animation).fit().centerCrop().into(ivDetailIcon);
    	
    	btnCallForInquiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	             Intent callIntent = new Intent(Intent.ACTION_CALL);
	             callIntent.setData(Uri.parse("tel: 0123456789"));
	             // Same confirmation flow as the email button; only the intent and the dialog
	             // message differ.
	             callDialog("Are you sure you want to call?", callIntent);
			}
		});
    	
    	btnEmailForInquiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent emailIntent        = new Intent(Intent.ACTION_SEND);
                String aEmailList[]       = { "contact@shop.example"};
                
                emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
                // Unlike the contact screen's generic subject, this one names a product inquiry.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry for product");
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                
                callDialog("Are you sure you want to email?", emailIntent);
			}
		});
    	
    	
    }
    
    protected void callDialog(String message, final Intent intent)
    {
        // Each call makes a fresh dialog and keeps it in the field so the No and Yes listeners can
        // dismiss it.
        contactUsDialog = new Dialog(mActivity, R.style.NewDialog);
        contactUsDialog.setContentView(R.layout.dialog_contact_us);
        contactUsDialog.show();
        
        TextView tvTitle = (TextView) contactUsDialog.findViewById(R.id.dialog_contact_us_title);
        tvTitle.setText(message);
        
        Button btnNo = (Button) contactUsDialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	contactUsDialog.dismiss();
            }
        });

        Button btnYes = (Button) contactUsDialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	contactUsDialog.dismiss();
            	// startActivity goes through the host activity; the intent started is the one
            	// passed to this call of callDialog.
            	getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Assigns fields to variables and other initializations
     */
    private void setUpViews() {
    	
    	ivDetailIcon = (ImageView) mView.findViewById(R.id.iv_picture_detail_icon);
    	tvDetailText = (TextView) mView.findViewById(R.id.tv_picture_detail_title);
    	btnCallForInquiry = (Button) mView.findViewById(R.id.btn_call_for_inquiry);
    	btnEmailForInquiry = (Button) mView.findViewById(R.id.btn_email_for_inquiry);
    	
    }
}
