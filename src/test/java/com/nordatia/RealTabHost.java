package com.nordatia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host's part: Robolectric's own shadows of TabHost and TabSpec fake the tabs (no current tab on
 * the first addTab, indicators outside the TabWidget); these empty shadows let Android's real
 * classes run instead, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * TabSpec needs its own empty shadow as well, or Robolectric's faked TabSpec would still take
	 * its place.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
