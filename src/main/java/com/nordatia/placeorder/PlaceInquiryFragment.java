/*
 * Collects a customer's name, email, phone and inquiry, then emails them over SMTP on a background
 * thread. The click listener first validates every field and only starts the send when all four
 * are present. The worker thread reports the result to a Handler, which hides the shared loader,
 * shows a toast and, on success, leaves the screen. The CommonActions loader is shared state:
 * emailCode shows it, and only handleMessage hides it.
 */
package com.nordatia.placeorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nordatia.BaseFragment;
import com.nordatia.R;
import com.nordatia.utils.CommonActions;
import com.nordatia.utils.CommonObjects;
import com.nordatia.utils.ConnectionDetector;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class PlaceInquiryFragment extends BaseFragment {
	View mView;
	ConnectionDetector cd;
	CommonActions ca;
	EditText etEmail,etInquiry, etName, etPhone;
	Button btnPlaceInquiry;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated with a null root, so layout parameters from the XML root are not
		// applied against any parent.
		mView = inflater.inflate(R.layout.fragment_place_inquiry, null);
		ca = new CommonActions(getActivity());
		cd = new ConnectionDetector(getActivity());
		
		setUpViews();
		// The click listener is attached only if the device is online when the view is created.
		// Otherwise the button has no listener and tapping it does nothing.
		if(cd.isConnectingToInternet())
		{
			applyFunctionality();
		}
		else
		{
			CommonObjects.dialogInternet(mActivity);
		}	

		return mView;
	}
	private void applyFunctionality() {
		
		btnPlaceInquiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Connectivity is checked again on every click, because it may have dropped since
				// the view was created.
				if(cd.isConnectingToInternet())
				{
					// Null marks a field that failed validation. Each field below either sets its
					// value or shows an error on its input.
					String name = null,email = null,phone = null, inquiry = null;
					// Email is first tested for emptiness and then for format, so an empty field
					// gets "Please enter email" rather than the format message.
					if(!CommonObjects.testEmpty(etEmail.getText().toString()))
					{
						if(CommonObjects.isEmailValid(etEmail.getText().toString()))
						{
							email = etEmail.getText().toString();
						}
						else
						{
							etEmail.setError("Please enter valid email");
						}
						
						
					}
					else
					{
						etEmail.setError("Please enter email");
					}
					
					if(!CommonObjects.testEmpty(etName.getText().toString()))
					{
						name = etName.getText().toString();
					}
					else
					{
						etName.setError("Please enter name");
					}
					
					if(!CommonObjects.testEmpty(etPhone.getText().toString()))
					{
						phone = etPhone.getText().toString();
					}
					else
					{
						etPhone.setError("Please enter contact number");
					}
					
					if(!CommonObjects.testEmpty(etInquiry.getText().toString()))
					{
						inquiry = etInquiry.getText().toString();
					}
					else
					{
						etInquiry.setError("Please enter inquiry");
					}
					
					// Every field has already been checked, so the user sees an error on each bad
					// field at once, not only on the first one.
					if(name==null || email==null || phone==null || inquiry==null)
					{
						Toast.makeText(getActivity(), "Please enter all values", Toast.LENGTH_SHORT).show();
					}
					else
					{
						emailCode(name,email,phone,inquiry);
					}
				}
				else
				{
					Toast.makeText(getActivity(), "Please connect to the internet", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
	}
	/**
	 * Shows the loader before the mail thread starts; the handler hides it on success or failure.
	 */
	protected void emailCode(final String name,final String email,final String phone,final String inquiry) {
		// The loader stays visible until the handler receives either result message.
		ca.showLoader();
		
		// sending email
		Thread thread = new Thread()
		{

			@Override
			public void run() {
				
				String to = "inbox@example.com";

				// Sender's email ID needs to be mentioned
				String from = "sender@example.com";
				
				String subject = "New Inquiry..";

				// Get system properties object
				Properties props = System.getProperties();

				// Setup mail server
				
				props.setProperty("mail.transport.protocol", "smtp");
				props.setProperty("mail.host", "smtp.gmail.com");
				props.put("mail.smtp.auth", "true");
				// Port 465 with an SSL socket factory opens an encrypted connection from the
				// start. With fallback set to false, the code does not retry on a plain socket.
				props.put("mail.smtp.port", "465");
				props.put("mail.debug", "false");
				props.put("mail.smtp.socketFactory.port", "465");
				props.put("mail.smtp.socketFactory.class",
						"javax.net.ssl.SSLSocketFactory");
				props.put("mail.smtp.socketFactory.fallback", "false");
				
				
				
				// The authenticator supplies the login only when the server asks for
				// authentication, because mail.smtp.auth is true.
				javax.mail.Session session = Session.getInstance(
						props, new Authenticator() {
							protected PasswordAuthentication getPasswordAuthentication() {
								return new PasswordAuthentication("inbox@example.com",
										"YOUR_MAIL_PASSWORD");
										
							}
						});


					try {
						MimeMessage message = new MimeMessage(session);
						message.setFrom(new InternetAddress(from));
						message.addRecipient(javax.mail.Message.RecipientType.TO,new InternetAddress(to));

						// Set Subject: header field
						message.setSubject(subject);
						
						// The body is plain text with one labelled line per field, and the inquiry
						// text starts on its own line after "Inquiry:".
						String completeMessage = "\nCustomer Name: "+name+"\nCustomer Email: "+email+"" +
								"\nCustomer Contact Number: "+phone+"\nInquiry:\n"+inquiry;

						// Now set the actual message
						message.setText(completeMessage);

						// Send message
						Transport.send(message);

						// what = 1 signals success to the handler; any other value is treated as
						// an error.
						android.os.Message mess = new android.os.Message();
						mess.what = 1;
						handle.sendMessage(mess);
						System.out.println("Sent message successfully....");

					} catch (MessagingException mex) {
						// This runs on the worker thread, so the handler hides the loader and shows
						// the error. Only MessagingException is caught, so other runtime errors
						// leave the loader showing.
						handle.sendEmptyMessage(0);
						mex.printStackTrace();
					}
				
			

				
			}
		};
		thread.start();

	}
	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so
	 * handleMessage runs there rather than on the mail thread.
	 */
	Handler handle=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			// Left before the reply came (the phone turned): its activity and loader are gone.
			if (getActivity() == null) {
				return;
			}
			ca.hideLoader();
			if(msg.what==1)
			{
				Toast.makeText(getActivity(), "Inquiry Placed", Toast.LENGTH_SHORT).show();
				// After a successful send the screen is left, which returns the user to the
				// previous fragment.
				mActivity.onBackPressed();
			}
			else
			{
				Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Must run before applyFunctionality, because the listener reads these fields.
	 */
	private void setUpViews() {
		etEmail = (EditText) mView.findViewById(R.id.et_email);
		etInquiry = (EditText) mView.findViewById(R.id.et_inquiry);
		etName = (EditText) mView.findViewById(R.id.et_name);
		etPhone = (EditText) mView.findViewById(R.id.et_phone);
		btnPlaceInquiry = (Button)mView.findViewById(R.id.btn_place_inquiry);
		
	}
}
