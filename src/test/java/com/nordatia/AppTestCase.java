package com.nordatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordatia.stubs.StandIns;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-ins and the app as Android does: the manifest's launcher activity, in the
 * manifest's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected FragmentChangeActivity activity;
	private ActivityController<? extends Activity> controller;

	@Before
	public void startApp() throws Exception {
		StandIns.start();
		// Every test starts with empty mailboxes, so a test can count exactly its own mails.
		StandIns.mail.purgeEmailFromAllMailboxes();
		// The item list is static in SSApplication, so products from an earlier test would remain
		// without this clear.
		SSApplication.itemList.clear();
	}

	protected FragmentChangeActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This starts whichever activity the manifest names as launcher, rather than a class named
		// here.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric
				.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup();
		activity = (FragmentChangeActivity) controller.get();
		settle();
		return activity;
	}

	/** Turns the phone: Android makes the activity anew, and the screens it showed are left. */
	protected void rotate() {
		// The controller survives the recreate, but the activity is a new object and must be read
		// again.
		controller.recreate();
		activity = (FragmentChangeActivity) controller.get();
	}

	/** Waits until no loader shows: every network call of the screen has come back. */
	protected void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// Only a ProgressDialog that is showing blocks. Any other latest dialog, or none, counts
		// as settled.
		waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The fragment on top of the current tab, which is the one shown. */
	protected Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	protected void tab(int index) throws Exception {
		((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
		settle();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item at that position of a grid, once the grid shows it. */
	protected void tapItem(int grid, int position) throws Exception {
		GridView gridView = (GridView) activity.findViewById(grid);
		// A grid only has child views after its adapter is set and frames have run.
		waitUntil(() -> gridView.getChildCount() > position);
		gridView.performItemClick(gridView.getChildAt(position), position, position);
		settle();
	}

	/** True once Picasso has put the loaded picture, not the placeholder, into the view. */
	protected static boolean loaded(ImageView view) {
		return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
	}

	/** A field of the activity's screen or of a dialog. */
	protected static EditText field(Object where, int id) {
		return (EditText) (where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((Activity) where).findViewById(id));
	}

	protected static void type(Object where, int id, String text) {
		field(where, id).setText(text);
	}

	/** Runs the main looper, frames included, while worker threads go on, until the condition holds. */
	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// The limit is 15 s in all. Each round runs 20 ms of looper time, then sleeps 20 ms so
		// worker threads can progress.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** The texts of every shown TextView (buttons too) below the view, in order. */
	protected static String texts(View view) {
		// Hidden views and their children add nothing, so GONE buttons drop out of the text.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons are TextViews, so their label is taken here and their children are not searched.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
