/*
 * Checks the wallpapers section against a JDK HttpServer on local port 8765 that serves files from
 * stubs/wallpapers. The first open must fetch the list and store it along with version 1, and a
 * later open must read the store with the server down. A pull to refresh merges newly fetched
 * entries ahead of stored ones. With no network or no server, a toast appears and nothing is
 * stored. The row menu downloads, opens, deletes and sets a wallpaper. The server field is the
 * shared state: serve() sets it, and stop() runs after each test or mid-test and clears it.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sun.net.httpserver.HttpServer;
import com.welmelio.dashboardui.adapter.WallpapersAdapter;
import com.welmelio.dashboardui.constructor.WallpaperItems;
import com.welmelio.dashboardui.function.DatabaseHandler;
import com.welmelio.dashboardui.function.PreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;

/** The pom points the list at http://127.0.0.1:8765/JSON.txt, where these tests serve stubs/wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

	/**
	 * Null whenever nothing is listening, which lets stop() run twice in one test.
	 */
	private HttpServer server;

	private void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			// The request path is resolved under stubs/wallpapers relative to the working
			// directory; a path that is not a file gets 404 with no body.
			File file = new File("stubs/wallpapers", exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// No kept-alive connection outlives the server, or the fragment's connect probe would take it.
			exchange.getResponseHeaders().add("Connection", "close");
			// A length of -1 tells HttpServer there is no body; an empty file served with 200 also
			// goes out bodiless.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/** stop() returns before the listening socket is closed: wait until the port refuses. */
	@After
	public void stop() {
		if (server == null) return;
		// A delay of 0 makes stop() return without waiting for open exchanges.
		server.stop(0);
		server = null;
		// A connect that succeeds means the port still listens, so the probe closes and the wait
		// goes on; a refused connect ends it. waitFor idles the looper between tries.
		Screens.waitFor(() -> {
			try (Socket probe = new Socket("127.0.0.1", 8765)) {
				return false;
			} catch (IOException refused) {
				return true;
			}
		});
	}

	/**
	 * Waits for the exact item count, no pending adapter updates and a bound first holder. A count
	 * that never matches ends in the waitFor timeout.
	 */
	private static RecyclerView walls(MainActivity main, int count) {
		Screens.waitFor(() -> {
			RecyclerView grid = (RecyclerView) main.findViewById(R.id.wallpaper_grid);
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == count
					&& !grid.hasPendingAdapterUpdates() && grid.findViewHolderForAdapterPosition(0) != null;
		});
		return (RecyclerView) main.findViewById(R.id.wallpaper_grid);
	}

	private static String name(RecyclerView grid, int position) {
		// The holder must already be laid out; an unbound position gives null here.
		return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wallname)).getText().toString();
	}

	@Test
	public void firstOpenFetchesAndStoresTheListLaterOpensUseTheStore() throws IOException {
		serve();
		MainActivity main = Screens.open(Screens.WALLPAPERS);
		// The fetch is expected to yield three entries with Teal first, and to store all three
		// with version 1.
		RecyclerView grid = walls(main, 3);
		assertEquals("Teal", name(grid, 0));
		assertEquals(3, new DatabaseHandler(main).getAllWalls().size());
		assertEquals(1, new PreferencesHelper(main).getWallpaperVersion());

		// Shutting the server down mid-test means the next open can only be served from the
		// database; @After then finds server null.
		stop();
		main.selectSection(Screens.WALLPAPERS);
		Screens.idle();
		// Indigo at position 2 of the stored list, against position 0 after a refresh below, shows
		// the store keeps the fetch order.
		assertEquals("Indigo", name(walls(main, 3), 2));
	}

	@Test
	public void pullToRefreshPutsNewEntriesFirst() throws Exception {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// One stored wall plus version 1 makes the open show only Amber from the store, which
		// walls(main, 1) waits for.
		db.addWallpaer(new WallpaperItems("Amber", "Icon Dashboard", "http://127.0.0.1:8765/amber.jpg", ""));
		new PreferencesHelper(RuntimeEnvironment.getApplication()).setWallpaperVersion(1);
		serve();
		MainActivity main = Screens.open(Screens.WALLPAPERS);
		walls(main, 1);

		SwipyRefreshLayout swype = pull(main);
		// The shown list changes only on the main thread, once the fetch has ended.
		ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(Screens.shown(main), "JSONParser").get();
		assertEquals(1, ((RecyclerView) main.findViewById(R.id.wallpaper_grid)).getAdapter().getItemCount());
		Screens.waitFor(() -> !swype.isRefreshing());
		RecyclerView grid = walls(main, 3);
		// The two fetched entries come first, in fetch order, ahead of the stored Amber.
		assertEquals("Indigo", name(grid, 0));
		assertEquals("Teal", name(grid, 1));
		assertEquals("Amber", name(grid, 2));
	}

	@Test
	public void pullToRefreshAfterAnOpenWithoutNetworkShowsTheList() throws IOException {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The active network is saved so it can be put back; with none, opening the section must
		// toast internet_check_failed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity main = Screens.open(Screens.WALLPAPERS);
		assertEquals(main.getString(R.string.internet_check_failed), ShadowToast.getTextOfLatestToast());

		// The network is restored and the server started before the pull, so the refresh can fetch
		// the full list.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		serve();
		SwipyRefreshLayout swype = pull(main);
		walls(main, 3);
		Screens.waitFor(() -> !swype.isRefreshing());
	}

	/** What the pull gesture does: show the indicator, then call the listener. */
	private static SwipyRefreshLayout pull(MainActivity main) {
		SwipyRefreshLayout swype = (SwipyRefreshLayout) main.findViewById(R.id.iconrequest_swype);
		// Setting the indicator first matches what the gesture shows; the test waits for the
		// fragment to turn it off once the list is in.
		swype.setRefreshing(true);
		// The listener is read from the private mListener field and called with TOP, the direction
		// a downward pull gives.
		ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(swype, "mListener").onRefresh(SwipyRefreshLayoutDirection.TOP);
		return swype;
	}

	@Test
	public void unreachableServerToasts() {
		// serve() is never called, so the connection to port 8765 fails and only the
		// reach_json_failed toast and an empty store are expected.
		MainActivity main = Screens.open(Screens.WALLPAPERS);
		String failed = main.getString(R.string.reach_json_failed);
		Screens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, new DatabaseHandler(main).getAllWalls().size());
	}

	@Test
	public void optionsDownloadOpenDeleteAndSetWallpaper() throws IOException {
		serve();
		MainActivity main = Screens.open(Screens.WALLPAPERS);
		RecyclerView grid = walls(main, 3);
		WallpapersAdapter adapter = (WallpapersAdapter) grid.getAdapter();
		// The download is expected under the walls directory, named after the display name Teal
		// plus .jpg.
		File saved = new File(new PreferencesHelper(main).getWallsDirectory(), "Teal.jpg");

		grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wall_options).performClick();
		// Only the menu id reaches onMenuItemClick; the test expects it to act on row 0, whose
		// options button was clicked just before.
		adapter.onMenuItemClick(new RoboMenuItem(R.id.menu_download));
		// Equal byte length with the served teal.jpg means the download has finished writing.
		Screens.waitFor(() -> saved.length() == new File("stubs/wallpapers/teal.jpg").length());

		grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wall_options).performClick();
		// A second download of a file that is already saved is expected to open it instead, as an
		// ACTION_VIEW on its file URI.
		adapter.onMenuItemClick(new RoboMenuItem(R.id.menu_download));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(saved), open.getData());

		// No new options click comes first, so delete acts on the same item, and the file must be
		// gone at once.
		adapter.onMenuItemClick(new RoboMenuItem(R.id.menu_delete));
		assertFalse(saved.exists());

		grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wall_options).performClick();
		// Setting the wallpaper after the delete must fetch the file again, which is why it exists
		// after the bitmap appears.
		adapter.onMenuItemClick(new RoboMenuItem(R.id.menu_setwall));
		WallpaperManager wallpaper = WallpaperManager.getInstance(main);
		Screens.waitFor(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
		assertTrue(saved.exists());
	}
}
