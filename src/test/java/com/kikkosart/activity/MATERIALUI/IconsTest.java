/*
 * Robolectric tests for the Icons section: its two pages, search, tap and long press, the icon
 * picker and image picker results, and the name and filter rules. page finds a page's grid among
 * the pager's child fragments once that grid has an adapter, and name binds a cell through
 * getView. The picker tests start MainActivity with a picking intent, then tap a cell and check
 * the finishing state and the result intent.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.adapter.IconsAdapter;
import com.welmelio.dashboardui.constructor.IconItems;
import com.welmelio.dashboardui.fragment.FragmentIconsViewPager;
import com.welmelio.dashboardui.fragment.icons.FragmentIconsApps;
import com.welmelio.dashboardui.fragment.icons.FragmentIconsNewlyAdded;
import com.welmelio.dashboardui.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IconsTest {

	/** The icons grid of the Icons section's page (0 newly added, 1 apps), once loaded. */
	private static GridView page(MainActivity main, int page) {
		Fragment pager = Screens.shown(main);
		// Pages are told apart by exact class, not instanceof, because FragmentIconsNewlyAdded
		// extends FragmentIconsApps.
		Class<?> type = page == 0 ? FragmentIconsNewlyAdded.class : FragmentIconsApps.class;
		// Child fragments load after the pager is shown, so this waits until the wanted page has a
		// view and its grid has an adapter.
		Screens.waitFor(() -> {
			for (Fragment f : pager.getChildFragmentManager().getFragments()) {
				if (f.getClass() == type && f.getView() != null
						&& ((GridView) f.getView().findViewById(R.id.icons_grid)).getAdapter() != null) return true;
			}
			return false;
		});
		for (Fragment f : pager.getChildFragmentManager().getFragments()) {
			if (f.getClass() == type) return (GridView) f.getView().findViewById(R.id.icons_grid);
		}
		throw new AssertionError();
	}

	private static String name(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.icon_name)).getText().toString();
	}

	@Test
	public void bothPagesShowSortedIconsWithDisplayNames() {
		MainActivity main = Screens.open(Screens.ICONS);
		GridView newly = page(main, 0), apps = page(main, 1);
		// NewlyAdded lists photos before google_maps, so this order shows the page sorts by
		// display name.
		assertEquals(Arrays.asList("Google Maps", "Photos"), Arrays.asList(name(newly, 0), name(newly, 1)));
		assertEquals(8, apps.getCount());
		assertEquals("Calculator", name(apps, 0));
		// Index 5 follows the sorted names: Calculator, Camera, Chrome, Gmail, Google Maps, Google
		// Play Store.
		assertEquals("Google Play Store", name(apps, 5));
		assertEquals("Youtube", name(apps, 7));
	}

	@Test
	public void searchFiltersTheShownPageAndFollowsPageSwitches() {
		MainActivity main = Screens.open(Screens.ICONS);
		GridView newly = page(main, 0), apps = page(main, 1);
		((FragmentIconsViewPager) Screens.shown(main)).searchView.setQuery("PHO", false);
		// The query reaches only the shown page, page 0, at once; the apps page still holds all
		// eight.
		assertEquals(1, newly.getCount());
		assertEquals("Photos", name(newly, 0));
		assertEquals(8, apps.getCount());

		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		// Idling lets the page switch be handled; after it the apps page is filtered and the query
		// is still in the field.
		Screens.idle();
		assertEquals(1, apps.getCount());
		assertEquals("Photos", name(apps, 0));
		assertEquals("PHO", ((FragmentIconsViewPager) Screens.shown(main)).searchView.getQuery().toString());
	}

	@Test
	public void tapPreviewsTheIconAndLongPressToastsItsName() {
		MainActivity main = Screens.open(Screens.ICONS);
		GridView apps = page(main, 1);
		// Position 1 of the sorted apps is Camera, so the preview dialog names it.
		apps.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Camera", ((TextView) dialog.findViewById(R.id.dialog_iconname)).getText().toString());

		// Position 2 is Chrome; the long press only shows its name as a toast.
		apps.getOnItemLongClickListener().onItemLongClick(apps, null, 2, 2);
		assertEquals("Chrome", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void launcherPickerGetsTheIconBitmap() {
		MainActivity main = Screens.start(new Intent(MainActivity.ACTION_PICK_ICON));
		GridView apps = page(main, 1);
		// A long press only names the icon; it picks nothing.
		View first = apps.getChildAt(0);
		// Aims at the centre of the first cell so the touch lands on position 0.
		float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		apps.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding down for a second, longer than the long-press timeout, lets the grid fire its
		// long click before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		apps.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("Calculator", ShadowToast.getTextOfLatestToast());
		// The long press neither finishes the activity nor sets a result.
		assertFalse(main.isFinishing());

		// In picker mode a plain tap finishes with RESULT_OK and puts the Bitmap in the icon
		// extra.
		apps.performItemClick(null, 0, 0);
		assertTrue(main.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertNotNull((Bitmap) shadowOf(main).getResultIntent().getParcelableExtra("icon"));
	}

	@Test
	public void imagePickerGetsAPngFileInTheCache() {
		// GET_CONTENT with an image type sets imagePicker, so the section opens at Icons.
		MainActivity main = Screens.start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
		page(main, 1).performItemClick(null, 0, 0);
		assertTrue(main.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		Uri uri = shadowOf(main).getResultIntent().getData();
		File file = new File(uri.getPath());
		// The file is named after the icon's display name with .png and sits in the external cache
		// directory; the result's data Uri is that file's path.
		assertEquals("Calculator.png", file.getName());
		assertEquals(main.getExternalCacheDir(), file.getParentFile());
		assertTrue(file.length() > 0);
	}

	@Test
	public void displayNamesAndFilterRules() {
		Function function = new Function();
		assertEquals("Google Play Store", function.sortIconName("google_play_store"));
		assertEquals("Camera", function.sortIconName("camera"));

		ArrayList<IconItems> icons = new ArrayList<>(Arrays.asList(new IconItems(R.drawable.camera, "Camera"),
				new IconItems(R.drawable.chrome, "Chrome")));
		IconsAdapter adapter = new IconsAdapter(RuntimeEnvironment.getApplication(), R.layout.icon_item_grid, icons);
		// filter narrows the very list given to the adapter, so the caller's icons list is checked
		// directly: no name contains zzz, empty text restores both, and CHR matches Chrome
		// ignoring case.
		adapter.filter("zzz");
		assertEquals(0, icons.size());
		adapter.filter("");
		assertEquals(2, icons.size());
		adapter.filter("CHR");
		assertEquals(1, adapter.getCount());
		assertEquals("Chrome", icons.get(0).getIconName());
	}
}
