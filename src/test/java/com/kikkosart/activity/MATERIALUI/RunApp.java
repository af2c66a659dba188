/*
 * Replays the launcher path and prints what the user would see, with no assertions. StartActivity
 * is built first and the intent it starts is fed to MainActivity. The test then prints the
 * drawer's section names and, once the launcher list has an adapter, each row's name and installed
 * text. It fails only on a missing view, a bad cast or a timed-out wait.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, as a launcher does, and prints what it shows:
 * mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The shadow records the started intent instead of launching it, so MainActivity is built
		// from exactly that intent.
		Intent next = shadowOf(start).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		System.out.println("Sections:");
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getCount(); i++) {
			System.out.println("  " + drawer.getItemAtPosition(i));
		}

		ListView launchers = (ListView) main.findViewById(R.id.apply_list);
		// The adapter is set after a background load; waitFor drives the looper until it appears
		// or times out.
		Screens.waitFor(() -> launchers.getAdapter() != null);
		System.out.println(main.getTitle() + ":");
		ListAdapter adapter = launchers.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView inflates a fresh row for every position, so rows that would be
			// off screen are printed too.
			View row = adapter.getView(i, null, launchers);
			System.out.println("  " + ((TextView) row.findViewById(R.id.launcher_name)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.launcher_installed)).getText());
		}
	}
}
