/*
 * Fills in the inquiry and order forms on the Place Order tab and checks what reaches the mail
 * server that StandIns runs. It covers field errors and toasts for bad input, product prices as
 * products are added, edited and deleted, the total in the confirm dialog, and each mail's
 * subject, recipient and body. Before each test the base class empties the mailbox and the shared
 * product list.
 */
package com.nordatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordatia.albums.AlbumFragment;
import com.nordatia.placeorder.ModelItem;
import com.nordatia.placeorder.PlaceOrderFragment;
import com.nordatia.stubs.StandIns;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The inquiry, the order's products, and the order, mailed to the SMTP stand-in. */
public class OrderTest extends AppTestCase {

	/**
	 * Each form is reached the same way: launch, switch to the Place Order tab, then press the
	 * menu button.
	 */
	private void open(int menuButton) throws Exception {
		launch();
		tab(1);
		click(menuButton);
	}

	private static String error(Object where, int id) {
		// A field with no error set returns null, and the tests treat that as having no error.
		CharSequence error = field(where, id).getError();
		return error == null ? null : error.toString();
	}

	private MimeMessage mailAfterToast(String toast) throws Exception {
		// The toast appears once sending has ended; by then the form has gone back to the Place
		// Order menu, and exactly one mail must have arrived.
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen() instanceof PlaceOrderFragment);
		assertEquals(1, StandIns.mail.getReceivedMessages().length);
		return StandIns.mail.getReceivedMessages()[0];
	}

	/** Types the customer's name, email and phone, and the form's last field. */
	private void customer(int lastField, String last) {
		type(activity, R.id.et_name, "Ann Buyer");
		type(activity, R.id.et_email, "ann@example.org");
		type(activity, R.id.et_phone, "0712345678");
		type(activity, lastField, last);
	}

	/** The text as sent: SMTP carries its lines with CRLF. */
	private static String body(MimeMessage mail) throws Exception {
		return ((String) mail.getContent()).replace("\r\n", "\n");
	}

	@Test
	public void anInquiryIsMailedThenTheScreenGoesBack() throws Exception {
		open(R.id.btn_place_inquiry);
		customer(R.id.et_inquiry, "Do you have size XL?");
		// This button has the same id as the menu button that opened the form; on this screen it
		// sends the inquiry.
		click(R.id.btn_place_inquiry);
		MimeMessage mail = mailAfterToast("Inquiry Placed");
		assertEquals("New Inquiry..", mail.getSubject());
		assertEquals("inbox@example.com", mail.getAllRecipients()[0].toString());
		assertEquals("\nCustomer Name: Ann Buyer\nCustomer Email: ann@example.org\nCustomer Contact Number: 0712345678"
				+ "\nInquiry:\nDo you have size XL?", body(mail));
	}

	@Test
	public void anInquiryWithEmptyOrBadFieldsShowsErrorsAndSendsNothing() throws Exception {
		open(R.id.btn_place_inquiry);
		type(activity, R.id.et_email, "not-an-address");
		type(activity, R.id.et_phone, "   ");
		type(activity, R.id.et_inquiry, "Hello");
		click(R.id.btn_place_inquiry);
		// All fields are checked in one pass: a bad address, a missing name and a blank-only phone
		// number each get their own error, and the filled-in inquiry gets none.
		assertEquals("Please enter all values", ShadowToast.getTextOfLatestToast());
		assertEquals("Please enter valid email", error(activity, R.id.et_email));
		assertEquals("Please enter name", error(activity, R.id.et_name));
		assertEquals("Please enter contact number", error(activity, R.id.et_phone));
		assertNull(error(activity, R.id.et_inquiry));
		type(activity, R.id.et_email, "");
		click(R.id.btn_place_inquiry);
		// An empty address gets the missing-email error instead of the invalid-email one.
		assertEquals("Please enter email", error(activity, R.id.et_email));
		// The pause gives any wrongly started send time to reach the server before the mail count
		// is checked.
		Thread.sleep(300);
		assertEquals(0, StandIns.mail.getReceivedMessages().length);
	}

	private void addProduct(String club, String quantity, boolean full) {
		click(R.id.btn_add_product);
		Dialog dialog = dialog();
		type(dialog, R.id.et_club_name, club);
		type(dialog, R.id.et_player_name, "Player " + club);
		type(dialog, R.id.et_shirt_color, "Home");
		type(dialog, R.id.et_quantity, quantity);
		((RadioButton) dialog.findViewById(full ? R.id.radio_full : R.id.radio_half)).setChecked(true);
		// The dialog's submit button has the same id as the screen's add button, so it is looked
		// up through the dialog.
		click(dialog, R.id.btn_add_product);
	}

	/** The row of the product shown N-th, and its title (0), edit (1) or delete (2) view. */
	private View row(int n, int part) {
		// Product rows are the even children of the container, so product n is child 2n.
		return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_custom)).getChildAt(2 * n)).getChildAt(part);
	}

	@Test
	public void productsArePricedViewedEditedAndDeleted() throws Exception {
		open(R.id.btn_place_new_order);
		addProduct("City", "2", false);
		addProduct("United", "3", true);
		assertEquals("Product Added Successfully", ShadowToast.getTextOfLatestToast());
		addProduct("Rovers", "0", false);
		// A quantity of 0 is refused: the dialog stays open and the list still holds two products.
		assertEquals("Please enter valid quantity", error(dialog(), R.id.et_quantity));
		assertTrue(dialog().isShowing());
		assertEquals(2, SSApplication.itemList.size());
		// These prices work out to 1000 per half-sleeve item and 1250 per full-sleeve item: 2 x
		// 1000 = 2000 and 3 x 1250 = 3750.
		assertEquals("2000", SSApplication.itemList.get(0).getItemPrice());
		assertEquals("3750", SSApplication.itemList.get(1).getItemPrice());
		assertEquals("Product 1", ((TextView) row(0, 0)).getText().toString());

		click(row(1, 0));
		// Tapping a title shows the product read-only, with its saved sleeve choice checked.
		assertEquals("United\nPlayer United\nHome\n3\nHalf sleeves\nFull sleeves\n", texts(dialog().findViewById(R.id.tv_club_name).getRootView()));
		assertTrue(((RadioButton) dialog().findViewById(R.id.radio_full)).isChecked());

		click(row(0, 1));
		type(dialog(), R.id.et_quantity, "4");
		((RadioButton) dialog().findViewById(R.id.radio_full)).setChecked(true);
		click(dialog(), R.id.btn_edit_product);
		assertEquals("Product Edited Successfully", ShadowToast.getTextOfLatestToast());
		ModelItem edited = SSApplication.itemList.get(0);
		// Four full-sleeve items at 1250 each come to 5000, and the sleeve choice is stored as a
		// lower-case word.
		assertEquals("5000", edited.getItemPrice());
		assertEquals("full", edited.getItemHalfFull());

		// deleting the first product moves the second to index 0, and its row keeps working
		click(row(0, 2));
		click(dialog(), R.id.btn_delete_product);
		assertEquals("Product Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, SSApplication.itemList.size());
		// After the delete, row 0 belongs to the remaining product and must edit that one; 1 x
		// 1250 = 1250, still with full sleeves.
		click(row(0, 1));
		assertEquals("United", ((EditText) dialog().findViewById(R.id.et_club_name)).getText().toString());
		type(dialog(), R.id.et_quantity, "1");
		click(dialog(), R.id.btn_edit_product);
		assertEquals("1250", SSApplication.itemList.get(0).getItemPrice());
	}

	@Test
	public void anOrderIsCheckedThenMailedWithItsTotalAndPaymentMode() throws Exception {
		open(R.id.btn_place_new_order);
		click(R.id.btn_place_order);
		assertEquals("Please enter all values", ShadowToast.getTextOfLatestToast());
		// Empty fields fail before the product check, so the customer details must be filled in
		// before the missing-products toast can appear.
		assertEquals("Please enter address", error(activity, R.id.et_address));
		assertEquals("Please enter email", error(activity, R.id.et_email));
		customer(R.id.et_address, "1 High Street");
		click(R.id.btn_place_order);
		assertEquals("Please add products to place order", ShadowToast.getTextOfLatestToast());

		addProduct("City", "2", false);
		addProduct("United", "1", true);
		click(R.id.btn_place_order);
		TextView total = (TextView) dialog().findViewById(R.id.tv_total_price);
		// 2000 for two half-sleeve items plus 1250 for one full-sleeve item makes 3250.
		assertEquals("Total Price: Rs. 3250/-", total.getText().toString());
		click(dialog(), R.id.btn_cancel);
		assertFalse(dialog().isShowing());

		click(R.id.btn_place_order);
		// Choosing the payment option tagged cod adds 200 to the total, so 3250 becomes 3450.
		click(dialog().findViewById(R.id.radio_payment_type).findViewWithTag("cod"));
		assertEquals("Total Price: Rs. 3450/-", ((TextView) dialog().findViewById(R.id.tv_total_price)).getText().toString());
		click(dialog(), R.id.btn_confirm_order);
		MimeMessage mail = mailAfterToast("Order placed successfully");
		assertEquals("New Order...", mail.getSubject());
		assertEquals("orders@shop.example", mail.getAllRecipients()[0].toString());
		String body = body(mail);
		// Each part is searched for separately, so neither their order nor the text between them
		// is checked.
		for (String part : new String[] { "Customer Name: Ann Buyer", "Customer Email: ann@example.org",
				"Customer Contact: 0712345678", "Customer Address: 1 High Street", "Product 1\n\nClub Name: City",
				"Half/Full :half", "Price :2000", "Product 2\n\nClub Name: United", "Half/Full :full",
				"Price :1250", "Total Price : 3450", "Payment Mode: Cash On Delivery" }) {
			assertTrue(part, body.contains(part));
		}
	}

	@Test
	public void mailSentWhileThePhoneTurnsArrivesAndTheAppGoesOn() throws Exception {
		open(R.id.btn_place_inquiry);
		customer(R.id.et_inquiry, "Do you have size XL?");
		click(R.id.btn_place_inquiry);
		rotateOnceMailed(1);

		tab(1);
		click(R.id.btn_place_new_order);
		customer(R.id.et_address, "1 High Street");
		addProduct("City", "2", false);
		click(R.id.btn_place_order);
		click(dialog(), R.id.btn_confirm_order);
		// The mail count is the total since the mailbox was emptied, so this wait asks for 2.
		rotateOnceMailed(2);
	}

	/** Turns the phone once the mail has come, before the screen hears that it was sent. */
	private void rotateOnceMailed(int mails) throws Exception {
		// Waits up to 15 s for the mail count to reach the given total.
		assertTrue(StandIns.mail.waitForIncomingEmail(15000, mails));
		rotate();
		settle();
		// The recreated activity starts on the albums tab, and the late send result must not
		// finish the activity.
		assertTrue(screen() instanceof AlbumFragment);
		assertFalse(activity.isFinishing());
	}
}
