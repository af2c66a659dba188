/*
 * Drives the settings section. It checks the hide-icon switch and its confirm dialog, which swap
 * the enabled state of StartActivity and RestoreIcon. It also checks the wallpaper location label,
 * the cache size and clear-cache action, and the clear-data action that deletes stored requests.
 * Screens opens the section, and RequestStatusTest.storeRequest seeds the request that clear-data
 * must remove.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.function.DatabaseHandler;
import com.welmelio.dashboardui.function.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Touches the switch as a finger does and answers the confirm dialog. */
	private static void touchAndAnswer(SwitchCompat hideshow, int button) {
		// A DOWN then an UP at the same point (5, 5) and time reads as a tap inside the switch.
		// The idle that follows lets the click run and the dialog show before getLatestDialog
		// reads it.
		long now = SystemClock.uptimeMillis();
		hideshow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		hideshow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		Screens.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// button is a DialogInterface.BUTTON_* constant; the second idle runs whatever the answer
		// posts.
		dialog.getButton(button).performClick();
		Screens.idle();
	}

	private static int state(MainActivity main, Class<?> component) {
		// Reads the component state from the package manager; DEFAULT means it was never set.
		return main.getPackageManager().getComponentEnabledSetting(new ComponentName(main, component));
	}

	@Test
	public void hidingTheIconSwapsTheLauncherEntryAndRestoreIconBringsItBack() {
		MainActivity main = Screens.open(Screens.SETTINGS);
		SwitchCompat hideshow = (SwitchCompat) main.findViewById(R.id.sett_hideshow);
		assertTrue(hideshow.isChecked());
		assertTrue(((TextView) main.findViewById(R.id.wall_location)).getText().toString()
				.endsWith(new PreferencesHelper(main).getWallsDirectory() + "/"));

		// Declining keeps the switch checked and leaves StartActivity at DEFAULT, so nothing was
		// written.
		touchAndAnswer(hideshow, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(hideshow.isChecked());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(main, StartActivity.class));

		// Accepting unchecks the switch, stores false, disables StartActivity and enables
		// RestoreIcon, which swaps the launcher entry.
		touchAndAnswer(hideshow, DialogInterface.BUTTON_POSITIVE);
		assertFalse(hideshow.isChecked());
		assertFalse(new PreferencesHelper(main).isIconShown());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(main, StartActivity.class));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(main, RestoreIcon.class));

		// Launching RestoreIcon is expected to start MainActivity and reverse the swap, setting
		// StartActivity enabled and RestoreIcon disabled.
		RestoreIcon restore = Robolectric.buildActivity(RestoreIcon.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(restore).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new PreferencesHelper(main).isIconShown());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(main, StartActivity.class));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(main, RestoreIcon.class));
	}

	@Test
	public void clearCacheEmptiesTheCacheAndClearDataDeletesRequests() throws IOException {
		// The file is written before the activity opens, so the size shown on open counts it: 4096
		// bytes / 1024 = 4 KB.
		try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "old.png"))) {
			out.write(new byte[4096]);
		}
		RequestStatusTest.storeRequest("Calculator", "com.android.calculator2.Calculator");
		MainActivity main = Screens.open(Screens.SETTINGS);
		TextView cachesize = (TextView) main.findViewById(R.id.cachesize);
		assertEquals("Cache Size : 4 KB", cachesize.getText().toString());

		// No idle follows the click, so the label and the directory must update synchronously.
		main.findViewById(R.id.cleaccache).performClick();
		assertEquals("Cache Size : 0 KB", cachesize.getText().toString());
		assertEquals(0, main.getExternalCacheDir().listFiles().length);

		// Clear data asks for confirmation first; after the positive answer and an idle, the
		// request seeded above must be gone.
		main.findViewById(R.id.cleardata).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(0, new DatabaseHandler(main).getRequest().size());
	}
}
