/*
 * Checks the launch path and the section switching. StartActivity must start MainActivity and
 * finish itself. MainActivity must open on FragmentApply with both static picker flags off. Each
 * drawer position must show its fragment and set the title to the drawer item. An ACTION_PICK_ICON
 * intent must set iconPicker and open the icons pager instead.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.fragment.FragmentApply;
import com.welmelio.dashboardui.fragment.FragmentApplyGrid;
import com.welmelio.dashboardui.fragment.FragmentIconRequestStatus;
import com.welmelio.dashboardui.fragment.FragmentIconsViewPager;
import com.welmelio.dashboardui.fragment.FragmentSettings;
import com.welmelio.dashboardui.fragment.FragmentSocial;
import com.welmelio.dashboardui.fragment.FragmentWallpapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIconOpensMainActivityWhoseDrawerShowsEachSection() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		MainActivity main = Screens.start(next);
		assertTrue(Screens.shown(main) instanceof FragmentApply);
		// iconPicker and imagePicker are static fields on MainActivity, read after it has handled
		// the launch intent.
		assertFalse(MainActivity.iconPicker || MainActivity.imagePicker);

		// The index order must match the position constants in Screens, 0 to 6.
		Class<?>[] sections = {FragmentApply.class, FragmentApplyGrid.class, FragmentIconsViewPager.class,
				FragmentWallpapers.class, FragmentIconRequestStatus.class, FragmentSocial.class, FragmentSettings.class};
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Going from the last position down means FragmentApply, already shown at start, is
		// clicked last, so every click has to replace the shown fragment.
		for (int i = sections.length - 1; i >= 0; i--) {
			// The item is clicked with no view and with id equal to its position.
			drawer.performItemClick(null, i, i);
			Screens.idle();
			assertEquals(sections[i], Screens.shown(main).getClass());
			assertEquals(drawer.getItemAtPosition(i), main.getTitle());
		}
	}

	@Test
	public void iconPickerOpensIcons() {
		MainActivity main = Screens.start(new Intent(MainActivity.ACTION_PICK_ICON));
		assertTrue(MainActivity.iconPicker);
		assertFalse(MainActivity.imagePicker);
		assertTrue(Screens.shown(main) instanceof FragmentIconsViewPager);
	}
}
