/*
 * Brings back the hidden launcher icon: it records the icon as shown, enables StartActivity again,
 * disables this activity, then opens MainActivity and finishes.
 */
package com.kikkosart.activity.MATERIALUI;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welmelio.dashboardui.function.PreferencesHelper;

/**
 * Enabled only while the launcher icon is hidden (MAIN with category INFO). Opening it shows the
 * icon again, disables itself and opens MainActivity.
 */
public class RestoreIcon extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PreferencesHelper(this).setIconShown(true);
		PackageManager pm = getPackageManager();
		// DONT_KILL_APP keeps the process running while the component states change; this activity
		// is disabled only after StartActivity has been enabled again.
		pm.setComponentEnabledSetting(new ComponentName(this, StartActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(new ComponentName(this, RestoreIcon.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
