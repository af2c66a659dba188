/*
 * Wraps a private preferences file named preferences that holds whether the launcher icon is shown
 * and which wallpaper list version is cached, and builds the wallpaper save folder path.
 */
package com.welmelio.dashboardui.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.kikkosart.MATERIALUI.R;

/**
 * The app's settings, kept in its shared preferences.
 */
public class PreferencesHelper {

	private static final String ICON_SHOWN = "icon_shown";
	private static final String WALLPAPER_VERSION = "wallpaper_version";

	private Context context;
	private SharedPreferences prefs;

	public PreferencesHelper(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	/**
	 * Where wallpapers are saved: a folder named after the app in the device's Pictures folder.
	 */
	public String getWallsDirectory() {
		// Built on each call from the app_name string; the folder itself is not created here.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"
				+ context.getResources().getString(R.string.app_name);
	}

	public boolean isIconShown() {
		// Defaults to true, so the icon counts as shown until something stores false.
		return prefs.getBoolean(ICON_SHOWN, true);
	}

	public void setIconShown(boolean shown) {
		// apply writes to disk in the background, but a read in the same process sees the new
		// value at once.
		prefs.edit().putBoolean(ICON_SHOWN, shown).apply();
	}

	/** The app version code whose wallpaper list is cached; 0 before any list was saved. */
	public int getWallpaperVersion() {
		return prefs.getInt(WALLPAPER_VERSION, 0);
	}

	public void setWallpaperVersion(int version) {
		prefs.edit().putInt(WALLPAPER_VERSION, version).apply();
	}
}
