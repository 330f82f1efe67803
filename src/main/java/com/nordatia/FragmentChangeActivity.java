/*
 * Hosts four tabs that each keep their own stack of fragments, all shown in one shared content
 * area. Setup builds the stacks, registers the tab listener and then adds the tabs, so the
 * listener pushes each tab's root fragment the first time it is selected. Later screens are added
 * with pushFragments and removed with popFragments, and Back walks the current tab's stack before
 * it exits the app. The stacks are static, so fragments from other classes can reach them through
 * this activity.
 */
package com.nordatia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nordatia.albums.AlbumFragment;
import com.nordatia.contact.ContactUsFragment;
import com.nordatia.placeorder.PlaceOrderFragment;
import com.nordatia.sizechart.SizeChartFragment;
import com.nordatia.utils.ActionbarUtil;

import java.util.HashMap;
import java.util.Stack;

public class FragmentChangeActivity extends SherlockFragmentActivity {

	/**
	 * Maps each tab tag to that tab's history; the top element is the fragment on screen for that
	 * tab. It is rebuilt in setFunctionality, so it only holds the four known tags.
	 */
	public static HashMap<String, Stack<Fragment>> mStacks;
	private TabHost mTabHost;
	/**
	 * Tag of the selected tab, set only by the tab listener; Back and activity results use it to
	 * find the stack.
	 */
	private String mCurrentTab;
	public boolean doubleBackToExitPressedOnce;
	ActionBar actionBar;
	TextView tvActionBarTitle;
	ActionbarUtil actionbarUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_change_activity);

		actionBarSetup();
		setFunctionality();
	}

	private void actionBarSetup() {
		this.actionbarUtil = new ActionbarUtil(this);
		actionbarUtil.setupActionbar("SS Sports Shop");
	}

	/**
	 * Pass shouldAdd as false to show a fragment that is already on top of its stack, as the tab
	 * listener does when a visited tab is selected again, so it is not pushed twice.
	 */
	public void pushFragments(String tag, Fragment fragment,
			boolean shouldAnimate, boolean shouldAdd) {
		if (shouldAdd)
			mStacks.get(tag).push(fragment);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (shouldAnimate)
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		ft.replace(R.id.realtabcontent, fragment);
		ft.commit();
	}

	private void setFunctionality() {
		mStacks = new HashMap<String, Stack<Fragment>>();
		mStacks.put(SSApplication.TAB_Albums, new Stack<Fragment>());
		mStacks.put(SSApplication.TAB_PlaceOrder, new Stack<Fragment>());
		mStacks.put(SSApplication.TAB_SizeChart, new Stack<Fragment>());
		mStacks.put(SSApplication.TAB_Contact, new Stack<Fragment>());

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The listener is registered before any tab is added because adding the first tab selects
		// it, and that selection must push the Albums root fragment.
		mTabHost.setOnTabChangedListener(listener);
		mTabHost.setup();

		initializeTabs();

	}

	public void initializeTabs() {

		TabHost.TabSpec spec = mTabHost.newTabSpec(SSApplication.TAB_Albums);
		// All four tabs return the same content view; the fragment transactions, not the TabHost,
		// decide what appears in it.
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		spec.setIndicator(createTabView(R.drawable.selector_albums, "Albums"));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(SSApplication.TAB_PlaceOrder);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		spec.setIndicator(createTabView(R.drawable.selector_place_order,
				"Place Order"));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(SSApplication.TAB_SizeChart);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		spec.setIndicator(createTabView(R.drawable.selector_size_chart,
				"Size Chart"));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(SSApplication.TAB_Contact);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		spec.setIndicator(createTabView(R.drawable.selector_contact_us,
				"Contact Us"));
		mTabHost.addTab(spec);

	}

	/**
	 * Builds a tab indicator from the tabs_icon layout with the given drawable and label.
	 */
	private View createTabView(int id, String txt) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setImageDrawable(getResources().getDrawable(id));

		TextView tv_title = (TextView) view.findViewById(R.id.txtAppName);
		tv_title.setText(txt);
		return view;
	}

	public void setCurrentTab(int val) {
		mTabHost.setCurrentTab(val);
	}

	/**
	 * Needs at least two fragments on the current stack. The one below the top is read before the
	 * pop; for a stack [A, B], A is chosen, B is popped and A replaces B with the reverse slide
	 * animation.
	 */
	public void popFragments() {
		/**
		 * Select the second last fragment in current tab's stack..
		 * which will be shown after the fragment transaction given below
		 */
		Fragment fragment = mStacks.get(mCurrentTab).elementAt(
				mStacks.get(mCurrentTab).size() - 2);

		mStacks.get(mCurrentTab).pop();
		/*
		 * pop current fragment from stack.. Remove the last fragment from main
		 * fragment
		 */

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		ft.replace(R.id.realtabcontent, fragment);
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// A true result from the top fragment means it handled Back itself and nothing else
		// happens here.
		if (((BaseFragment) mStacks.get(mCurrentTab).lastElement())
				.onBackPressed()) {
		} else {
			System.gc();
			if (((BaseFragment) mStacks.get(mCurrentTab).lastElement())
					.onBackPressed()) {
			} else {
				// Only the root fragment is left, so Back exits the app, but only when pressed
				// twice within 2000 ms.
				if (mStacks.get(mCurrentTab).size() == 1) {
					// exit app on second click of back button
					if (doubleBackToExitPressedOnce) {
						super.onBackPressed();
						doubleBackToExitPressedOnce = false;
					} else {
						doubleBackToExitPressedOnce = true;

						Toast.makeText(
								FragmentChangeActivity.this,
								getResources().getString(
										R.string.click_once_more),
								Toast.LENGTH_SHORT).show();

						// Clears the flag after two seconds, so a later single press shows the
						// toast again instead of exiting.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								doubleBackToExitPressedOnce = false;
							}
						}, 2000);

					}
				} else {
					// Deeper than the root, so Back returns to the previous screen of this tab.
					popFragments();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the fragment on top of the current tab; an empty stack gets nothing.
		if (mStacks.get(mCurrentTab).size() != 0) {
			mStacks.get(mCurrentTab).lastElement()
					.onActivityResult(requestCode, resultCode, data);
		}
	}

	TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
		public void onTabChanged(String tabId) {

			mCurrentTab = tabId;
			// First visit to this tab: create its root fragment and push it. Tags not listed here
			// push nothing.
			if (mStacks.get(tabId).size() == 0) {

				if (tabId.equals(SSApplication.TAB_Albums)) {
					pushFragments(tabId, new AlbumFragment(), false, true);
				} else if (tabId.equals(SSApplication.TAB_PlaceOrder)) {
					pushFragments(tabId, new PlaceOrderFragment(), false, true);
				} else if (tabId.equals(SSApplication.TAB_SizeChart)) {
					pushFragments(tabId, new SizeChartFragment(), false, true);
				} else if (tabId.equals(SSApplication.TAB_Contact)) {
					pushFragments(tabId, new ContactUsFragment(), false, true);
				}

			} else {
				// Tab seen before: redisplay its top fragment without pushing it again.
				pushFragments(tabId, mStacks.get(tabId).lastElement(), false,
						false);
			}
		}
	};
}
