/*
 * Robolectric tests for the Apply section in its list and grid forms. Before each test,
 * installLaunchers registers three installed packages. The helpers wait for a list to get its
 * adapter and bind rows directly through getView, so no layout pass is needed. The tests read
 * installed labels, tap rows and check the started intent or latest toast, drive the search view,
 * and rotate to check grid columns.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.fragment.FragmentApply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

	@Before
	public void installLaunchers() {
		// Nova applies directly, GO only from its own settings; Smart is found by its third package.
		for (String launcher : new String[]{"com.teslacoilsw.launcher", "com.gau.go.launcherex", "ginlemon.flowerpro.special"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = launcher;
			// Registering a PackageInfo with the shadow package manager is what makes those rows
			// report Installed.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	private static AbsListView launchers(MainActivity main, int id) {
		// The fragment may build its list after the section opens, so this polls until the view
		// exists and has an adapter.
		Screens.waitFor(() -> main.findViewById(id) != null && ((AbsListView) main.findViewById(id)).getAdapter() != null);
		return (AbsListView) main.findViewById(id);
	}

	private static View row(AbsListView list, int position) {
		// Passing null for the recycled view inflates a fresh row with its own click listener.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsInstalledStateSearchesAndApplies() {
		MainActivity main = Screens.open(Screens.APPLY);
		AbsListView list = launchers(main, R.id.apply_list);
		// The full launcher list; the same count after the search is cleared shows filter brought
		// back every row.
		assertEquals(13, list.getCount());
		assertEquals("Not installed", text(row(list, 0), R.id.launcher_installed));
		assertEquals("Installed", text(row(list, 2), R.id.launcher_installed));
		assertEquals("Installed", text(row(list, 9), R.id.launcher_installed));

		// performClick reaches the listener set in ApplyAdapter.getView, which calls apply for
		// this row's launcher.
		row(list, 2).performClick();
		Intent apply = shadowOf(main).getNextStartedActivity();
		assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", apply.getAction());
		assertEquals(main.getPackageName(), apply.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));

		row(list, 5).performClick();
		// No intent is started for a launcher that applies only from its own settings.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("GO Launcher's own settings"));

		row(list, 0).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("ADW Launcher is not installed", ShadowToast.getTextOfLatestToast());

		((FragmentApply) Screens.shown(main)).searchView.setQuery("NO", false);
		// The query NO matches one name ignoring case, and filter narrows the list the view reads,
		// so the count drops at once.
		assertEquals(1, list.getCount());
		assertEquals("Nova", text(row(list, 0), R.id.launcher_name));
		((FragmentApply) Screens.shown(main)).searchView.setQuery("", false);
		assertEquals(13, list.getCount());
	}

	@Test
	public void gridHasTwoColumnsInPortraitThreeInLandscapeAndApplies() {
		// A plain MAIN intent opens the Apply section; the grid is then chosen from code, as a
		// drawer tap would choose it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		MainActivity main = controller.get();
		main.selectSection(Screens.APPLY_GRID);
		GridView grid = (GridView) launchers(main, R.id.apply_grid);
		assertEquals(2, grid.getNumColumns());
		assertEquals(13, grid.getCount());

		// The qualifier makes resources resolve as landscape, and configurationChange passes the
		// new Configuration to the activity.
		RuntimeEnvironment.setQualifiers("+land");
		Configuration landscape = new Configuration(main.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		Screens.idle();
		assertEquals(3, grid.getNumColumns());

		// A tap on a grid cell applies just as a list row does.
		row(grid, 2).performClick();
		assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", shadowOf(main).getNextStartedActivity().getAction());
	}
}
