/*
 * Offers three contact rows (email, call and visit the web page), each of which, when tapped, asks
 * for confirmation in a dialog and then launches the matching intent. The row listeners are
 * attached only when a connection is found; otherwise the no-internet dialog is shown and the rows
 * do nothing when tapped. callDialog is shared by all three rows and receives the prepared intent,
 * which it starts only if the user confirms.
 */
package com.nordatia.contact;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatia.BaseFragment;
import com.nordatia.R;
import com.nordatia.utils.CommonActions;
import com.nordatia.utils.CommonObjects;
import com.nordatia.utils.ConnectionDetector;

public class ContactUsFragment extends BaseFragment {

	/** Variables */
	View mView;
	ConnectionDetector cd;
	CommonActions ca;
	Dialog contactUsDialog;
	
	/** Views */
	LinearLayout llEmail, llCallUs, llVisitWebsite;
	
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_contact_us, null);
        
        cd = new ConnectionDetector(getActivity());
        ca = new CommonActions(getActivity());
        
        setUpViews();
        
        if (cd.isConnectingToInternet()) {
        	applyFunctionality();
        } else {
        	CommonObjects.dialogInternet(mActivity);
        }
        
        return mView;
    }
    
    /**
     * Applies functionality to all views for this fragment.
     */
    private void applyFunctionality() {
        
    	llEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent emailIntent        = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
                // one-element array.
                String aEmailList[]       = { "contact@shop.example"};
                
                emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                
                callDialog("Are you sure you want to email?", emailIntent);
			}
		});
    	
    	llVisitWebsite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example.shop"));
		        callDialog("Are you sure you want to visit the facebook page?", browserIntent);
			}
		});
    	
    	llCallUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
		        // ACTION_CALL places the call as soon as it is started, so the confirmation dialog
		        // is the only step before the call.
		        callIntent.setData(Uri.parse("tel: 0123456789"));
		        
		        callDialog("Are you sure you want to call?", callIntent);
			}
		});
    	
    	
    }
    
    protected void callDialog(String message, final Intent intent)
    {
        // A new dialog is built on every call and stored in the field, replacing the previous
        // reference; the button listeners dismiss whichever dialog the field holds when they are
        // clicked.
        contactUsDialog = new Dialog(mActivity, R.style.NewDialog);
        contactUsDialog.setContentView(R.layout.dialog_contact_us);
        contactUsDialog.show();
        
        // The title and buttons are looked up in the dialog's own content view set above, not in
        // the fragment's layout.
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
            	// The dialog is dismissed before the activity starts; the intent started is the
            	// one captured when this dialog was built.
            	contactUsDialog.dismiss();
            	getActivity().startActivity(intent);
            }
        });
    }
    
    /**
     * Assigns fields to variables and other initializations
     */
    private void setUpViews() {
    	
    	// The three row ids come from fragment_contact_us, which onCreateView inflates into mView
    	// before calling this.
    	llEmail = (LinearLayout) mView.findViewById(R.id.ll_email);
    	llCallUs = (LinearLayout) mView.findViewById(R.id.ll_call);
    	llVisitWebsite = (LinearLayout) mView.findViewById(R.id.ll_website);
    	
    	
    }
}
