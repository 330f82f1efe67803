/*
 * Tests the album flow end to end with StandIns running: the album grid, an album's photos five at
 * a time with Load more, and a picture's call and mail actions. Some tests change the StandIns
 * data directory, or send http through a local port that never answers, to check the error toast
 * and that the app stays open. Each test restores any setting it changed in a finally block.
 */
package com.nordatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nordatia.albumdetail.AlbumDetailFragment;
import com.nordatia.albumdetail.ModelAlbumDetail;
import com.nordatia.albums.AlbumFragment;
import com.nordatia.picturedetail.PictureDetailFragment;
import com.nordatia.stubs.StandIns;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The albums, an album's photos page by page, and a picture's inquiry actions. */
public class AlbumsTest extends AppTestCase {

	@Test
	public void albumsListEveryAlbumWithACoverFromEveryPage() throws Exception {
		launch();
		GridView albums = (GridView) activity.findViewById(R.id.gv_album);
		// The test waits for the fourth cover as well as the child count, so the titles are read
		// only once the grid is full.
		waitUntil(() -> albums.getChildCount() == 4 && loaded((ImageView) albums.getChildAt(3).findViewById(R.id.iv_album_icon)));
		assertEquals("Club Kits\nNational Kits\nKids Kits\nJackets\n", texts(albums));
		for (int i = 0; i < 4; i++) {
			ImageView cover = (ImageView) albums.getChildAt(i).findViewById(R.id.iv_album_icon);
			waitUntil(() -> loaded(cover));
		}
	}

	@Test
	public void aReplyThatIsNotTheAlbumListShowsAnError() throws Exception {
		// This graph.json has no album list in it, and the test expects the error toast and no
		// adapter at all on the grid.
		File other = Files.createTempDirectory("graph").toFile();
		Files.write(new File(other, "graph.json").toPath(), "{\"limit\": 2, \"pages\": {}}".getBytes());
		File data = StandIns.data;
		StandIns.data = other;
		// Only launch reads the changed directory; finally puts the real one back even if launch
		// throws, so later tests still get their normal data.
		try {
			launch();
		} finally {
			StandIns.data = data;
		}
		assertEquals("Error Occured", ShadowToast.getTextOfLatestToast());
		assertNull(((GridView) activity.findViewById(R.id.gv_album)).getAdapter());
	}

	@Test
	public void noReplyFromTheGraphHostShowsAnErrorOnTheAlbumsAndOnLoadMore() throws Exception {
		try {
			// Closing the socket at once leaves the proxy port refusing connections, so each
			// request fails quickly instead of hanging.
			noReply().close();
			launch();
			assertEquals("Error Occured", ShadowToast.getTextOfLatestToast());
			assertNull(((GridView) activity.findViewById(R.id.gv_album)).getAdapter());

			// Java ignores http.proxyPort when http.proxyHost is not set, so this launch reaches
			// the host directly.
			System.clearProperty("http.proxyHost");
			launch();
			tapItem(R.id.gv_album, 0);
			ShadowToast.reset();
			// The proxy is set again only after the first page has loaded, so only the Load more
			// request fails; the grid must keep its five photos.
			noReply().close();
			click(R.id.btn_load_more);
			settle();
			assertEquals("Error Occured", ShadowToast.getTextOfLatestToast());
			assertEquals(5, ((GridView) activity.findViewById(R.id.gv_album_detail)).getAdapter().getCount());
			assertFalse(activity.isFinishing());
		} finally {
			System.clearProperty("http.proxyHost");
		}
	}

	/**
	 * Sends the app's http requests through a local port that never answers, so the Graph host
	 * gives no reply; closing it fails them.
	 */
	private static ServerSocket noReply() throws Exception {
		// Port 0 lets the system pick any free port.
		ServerSocket silent = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		System.setProperty("http.proxyHost", "127.0.0.1");
		return silent;
	}

	@Test
	public void turningThePhoneBeforeTheAlbumsOrPhotosComeShowsTheAlbumsScreenAgain() throws Exception {
		launch();
		// While the socket is open the album request hangs, so both rotations happen with it still
		// pending; try-with-resources closes the socket before finally clears the host, and that
		// makes the pending request fail.
		try (ServerSocket silent = noReply()) {
			GridView albums = (GridView) activity.findViewById(R.id.gv_album);
			albums.performItemClick(albums.getChildAt(0), 0, 0);
			waitUntil(() -> screen() instanceof AlbumDetailFragment);
			rotate();
			rotate();
		} finally {
			System.clearProperty("http.proxyHost");
		}
		// After the failure, the recreated activity is expected to show the albums screen and the
		// error toast.
		settle();
		assertEquals("Error Occured", ShadowToast.getTextOfLatestToast());
		assertTrue(screen() instanceof AlbumFragment);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anAlbumShowsFivePhotosAtATimeUntilAllAreLoaded() throws Exception {
		launch();
		tapItem(R.id.gv_album, 0);
		assertTrue(screen() instanceof AlbumDetailFragment);
		GridView photos = (GridView) activity.findViewById(R.id.gv_album_detail);
		// The first page holds five photos, and Load more stays visible while more remain.
		assertEquals(5, photos.getAdapter().getCount());
		String names = "";
		for (int i = 0; i < 5; i++) {
			names += ((ModelAlbumDetail) photos.getAdapter().getItem(i)).getAlbumDetailName() + "\n";
		}
		assertEquals("Home shirt\nAway shirt\nThird shirt\nTest Name\nGoalkeeper shirt\n", names);
		View loadMore = activity.findViewById(R.id.btn_load_more);
		assertEquals(View.VISIBLE, loadMore.getVisibility());

		click(R.id.btn_load_more);
		settle();
		// The second page brings the count to 10 and is the last one, so the toast reports that
		// everything is loaded and the button is gone.
		assertEquals(10, photos.getAdapter().getCount());
		assertEquals("All data is loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, loadMore.getVisibility());
	}

	@Test
	public void aPictureShowsItselfAndAsksBeforeCallingOrMailing() throws Exception {
		launch();
		tapItem(R.id.gv_album, 0);
		// Position 1 is the second photo, titled Away shirt in the earlier list.
		tapItem(R.id.gv_album_detail, 1);
		assertTrue(screen() instanceof PictureDetailFragment);
		assertEquals("Away shirt\nCall for inquiry\nEmail for inquiry\n", texts(screen().getView()));
		waitUntil(() -> loaded((ImageView) activity.findViewById(R.id.iv_picture_detail_icon)));

		click(R.id.btn_call_for_inquiry);
		assertEquals("Are you sure you want to call?\nNo\nYes\n", texts(dialog().findViewById(R.id.dialog_contact_us_title).getRootView()));
		click(dialog(), R.id.btn_no);
		// Pressing No only closes the dialog; no activity is started.
		assertTrue(!dialog().isShowing() && shadowOf(activity).getNextStartedActivity() == null);

		click(R.id.btn_call_for_inquiry);
		click(dialog(), R.id.btn_yes);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel: 0123456789", call.getDataString());

		click(R.id.btn_email_for_inquiry);
		click(dialog(), R.id.btn_yes);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "contact@shop.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
