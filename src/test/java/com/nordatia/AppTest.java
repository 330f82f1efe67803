/*
 * Tests the frame around the screens: the title bar, the four tabs in order with state-list icons,
 * and the root screen each tab opens. Each tab keeps its own stack of screens. The back key pops
 * that stack, and at a tab's root it asks for a second press before the activity finishes.
 */
package com.nordatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nordatia.albums.AlbumFragment;
import com.nordatia.contact.ContactUsFragment;
import com.nordatia.placeorder.OrderFragment;
import com.nordatia.placeorder.PlaceInquiryFragment;
import com.nordatia.placeorder.PlaceOrderFragment;
import com.nordatia.sizechart.SizeChartFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start, the tabs and their stacks, the back key, the Place Order menu. */
public class AppTest extends AppTestCase {

	@Test
	public void startShowsTitleTabsAndAlbumsFirst() throws Exception {
		launch();
		assertEquals("SS Sports Shop", ((TextView) activity.getSupportActionBar().getCustomView()
				.findViewById(R.id.tv_actionbar_title)).getText().toString());
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		// texts joins the labels of the visible tabs in order, each followed by a newline.
		assertEquals("Albums\nPlace Order\nSize Chart\nContact Us\n", texts(tabs));
		for (int i = 0; i < 4; i++) {
			assertTrue(((ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.icon)).getDrawable() instanceof StateListDrawable);
		}
		assertTrue(screen() instanceof AlbumFragment);

		tab(1);
		assertTrue(screen() instanceof PlaceOrderFragment);
		tab(2);
		assertTrue(screen() instanceof SizeChartFragment);
		tab(3);
		assertTrue(screen() instanceof ContactUsFragment);
	}

	@Test
	public void placeOrderButtonsOpenInquiryAndOrderOnTheSameTab() throws Exception {
		launch();
		tab(1);
		click(R.id.btn_place_inquiry);
		assertTrue(screen() instanceof PlaceInquiryFragment);
		// The inquiry screen was pushed on top of the Place Order menu in the static stack map, so
		// this tab has two entries.
		assertEquals(2, FragmentChangeActivity.mStacks.get(SSApplication.TAB_PlaceOrder).size());

		// each tab keeps its own stack
		tab(0);
		assertTrue(screen() instanceof AlbumFragment);
		tab(1);
		assertTrue(screen() instanceof PlaceInquiryFragment);

		// Back pops the tab's stack; the fragment change runs on the main looper, so the looper is
		// idled before the menu button is looked up.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.btn_place_new_order);
		assertTrue(screen() instanceof OrderFragment);
	}

	@Test
	public void backPopsTheTabThenAsksOnceMoreAtItsRoot() throws Exception {
		launch();
		tab(1);
		click(R.id.btn_place_inquiry);
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen() instanceof PlaceOrderFragment);
		assertFalse(activity.isFinishing());

		// At the tab's root, the first back press only shows the warning toast.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.click_once_more), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// the warning lasts 2 s: later, a single back only warns again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// Clearing the toast record means the next check sees a new warning, not the one shown
		// before.
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.click_once_more), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// A second press inside the window finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
