/*
 * Owns a SQLite database with two tables: a cache of wallpaper entries and the stored icon
 * requests. SQLiteOpenHelper calls onCreate on first open and onUpgrade when DATABASE_VERSION
 * rises. Both reads sort by id, and since ids come from AUTOINCREMENT that gives insertion order.
 */
package com.welmelio.dashboardui.function;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.constructor.AppItems;
import com.welmelio.dashboardui.constructor.WallpaperItems;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the cached wallpaper list and the stored icon requests.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dashboard.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops both tables.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE_WALLPAPERS = "wallpapers";
	public static final String TABLE_REQUESTS = "requests";

	/**
	 * Used only to read the pending-status string in getRequest.
	 */
	private Context context;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_WALLPAPERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, author TEXT, url TEXT, thumb_url TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_REQUESTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "appname TEXT, activity TEXT, requested_on TEXT, appicon BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are dropped rather than migrated, so both start empty under the new schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLPAPERS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_REQUESTS);
		onCreate(db);
	}

	/** The cached wallpapers in the order they were added. */
	public List<WallpaperItems> getAllWalls() {
		List<WallpaperItems> walls = new ArrayList<>();
		Cursor cursor = getReadableDatabase().query(TABLE_WALLPAPERS,
				new String[]{"name", "author", "url", "thumb_url"}, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			walls.add(new WallpaperItems(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		return walls;
	}

	/**
	 * Inserts one row with no duplicate check; AUTOINCREMENT assigns the id.
	 */
	public void addWallpaer(WallpaperItems wallpaper) {
		ContentValues values = new ContentValues();
		values.put("name", wallpaper.getWallName());
		values.put("author", wallpaper.getWallAuthor());
		values.put("url", wallpaper.getWallURL());
		values.put("thumb_url", wallpaper.getThumbURL());
		getWritableDatabase().insert(TABLE_WALLPAPERS, null, values);
	}

	public void deleteAllWallpapers() {
		getWritableDatabase().delete(TABLE_WALLPAPERS, null, null);
	}

	/** The stored icon requests, each pending until the caller marks it otherwise. */
	public List<AppItems> getRequest() {
		List<AppItems> requests = new ArrayList<>();
		// No status column is stored, so every row gets the same request_pending text.
		String pending = context.getResources().getString(R.string.request_pending);
		Cursor cursor = getReadableDatabase().query(TABLE_REQUESTS,
				new String[]{"appname", "activity", "requested_on", "appicon"}, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			// A null blob gives a null Bitmap instead of a decode attempt.
			byte[] icon = cursor.getBlob(3);
			requests.add(new AppItems(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					icon == null ? null : BitmapFactory.decodeByteArray(icon, 0, icon.length), pending));
		}
		cursor.close();
		return requests;
	}

	public void deleteAllRequest() {
		getWritableDatabase().delete(TABLE_REQUESTS, null, null);
	}
}
