/*
 * Downloads a wallpaper on a background AsyncTask into the walls directory from PreferencesHelper.
 * Back on the main thread it either reports the saved file or hands its path to SetWallpaper. Both
 * public download methods share download and differ only in that flag.
 */
package com.welmelio.dashboardui.function;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves wallpapers as <walls directory>/<name>.jpg and sets them as the device wallpaper.
 */
public class WallpaperGrabber {

	private Context context;
	private PreferencesHelper prefhelper;

	public WallpaperGrabber(Context context) {
		this.context = context;
		this.prefhelper = new PreferencesHelper(context);
	}

	public void DownloadWallpaper(String url, String name) {
		download(url, name, false);
	}

	public void DownloadAndSetWallpaper(String url, String name) {
		download(url, name, true);
	}

	public void SetWallpaper(String path) {
		try {
			// Any exception from decoding or setting is logged and shown as a toast instead of
			// being thrown.
			WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeFile(path));
			Toast.makeText(context, "Wallpaper set", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.d("WallpaperGrabber", Log.getStackTraceString(e));
			Toast.makeText(context, "Could not set the wallpaper", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Downloads off the main thread; then toasts the result and, when asked, sets the wallpaper.
	 */
	private void download(final String url, final String name, final boolean set) {
		// The name always ends in .jpg, whatever the image format, and FileOutputStream overwrites
		// any file already there.
		final File file = new File(prefhelper.getWallsDirectory(), name + ".jpg");
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... voids) {
				// Creates the folder tree on first use; the result is ignored, so a folder that
				// cannot be made fails at the open below.
				file.getParentFile().mkdirs();
				// try-with-resources closes both streams even when the copy fails.
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					for (int read; (read = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, read);
					}
					return true;
				} catch (Exception e) {
					Log.d("WallpaperGrabber", Log.getStackTraceString(e));
					// Removes the partial file so a failed download leaves nothing behind.
					file.delete();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean saved) {
				// Runs on the main thread, where the toasts can be shown.
				if (!saved) {
					Toast.makeText(context, "Download of " + name + " failed", Toast.LENGTH_SHORT).show();
				} else if (set) {
					SetWallpaper(file.getPath());
				} else {
					Toast.makeText(context, name + ".jpg saved in " + file.getParent(), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
