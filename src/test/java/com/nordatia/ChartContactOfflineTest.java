/*
 * Tests the size chart tab and the zoom activity it opens, the Contact us rows, and the app
 * without a network. The zoom check sends hand-built pinch and drag events to a TouchImageView and
 * then reads its image matrix. The offline checks switch the shadow ConnectivityManager's active
 * network off and back on. On each screen they expect a new internet dialog, or a toast from
 * buttons that check the network again.
 */
package com.nordatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.ImageView;

import com.nordatia.sizechart.SizeChartFragment;
import com.nordatia.utils.ActivityZoomImage;
import com.nordatia.utils.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The size chart and its zoom screen, Contact us, and the screens offline. */
public class ChartContactOfflineTest extends AppTestCase {

	/**
	 * getValues fills in the 3x3 matrix row by row, so MSCALE_X and MTRANS_X pick out the
	 * horizontal scale and the horizontal shift.
	 */
	private static float[] values(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	/** Sends one touch event with a pointer at each x, all on the same line. */
	private static void touch(ImageView view, int action, float... xs) {
		// Pointer ids equal their index, so the same finger keeps the same id across calls; y
		// stays at 200 and only x changes.
		PointerProperties[] properties = new PointerProperties[xs.length];
		PointerCoords[] coords = new PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		// The other arguments are zeros and ones: times, meta and button state, precisions,
		// device, edge flags, source and flags.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void chartsLoadAndEachOpensTheZoomScreenWhereAPinchZooms() throws Exception {
		launch();
		tab(2);
		ImageView half = (ImageView) activity.findViewById(R.id.iv_image_half);
		ImageView full = (ImageView) activity.findViewById(R.id.iv_image_full);
		waitUntil(() -> loaded(half) && loaded(full));

		full.performClick();
		// Each chart passes its own image URL to the zoom screen in the userImage extra.
		assertEquals("https://cdn.example/charts/full.jpg", shadowOf(activity).getNextStartedActivity().getStringExtra("userImage"));
		half.performClick();
		Intent zoomIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityZoomImage.class.getName(), zoomIntent.getComponent().getClassName());
		assertEquals("https://cdn.example/charts/half.jpg", zoomIntent.getStringExtra("userImage"));

		ActivityController<ActivityZoomImage> zoom = Robolectric.buildActivity(ActivityZoomImage.class, zoomIntent).setup();
		TouchImageView image = (TouchImageView) zoom.get().findViewById(R.id.iv_profile_zoom);
		waitUntil(() -> loaded(image));
		// This value is read after the image loads and before any touch; the first touch copies
		// the fitted matrix, so this is the starting scale.
		float fitted = values(image)[Matrix.MSCALE_X];
		touch(image, MotionEvent.ACTION_DOWN, 60);
		// The index shifted into the action marks pointer 1 as the one going down, which starts a
		// pinch with a 200 px span.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260);
		for (int step = 1; step <= 5; step++) {
			// Five steps of 10 px outward on each side widen the span from 200 to 300, a scale of
			// about 1.5, well above the 1.2 the test asks for.
			touch(image, MotionEvent.ACTION_MOVE, 60 - 10 * step, 260 + 10 * step);
		}
		// In the pointer-up event, pointer 0 is at x 10, so the view keeps 10 as its last x.
		touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 310);
		float zoomed = values(image)[Matrix.MSCALE_X];
		assertTrue(fitted + " -> " + zoomed, zoomed > fitted * 1.2f);
		// a zoomed image moves with a drag
		float left = values(image)[Matrix.MTRANS_X];
		// The pinch has ended and the scale is above 1, so this move drags the image: going from
		// 10 to 40 shifts it by 30.
		touch(image, MotionEvent.ACTION_MOVE, 40);
		assertEquals(left + 30, values(image)[Matrix.MTRANS_X], 0.01f);

		zoom.get().onBackPressed();
		assertTrue(zoom.get().isFinishing());
		assertTrue(screen() instanceof SizeChartFragment);
	}

	@Test
	public void contactRowsAskThenStartTheirIntent() throws Exception {
		launch();
		tab(3);
		click(R.id.ll_email);
		assertEquals("Are you sure you want to email?\nNo\nYes\n", texts(dialog().findViewById(R.id.dialog_contact_us_title).getRootView()));
		click(dialog(), R.id.btn_no);
		assertNull(shadowOf(activity).getNextStartedActivity());
		click(R.id.ll_email);
		click(dialog(), R.id.btn_yes);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("contact@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		click(R.id.ll_call);
		click(dialog(), R.id.btn_yes);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel: 0123456789", call.getDataString());

		click(R.id.ll_website);
		assertEquals("Are you sure you want to visit the facebook page?\nNo\nYes\n", texts(dialog().findViewById(R.id.dialog_contact_us_title).getRootView()));
		click(dialog(), R.id.btn_yes);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.facebook.com/example.shop", page.getDataString());
	}

	/**
	 * network(false) saves the active network here and network(true) puts it back, so a test must
	 * turn the network off before it turns it on.
	 */
	private static NetworkInfo online;

	private static void network(boolean on) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			online = connectivity.getActiveNetworkInfo();
		}
		shadowOf(connectivity).setActiveNetworkInfo(on ? online : null);
	}

	/** The internet dialog shown last; it must be a new one, still showing. */
	private static AlertDialog internetDialog(AlertDialog before) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A different object shows that the screen raised a dialog of its own, not that the
		// previous one is still the latest.
		assertNotSame(before, dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Please connect to the internet", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void offlineEveryScreenShowsTheInternetDialog() throws Exception {
		network(false);
		launch();
		AlertDialog shown = internetDialog(null);
		tab(2);
		shown = internetDialog(shown);
		tab(3);
		shown = internetDialog(shown);
		// On this tab the dialog is checked after the inquiry screen opens, and again after going
		// back and opening the order screen.
		tab(1);
		click(R.id.btn_place_inquiry);
		shown = internetDialog(shown);
		activity.onBackPressed();
		settle();
		click(R.id.btn_place_new_order);
		internetDialog(shown);
	}

	@Test
	public void buttonsThatCheckAgainToastWhenTheNetworkHasDropped() throws Exception {
		launch();
		tapItem(R.id.gv_album, 0);
		network(false);
		click(R.id.btn_load_more);
		assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
		// Load more only shows a toast; the latest dialog is not showing.
		assertFalse(dialog().isShowing());

		network(true);
		tab(1);
		click(R.id.btn_place_inquiry);
		// The inquiry screen was opened while online; its submit button has the same id as the
		// menu button that opened it.
		network(false);
		ShadowToast.reset();
		click(R.id.btn_place_inquiry);
		assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
	}
}
