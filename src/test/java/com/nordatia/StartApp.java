package com.nordatia;

import android.widget.TabHost;

import org.junit.Test;

/**
 * The app's start (README): starts the stand-ins, launches the app, lets it settle, and prints
 * what the screen shows. Not one of the tests; run it with -Dtest=StartApp.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		launch();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		System.out.println("== Action bar ==\n" + texts(activity.getSupportActionBar().getCustomView()));
		System.out.println("== Tabs ==\n" + texts(tabHost.getTabWidget()));
		System.out.println("== " + screen().getClass().getSimpleName() + " ==\n"
				+ texts(activity.findViewById(R.id.realtabcontent)));
	}
}
