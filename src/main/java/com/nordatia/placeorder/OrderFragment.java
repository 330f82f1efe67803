/*
 * Runs an order screen where the customer fills in four contact fields and builds a list of shirt
 * products through add, view, edit and delete dialogs, then sends the whole order as a plain-text
 * e-mail. The products live in the static SSApplication.itemList, so onCreateView rebuilds one row
 * per stored item each time the view is created. Each row's views are saved back onto their
 * ModelItem and tagged with the item's list index, and the click handlers parse that tag to find
 * the item again. Placing an order validates the fields, sums the prices, shows a payment dialog
 * and builds the message text. A background thread sends the message and reports back through a
 * Handler that hides the loader and either leaves the screen or shows an error.
 */
package com.nordatia.placeorder;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nordatia.BaseFragment;
import com.nordatia.R;
import com.nordatia.SSApplication;
import com.nordatia.utils.CommonActions;
import com.nordatia.utils.CommonObjects;
import com.nordatia.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class OrderFragment extends BaseFragment {
	/**
	 * Root of the inflated fragment_order layout; setUpViews looks up every child view from it, so
	 * it must be set first.
	 */
	View mView;

	/**
	 * Container that receives, for each product, one horizontal row followed by one spacer view,
	 * both added by addCustomField.
	 */
	LinearLayout llCustom;
	EditText etName,etEmail,etPhone,etAddress;
	Dialog addProductDialog;
	/**
	 * Every row built by addCustomField is appended here, in creation order.
	 */
	ArrayList<LinearLayout> customLinearList;
	ArrayList<ImageView> customImageViewList;
	Button btnAddProduct,btnPlaceOrder;
	Dialog deleteProductDialog,dialogViewProduct,editProductDialog;
	Dialog finalizeOrderDialog;
	/**
	 * Sum of the item prices, written only by calculateTotalPrice; the cash-on-delivery surcharge
	 * is added when it is displayed or sent, never stored here.
	 */
	int totalPrice;
	/**
	 * Shows the loader when an order is confirmed; the Handler hides it once the send thread
	 * reports back.
	 */
	CommonActions ca;
	ConnectionDetector cd;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not taken from the
		// container.
		mView = inflater.inflate(R.layout.fragment_order,null);
		ca=new CommonActions(getActivity());
		cd=new ConnectionDetector(getActivity());
		customLinearList=new ArrayList<LinearLayout>();
		customImageViewList=new ArrayList<ImageView>();
		// Must run before the rows and listeners below, since both use llCustom and the buttons it
		// looks up.
		setUpViews();
		// Rows are restored whether or not there is a connection; only the button listeners depend
		// on connectivity.
		populatePreviousOrderCustomField();
		// With no connection the two buttons get no listeners, so adding products and placing the
		// order do nothing until the view is created again.
		if(cd.isConnectingToInternet())
		{
			applyFunctionality();
		}else
		{
			CommonObjects.dialogInternet(mActivity);
		}
		
		return mView;
	}
	/**
	 * <p>
	 * <b>populatePreviousOrderCustomField</b>
	 * </p>
	 * <p>
	 * This method is used to add to existing product view in cvase some product i already present
	 * </p>
	 */

	private void populatePreviousOrderCustomField() {
		// Passing i as the index keeps each row's tags equal to the item's position in the shared
		// list.
		for(int i=0;i<SSApplication.itemList.size();i++)
		{
			addCustomField(SSApplication.itemList.get(i), i);
		}
		
	}
	/**
	 * <p>
	 * <b>applyFunctionality</b>
	 * </p>
	 * <p>
	 * This method is used place order
	 * </p>
	 */
	private void applyFunctionality() {
		
		btnPlaceOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each value stays null when its field fails a check, and any null blocks the
				// order below; all four fields are checked, so every bad field shows its own error
				// at once.
				String name=null,email=null,address=null,phone=null;
				if(!CommonObjects.testEmpty(etEmail.getText().toString()))
				{
					// Empty is tested first, then the address format; an invalid address leaves
					// email null.
					if(CommonObjects.isEmailValid(etEmail.getText().toString()))
					{
						email=etEmail.getText().toString();
					}else
					{
					
						etEmail.setError("Please enter valid email");
					}
					
				}else
				{
					etEmail.setError("Please enter email");
				}
				if(!CommonObjects.testEmpty(etName.getText().toString()))
				{
					name=etName.getText().toString();
				}else
				{
					etName.setError("Please enter name");
				}
				if(!CommonObjects.testEmpty(etPhone.getText().toString()))
				{
					phone=etPhone.getText().toString();
				}else
				{
					etPhone.setError("Please enter contact number");
				}
				if(!CommonObjects.testEmpty(etAddress.getText().toString()))
				{
					address=etAddress.getText().toString();
				}else
				{
					etAddress.setError("Please enter address");
				}
				
				if(name!=null && address!=null &&phone!=null&&email!=null)
				{
					// Valid details with an empty product list stop here with a toast and never
					// reach the dialog.
					if(SSApplication.itemList.size()>0)
					{
						
					
					// Must come before showFinalOrderDialog, because that dialog reads totalPrice
					// for its text and for the amount it sends.
					calculateTotalPrice();
					showFinalOrderDialog();
					
					}else
					{
						Toast.makeText(mActivity, "Please add products to place order", Toast.LENGTH_SHORT).show();
					}
					
				
				}else
				{
					Toast.makeText(mActivity, "Please enter all values", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		btnAddProduct.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showProductDialog();
			}
		});
		
	}
	/**
	 * <p>
	 * <b>calculateTotalPrice</b>
	 * </p>
	 * <p>
	 * This method is used to calculate total price of products
	 * </p>
	 */

	protected void calculateTotalPrice() {
		
		// Reset first so that pressing the button again does not add to the previous sum.
		totalPrice=0;
		for(int i=0;i<SSApplication.itemList.size();i++)
		{
			
			// Each price is stored as an integer string built by the add or edit dialog, e.g.
			// items "2000" and "1250" give 3250.
			totalPrice+=Integer.parseInt(SSApplication.itemList.get(i).getItemPrice());
			
		}
		Log.v("TotalPrice??",totalPrice+"");
	}
	/**
	 * <p>
	 * <b>showFinalOrderDialog</b>
	 * </p>
	 * <p>
	 * This method is used to show final confirmation dialog before placing order
	 * </p>
	 */
	protected void showFinalOrderDialog() {
		
		// A fresh dialog is built on each call and the field keeps only the latest one, which the
		// cancel and confirm handlers dismiss.
		finalizeOrderDialog=new Dialog(mActivity, R.style.NewDialog);
		finalizeOrderDialog.setContentView(R.layout.dialog_order_final);
		finalizeOrderDialog.show();
		final TextView tvTotalPrice=(TextView)finalizeOrderDialog.findViewById(R.id.tv_total_price);
		// The tag records the payment mode; it starts as "prepay", so confirming without touching
		// the radio group sends the plain total under Prepay.
		tvTotalPrice.setTag("prepay");
		tvTotalPrice.setText("Total Price: Rs. "+totalPrice+"/-");
		RadioGroup paymentType=(RadioGroup) finalizeOrderDialog.findViewById(R.id.radio_payment_type);
		paymentType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 @Override
		        public void onCheckedChanged(RadioGroup group, int checkedId) {
		           
		        	
		        	 // The checked button's tag is copied onto the price view, which carries the
		        	 // choice to the confirm handler.
		        	 RadioButton rbSelected = (RadioButton) group.findViewById(checkedId);
		        	 Log.v("RbSelected",rbSelected+"");
		        		tvTotalPrice.setTag(rbSelected.getTag().toString());
		        	// Cash on delivery adds 200 to the displayed total, e.g. 3250 shows as 3450;
		        	// any other tag shows the plain total.
		        	if(rbSelected.getTag().toString().equalsIgnoreCase("cod"))
		        	{
		        		
		        			tvTotalPrice.setText("Total Price: Rs. "+(totalPrice+200)+"/-");
		        				        	}else
			        		{
			        			tvTotalPrice.setText("Total Price: Rs. "+(totalPrice)+"/-");
			        		}
		        	
		        	
		        }
		});
		Button btnCancelOrder=(Button) finalizeOrderDialog.findViewById(R.id.btn_cancel);
		Button btnConfirmOrder=(Button) finalizeOrderDialog.findViewById(R.id.btn_confirm_order);
		
		btnCancelOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finalizeOrderDialog.dismiss();
				
			}
		});
		btnConfirmOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissed before the loader appears, so only the loader stays visible while the
				// e-mail is sent.
				finalizeOrderDialog.dismiss();
				ca.showLoader();
				Log.v("tag of textView",tvTotalPrice.getTag().toString()+"");
				
				// Uses the same tag rule as the display, so the amount sent matches the amount
				// shown: totalPrice + 200 for "cod", totalPrice otherwise.
				if(tvTotalPrice.getTag().toString().equalsIgnoreCase("cod"))
				{
								Log.v("price???", (totalPrice+200)+"");
								createEmailString("Cash On Delivery",totalPrice+200);
						}else
						{
							Log.v("price???", (totalPrice)+"");
							createEmailString("Prepay",totalPrice);
						}
						
							
			}
		});
		
	}
	/**
	 * <p>
	 * <b>createEmailString</b>
	 * </p>
	 * <p>
	 * This method is used to create string of products to send in email
	 * </p>
	 */
	protected void createEmailString(String typeOfPay,int price) {
		
		// The body has three parts: a header with the four contact fields, one numbered block per
		// product, and a footer with the total and the payment mode.
		String messageHeader="======New Order from Android App=====\n\n\n";
		messageHeader+="Customer Name: "+etName.getText().toString()+"\n\n";
		messageHeader+="Customer Email: "+etEmail.getText().toString()+"\n\n";
		messageHeader+="Customer Contact: "+etPhone.getText().toString()+"\n\n";
		messageHeader+="Customer Address: "+etAddress.getText().toString()+"\n\n";
		messageHeader+="====Products======\n\n\n";
		
		String messageProducts="";
		// Products are numbered from 1 in list order, so the numbering matches the row titles
		// built by addCustomField.
		for(int i=0;i<SSApplication.itemList.size();i++)
		{
			ModelItem mModel=SSApplication.itemList.get(i);
			messageProducts+="Product "+(i+1)+"\n\n";
			messageProducts+="Club Name: "+mModel.getItemClubName()+"\n\n";
			messageProducts+="Player Name: "+mModel.getItemPlayerName()+"\n\n";
			messageProducts+="Shirt Color: "+mModel.getItemShirtColor()+"\n\n";
			messageProducts+="Half/Full :"+mModel.getItemHalfFull()+"\n\n";
			messageProducts+="Quantity :"+mModel.getItemQuantity()+"\n\n";
			messageProducts+="Price :"+mModel.getItemPrice()+"\n\n";
			messageProducts+="\n\n\n";
		}
		String messageFooter="\n\n";
		// The price here already includes any cash-on-delivery surcharge, because the caller adds
		// it.
		messageFooter+="Total Price : "+price+"\n\n";
		messageFooter+="Payment Mode: "+typeOfPay;
		
		Log.v("complete message",messageHeader+messageProducts+messageFooter);
		
		// The three parts are passed separately and joined inside the send thread.
		emailCode(messageHeader,messageProducts,messageFooter);
		
	}
	/**
	 * <p>
	 * <b>emailCode</b>
	 * </p>
	 * <p>
	 *This method is used to send Email in background thread
	 * </p>
	 */
	private void emailCode(final String messageHeader,final String messageProducts,final String messageFooter) {
		
		// Sending blocks on network I/O, which Android does not allow on the main thread, so the
		// work runs on a new thread and its result returns through the Handler.
		Thread thread = new Thread() {

			@Override
			public void run() {
				final String to = "orders@shop.example";
				final String from = "admin@shop.example";
				
				// These settings are written into the process-wide system properties object rather
				// than a new Properties, so they stay set after this call.
				Properties props = System.getProperties();
				props.setProperty("mail.transport.protocol", "smtp");    
				props.setProperty("mail.host", "smtp.gmail.com");  
				// SMTP authentication over an SSL socket on port 465; with fallback off, the
				// connection must be SSL from the start.
				props.put("mail.smtp.auth", "true");  
				props.put("mail.smtp.port", "465");  
				// Turns on the JavaMail protocol trace, printed to standard output during the
				// send.
				props.put("mail.debug", "true");  
				props.put("mail.smtp.socketFactory.port", "465");  
				props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");  
				props.put("mail.smtp.socketFactory.fallback", "false");

				

				// The session calls this Authenticator when the server asks for credentials.
				Session session = Session.getInstance(props, new Authenticator() {

					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(
								"orders@shop.example", "YOUR_PASSWORD"); // enter gmail account username and password here
					}
				});

				try {
					MimeMessage message = new MimeMessage(session);
					message.setFrom(new InternetAddress(from));
					message.addRecipient(javax.mail.Message.RecipientType.TO,
							new InternetAddress(to));
					message.setSubject("New Order...");
					// The three parts are joined in order and sent as the plain-text body.
					message.setText(messageHeader+messageProducts+messageFooter);

					// Connects, sends and closes in one call, blocking this thread; any failure
					// arrives as a MessagingException and reaches the catch below.
					Transport.send(message);
					// A "what" value of 1 tells the handler the order went; it is sent only after
					// Transport.send returns without an exception.
					android.os.Message alertMessage = new android.os.Message();
					alertMessage.what = 1;
					handle.sendMessage(alertMessage);
					System.out.println("Sent message successfully....");
				} catch (MessagingException mex) {
					// On failure the handler hides the loader and shows the error; the fragment
					// stays open, so the order can be confirmed again.
					handle.sendEmptyMessage(0);
					mex.printStackTrace();
				}
			}
		};
		thread.start();
	
		
	}
	
	/**
	 * A Handler built with no Looper binds to the thread that constructs the fragment, and
	 * messages from the send thread are handled there.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Left before the reply came (the phone turned): its activity and loader are gone.
			if (getActivity() == null) {
				return;
			}
			// Hidden on both outcomes, so the loader never outlives the send attempt while the
			// fragment is attached.
			ca.hideLoader();
			if (msg.what == 1) {
				Toast.makeText(getActivity(), "Order placed successfully", Toast.LENGTH_SHORT).show();
				// On success the screen is left through the back action; SSApplication.itemList is
				// not cleared here, so the products stay in the shared list.
				mActivity.onBackPressed();
			} else {
				Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * <p>
	 * <b>showProductDialog</b>
	 * </p>
	 * <p>
	 *To show dialog to enter new product details
	 * </p>
	 */
	
	protected void showProductDialog() {
		// Built anew on each call; the field keeps only the latest dialog, which the cancel and
		// add handlers dismiss.
		addProductDialog=new Dialog(mActivity, R.style.NewDialog);
		addProductDialog.setContentView(R.layout.dialog_add_product);
		addProductDialog.show();
		Button btnAddProduct=(Button)addProductDialog.findViewById(R.id.btn_add_product);
		Button btnCancelDialog=(Button) addProductDialog.findViewById(R.id.btn_cancel);
		final EditText etClubName=(EditText)addProductDialog.findViewById(R.id.et_club_name);
		final EditText etPlayerName=(EditText)addProductDialog.findViewById(R.id.et_player_name);
		final EditText etQuantity=(EditText)addProductDialog.findViewById(R.id.et_quantity);
		final EditText etShirtColor=(EditText)addProductDialog.findViewById(R.id.et_shirt_color);
		final RadioGroup shirtType=(RadioGroup) addProductDialog.findViewById(R.id.radio_shirt_type);
		RadioButton rbHalf=(RadioButton) addProductDialog.findViewById(R.id.radio_half);
		RadioButton rbFull=(RadioButton) addProductDialog.findViewById(R.id.radio_full);
		btnCancelDialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addProductDialog.dismiss();
				
			}
		});
		btnAddProduct.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String clubName=null,playerName=null,shirtColor=null,price=null,quantity=null;
				// The checked shirt-type button is read for its tag, which is compared with "half"
				// below to pick the unit price.
				int selectedId = shirtType.getCheckedRadioButtonId(); 
			  RadioButton  rbSelected = (RadioButton) addProductDialog.findViewById(selectedId);
			  String halfFull=rbSelected.getTag().toString();
			  Log.v("halfFull=?", halfFull+"");
			  // The quantity must be non-empty and parse to an integer above zero; zero or a
			  // negative number leaves quantity null and shows an error.
			  if(!CommonObjects.testEmpty(etQuantity.getText().toString()))
			  {
				  if(Integer.parseInt(etQuantity.getText().toString())>0)
				  {
					  quantity=etQuantity.getText().toString();
				  }else
				  {
					  etQuantity.setError(Html.fromHtml("<font color='black'>Please enter valid quantity</font>"));
				  }
				  
			  }else
			  {
				  etQuantity.setError(Html.fromHtml("<font color='black'>Please enter quantity</font>"));
			  }
			 
			 Log.v("price=?", price+"");
				// Every field is checked even after an earlier one fails, so all errors show
				// together; the messages are black HTML text.
				if(!CommonObjects.testEmpty(etClubName.getText().toString()))
				{
					clubName=etClubName.getText().toString();
				}else
				{
					etClubName.setError(Html.fromHtml("<font color='black'>Please enter club name</font>"));
				}
				if(!CommonObjects.testEmpty(etPlayerName.getText().toString()))
				{
					playerName=etPlayerName.getText().toString();
				}else
				{
					etPlayerName.setError(Html.fromHtml("<font color='black'>Please enter player name or without name if you want no name on the back</font>"));
				}
				
				if(!CommonObjects.testEmpty(etShirtColor.getText().toString()))
				{
					shirtColor=etShirtColor.getText().toString();
				}else
				{
					etShirtColor.setError(Html.fromHtml("<font color='black'>Please enter shirt color/home or away</font>"));
				}
				
				// Only a complete form creates an item; otherwise the dialog stays open with its
				// errors.
				if(clubName!=null && playerName!=null && shirtColor!=null && quantity!=null)
				{
					// The price is quantity times 1000 for "half" and times 1250 for any other
					// tag, stored as a string, e.g. quantity 3, full gives "3750".
					if(halfFull.equals("half"))
					{
						price=Integer.parseInt(quantity)*1000+"";
					}else
					{
						price=Integer.parseInt(quantity)*1250+"";
					}
					Log.v("qty",quantity+"");
					Log.v("price",price+"");
					Log.v("halffull",halfFull+"");
					ModelItem mModel=new ModelItem();
					mModel.setItemClubName(clubName);
					mModel.setItemHalfFull(halfFull);
					mModel.setItemPlayerName(playerName);
					mModel.setItemPrice(price);
					mModel.setItemShirtColor(shirtColor);
					mModel.setItemQuantity(quantity);
					Log.v("quantity after adding to list from model",mModel.getItemQuantity()+"");
					// The item is appended before its row is built, so the index size-1 is its
					// position and addCustomField can store the row's views on it.
					SSApplication.itemList.add(mModel);
					addCustomField(mModel,SSApplication.itemList.size()-1);
					addProductDialog.dismiss();
					Toast.makeText(mActivity, "Product Added Successfully", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
	}
	
	/**
	 * <p>
	 * <b>showEditDialog</b>
	 * </p>
	 * <p>
	 *To show dialog to edit product details
	 * </p>
	 * @param pos pass position of product to be edited
	 */
	protected void showEditDialog(String pos) {
		// The position comes from the tag string of the clicked edit icon.
		final int position=Integer.parseInt(pos);
		final ModelItem editModel=SSApplication.itemList.get(position);
		editProductDialog=new Dialog(mActivity, R.style.NewDialog);
		editProductDialog.setContentView(R.layout.dialog_edit_product);
		editProductDialog.show();
		Button btnEditProduct=(Button)editProductDialog.findViewById(R.id.btn_edit_product);
		Button btnCancelDialog=(Button) editProductDialog.findViewById(R.id.btn_cancel);
		final EditText etClubName=(EditText)editProductDialog.findViewById(R.id.et_club_name);
		etClubName.setText(editModel.getItemClubName());
		final EditText etPlayerName=(EditText)editProductDialog.findViewById(R.id.et_player_name);
		etPlayerName.setText(editModel.getItemPlayerName());
		final EditText etShirtColor=(EditText)editProductDialog.findViewById(R.id.et_shirt_color);
		etShirtColor.setText(editModel.getItemShirtColor());
		final EditText etQuantity=(EditText)editProductDialog.findViewById(R.id.et_quantity);
		etQuantity.setText(editModel.getItemQuantity());
		final RadioGroup shirtType=(RadioGroup) editProductDialog.findViewById(R.id.radio_shirt_type);
		RadioButton rbHalf=(RadioButton) editProductDialog.findViewById(R.id.radio_half);
		RadioButton rbFull=(RadioButton) editProductDialog.findViewById(R.id.radio_full);
		// The shirt type is preselected from the stored value so that unchanged fields keep their
		// old meaning.
		if(editModel.getItemHalfFull().equals("half"))
		{
			rbHalf.setChecked(true);rbFull.setChecked(false);
			
		}else
		{
			rbHalf.setChecked(false);rbFull.setChecked(true);
		}
		btnCancelDialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editProductDialog.dismiss();
				
			}
		});
		btnEditProduct.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String clubName=null,playerName=null,shirtColor=null,price=null,quantity=null;
				// Validation and pricing mirror showProductDialog exactly, so an edited item is
				// priced by the same 1000/1250 rule.
				int selectedId = shirtType.getCheckedRadioButtonId(); 
			  RadioButton  rbSelected = (RadioButton) editProductDialog.findViewById(selectedId);
			  String halfFull=rbSelected.getTag().toString();
			  Log.v("halfFull=?", halfFull+"");
			  if(!CommonObjects.testEmpty(etQuantity.getText().toString()))
			  {
				  if(Integer.parseInt(etQuantity.getText().toString())>0)
				  {
					  quantity=etQuantity.getText().toString();
				  }else
				  {
					  etQuantity.setError(Html.fromHtml("<font color='black'>Please enter valid quantity</font>"));
				  }
				  
			  }else
			  {
				  etQuantity.setError(Html.fromHtml("<font color='black'>Please enter quantity</font>"));
			  }
			 
			 Log.v("price=?", price+"");
				if(!CommonObjects.testEmpty(etClubName.getText().toString()))
				{
					clubName=etClubName.getText().toString();
				}else
				{
					etClubName.setError(Html.fromHtml("<font color='black'>Please enter club name</font>"));
				}
				if(!CommonObjects.testEmpty(etPlayerName.getText().toString()))
				{
					playerName=etPlayerName.getText().toString();
				}else
				{
					etPlayerName.setError(Html.fromHtml("<font color='black'>Please enter player name or without name if you want no name on the back</font>"));
				}
				
				if(!CommonObjects.testEmpty(etShirtColor.getText().toString()))
				{
					shirtColor=etShirtColor.getText().toString();
				}else
				{
					etShirtColor.setError(Html.fromHtml("<font color='black'>Please enter shirt color/home or away</font>"));
				}
				
				if(clubName!=null && playerName!=null && shirtColor!=null && quantity!=null)
				{
					if(halfFull.equals("half"))
					{
						price=Integer.parseInt(quantity)*1000+"";
					}else
					{
						price=Integer.parseInt(quantity)*1250+"";
					}
					Log.v("qty",quantity+"");
					Log.v("price",price+"");
					Log.v("halffull",halfFull+"");
					// The existing model is changed in place; its stored row, icons and tags are
					// kept, and the row title still reads "Product n".
					editModel.setItemClubName(clubName);
					editModel.setItemHalfFull(halfFull);
					editModel.setItemPlayerName(playerName);
					editModel.setItemPrice(price);
					editModel.setItemShirtColor(shirtColor);
					editModel.setItemQuantity(quantity);
					// The same object is removed and put back at the same index, so the list order
					// and every tag stay the same.
					SSApplication.itemList.remove(position);
					SSApplication.itemList.add(position, editModel);
					editProductDialog.dismiss();
					Toast.makeText(mActivity, "Product Edited Successfully", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
		
	}
	/**
	 * <p>
	 * <b>addCustomField</b>
	 * </p>
	 * <p>
	 * To dynamically add product views according to number of products
	 * </p>
	 */

	protected void addCustomField(ModelItem mModel, final int index) {
		// Each row is horizontal: the title takes weight 1 and each icon 0.2, so the title gets
		// 1/1.4, about 71%, of the row's width.
		LinearLayout llMain=new LinearLayout(mActivity);
		llMain.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llMain.setLayoutParams(params);
		// The row and each clickable child carry the same index, which the handlers parse back
		// into a list position.
		llMain.setTag(index);
		
		
		
		LinearLayout.LayoutParams tvParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		TextView tvCustom=new TextView(mActivity);
		tvCustom.setPadding((int)getActivity().getResources().getDimension(R.dimen.ten), (int)getActivity().getResources().getDimension(R.dimen.ten), (int)getActivity().getResources().getDimension(R.dimen.ten), (int)getActivity().getResources().getDimension(R.dimen.ten));
		tvCustom.setInputType(InputType.TYPE_CLASS_TEXT);
		// The text view's tag is what viewProductDialog receives, so it must match the item's
		// position in the list.
		tvCustom.setTag(index);
		tvCustom.setLayoutParams(tvParams);
		tvCustom.setBackgroundResource(R.drawable.button_curved_white);
		tvCustom.setText("Product "+(index+1));
		tvCustom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a read-only view of the item at the tagged position.
				viewProductDialog(v.getTag().toString());
				
			}
		});
		llMain.addView(tvCustom);
		// The row's views are stored on the model so that delete can remove them and renumber the
		// following items' tags.
		SSApplication.itemList.get(index).setTvTitle(tvCustom);
		// One params object is shared by both icons; height MATCH_PARENT makes them fill the row's
		// height.
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.2f);
		final ImageView editIcon=new ImageView(mActivity);
		editIcon.setLayoutParams(iconParams);
		editIcon.setBackgroundResource(R.drawable.edit_icon);
		editIcon.setTag(index);
		customImageViewList.add(editIcon);
		editIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the edit dialog only when the tag string is non-empty.
				if(!CommonObjects.testEmpty(v.getTag().toString()))
				{
					showEditDialog(v.getTag().toString());
				}
				
			}
		});
		llMain.addView(editIcon);
		SSApplication.itemList.get(index).setIvEdit(editIcon);
		final ImageView delIcon=new ImageView(mActivity);
		delIcon.setLayoutParams(iconParams);
		delIcon.setBackgroundResource(R.drawable.delete_icon);
		delIcon.setTag(index);
		delIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the delete dialog only when the tag string is non-empty.
				if(!CommonObjects.testEmpty(v.getTag().toString()))
				{
					showDeleteDialog(v.getTag().toString());
				}
				
			}
		});
		llMain.addView(delIcon);
		SSApplication.itemList.get(index).setIvDel(delIcon);
		customLinearList.add(llMain);
		SSApplication.itemList.get(index).setLlCustom(llMain);
		// The row goes into the container before its spacer, so each product shows as a row
		// followed by a gap.
		llCustom.addView(llMain);
		
		// A spacer of the "twenty" dimension follows each row; it is stored on the model so delete
		// can remove it too.
		View view=new View(mActivity);
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) getActivity().getResources().getDimension(R.dimen.twenty));
		view.setLayoutParams(params2);
		view.setTag(index);
		SSApplication.itemList.get(index).setGapView(view);
		llCustom.addView(view);
		
	}
	/**
	 * <p>
	 * <b>viewProductDialog</b>
	 * </p>
	 * <p>
	 * To show a dialog to view an already order product's details
	 * </p>
	 *@param pos position of product to be seen
	 */
	protected void viewProductDialog(String pos) {
		
		// The position comes from the tag string of the clicked row title.
		final int position=Integer.parseInt(pos);
		ModelItem viewModel=SSApplication.itemList.get(position);
		dialogViewProduct=new Dialog(mActivity, R.style.NewDialog);
		dialogViewProduct.setContentView(R.layout.dialog_view_product);
		dialogViewProduct.show();
		// Cancelable, so back or an outside touch closes it; the dialog only shows the item's
		// values and has no buttons of its own.
		dialogViewProduct.setCancelable(true);
		TextView tvClubName=(TextView)dialogViewProduct.findViewById(R.id.tv_club_name);
		tvClubName.setText(viewModel.getItemClubName());
		TextView tvPlayerName=(TextView)dialogViewProduct.findViewById(R.id.tv_player_name);
		tvPlayerName.setText(viewModel.getItemPlayerName());
		TextView tvShirtColor=(TextView)dialogViewProduct.findViewById(R.id.tv_shirt_color);
		tvShirtColor.setText(viewModel.getItemShirtColor());
		final RadioGroup group=(RadioGroup) dialogViewProduct.findViewById(R.id.radio_shirt_type);
		RadioButton rbHalf=(RadioButton) dialogViewProduct.findViewById(R.id.radio_half);
		RadioButton rbFull=(RadioButton) dialogViewProduct.findViewById(R.id.radio_full);
		TextView tvQuantity=(TextView) dialogViewProduct.findViewById(R.id.tv_quantity);
		tvQuantity.setText(viewModel.getItemQuantity());
		// Only the radio buttons reflect the stored shirt type; the group itself is not read here.
		if(viewModel.getItemHalfFull().equals("half"))
		{
			rbHalf.setChecked(true);rbFull.setChecked(false);
			
		}else
		{
			rbHalf.setChecked(false);rbFull.setChecked(true);
		}
		
		
		
	}
	/**
	 * <p>
	 * <b>showDeleteDialog</b>
	 * </p>
	 * <p>
	 *To show a dialog to remove a product from order
	 * </p>
	 *@param pos position of proudct in list
	 */
	

	protected void showDeleteDialog(String pos) {
		
		// The position comes from the tag string of the clicked delete icon; the dialog shows the
		// item so the user can confirm which one goes.
		final int position=Integer.parseInt(pos);
		ModelItem deleteModel=SSApplication.itemList.get(position);
		deleteProductDialog=new Dialog(mActivity, R.style.NewDialog);
		deleteProductDialog.setContentView(R.layout.dialog_delete_product);
		deleteProductDialog.show();
		Button btnDeleteProduct=(Button)deleteProductDialog.findViewById(R.id.btn_delete_product);
		Button btnCancelDialog=(Button) deleteProductDialog.findViewById(R.id.btn_cancel);
		TextView tvClubName=(TextView)deleteProductDialog.findViewById(R.id.tv_club_name);
		tvClubName.setText(deleteModel.getItemClubName());
		TextView tvPlayerName=(TextView)deleteProductDialog.findViewById(R.id.tv_player_name);
		tvPlayerName.setText(deleteModel.getItemPlayerName());
		TextView tvShirtColor=(TextView)deleteProductDialog.findViewById(R.id.tv_shirt_color);
		tvShirtColor.setText(deleteModel.getItemShirtColor());
		final RadioGroup group=(RadioGroup) deleteProductDialog.findViewById(R.id.radio_shirt_type);
		RadioButton rbHalf=(RadioButton) deleteProductDialog.findViewById(R.id.radio_half);
		RadioButton rbFull=(RadioButton) deleteProductDialog.findViewById(R.id.radio_full);
		TextView tvQuantity=(TextView) deleteProductDialog.findViewById(R.id.tv_quantity);
		tvQuantity.setText(deleteModel.getItemQuantity());
		if(deleteModel.getItemHalfFull().equals("half"))
		{
			rbHalf.setChecked(true);rbFull.setChecked(false);
			
		}else
		{
			rbHalf.setChecked(false);rbFull.setChecked(true);
		}
		btnCancelDialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteProductDialog.dismiss();
				
			}
		});
		btnDeleteProduct.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.v("before SSApplication.itemListsize??", SSApplication.itemList.size()+"");
				// The row and spacer references are read from the item before it is removed, since
				// they are reachable only through it.
				LinearLayout layoutToRemove=SSApplication.itemList.get(position).getLlCustom();
				View viewToRemove=SSApplication.itemList.get(position).getGapView();
				llCustom.removeView(layoutToRemove);
				llCustom.removeView(viewToRemove);
				SSApplication.itemList.remove(position);
				// shift the stored positions of the following products down by one
				for(int i=position;i<SSApplication.itemList.size();i++)
				{
					// For example, deleting index 1 from items tagged 0,1,2,3 leaves the old 2 and
					// 3 tagged 1 and 2, so later clicks parse the right positions.
					int tag=Integer.parseInt(SSApplication.itemList.get(i).getIvDel().getTag().toString());
					tag=tag-1;
					SSApplication.itemList.get(i).getIvDel().setTag(tag );
					SSApplication.itemList.get(i).getIvEdit().setTag(tag);
					SSApplication.itemList.get(i).getTvTitle().setTag(tag);
				}
					deleteProductDialog.dismiss();
				
				Log.v("after SSApplication.itemListsize??", SSApplication.itemList.size()+"");
				Toast.makeText(mActivity, "Product Deleted Successfully", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * <p>
	 * <b>setUpViews</b>
	 * </p>
	 * <p>
	 *To initialize views 
	 * </p>
	 */

	private void setUpViews() {
		
		// IDs come from the fragment_order layout; each lookup must succeed before any listener or
		// row is attached.
		llCustom=(LinearLayout) mView.findViewById(R.id.ll_custom);
		btnAddProduct=(Button) mView.findViewById(R.id.btn_add_product);
		btnPlaceOrder=(Button) mView.findViewById(R.id.btn_place_order);
		etAddress=(EditText) mView.findViewById(R.id.et_address);
		etEmail=(EditText) mView.findViewById(R.id.et_email);
		etName=(EditText) mView.findViewById(R.id.et_name);
		etPhone=(EditText) mView.findViewById(R.id.et_phone);
	}

}
