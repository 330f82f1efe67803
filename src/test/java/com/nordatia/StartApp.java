package com.nordatia;

import android.view.View;
import android.widget.TabHost;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;

/**
 * The app's start (README): launches it, lets it settle, and prints what the screen shows.
 * Not one of the tests; run it with -Dtest=StartApp.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		launch();
		final long settled = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > settled);
		ActionBar actionBar = activity.getSupportActionBar();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		System.out.println("== Action bar ==\n" + texts(actionBar.getCustomView()));
		System.out.println("== Tabs ==\n" + texts(tabHost.getTabWidget()));
		View screen = activity.findViewById(R.id.realtabcontent);
		System.out.println("== " + tabHost.getCurrentTabTag() + ": "
				+ activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass().getSimpleName()
				+ " ==\n" + texts(screen));
		System.out.println("== Mail received by the stand-in ==");
		for (javax.mail.internet.MimeMessage message : com.nordatia.stubs.StandIns.mail.getReceivedMessages()) {
			System.out.println(message.getSubject() + "\n" + message.getContent());
		}
	}
}
