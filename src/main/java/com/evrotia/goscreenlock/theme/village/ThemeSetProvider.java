/*
 * Keeps the chosen backgrounds in one SQLite row with _id 1. The static fields act as the
 * in-process copy: readBgSettings fills them through the content resolver, callers edit them and
 * then call saveSettings, and release clears them. Going through the resolver, rather than calling
 * the database directly, is what lets other processes see the same row.
 */
package com.evrotia.goscreenlock.theme.village;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The chosen lock-screen backgrounds, in one row: sBgIndexs holds the chosen grid positions and
 * sBgPath their file paths ("null" for a bundled one), both comma-separated in the same order.
 * A provider, so the lock screen in the locker's process and the theme's activities share them.
 * Reads and saves hold the class's lock, as does the wallpaper grid's read, default and save.
 */
public class ThemeSetProvider extends ContentProvider {

	/**
	 * The content resolver routes queries and inserts by this URI's authority, so it must name
	 * this provider.
	 */
	private static final Uri providerUri = Uri
			.parse("content://com.evrotia.goscreenlock.theme.village.themeset");
	private static final String TABLE = "bg_settings";
	private static final String[] columns = { "bg_indexs", "bg_path" };

	public static String sBgIndexs = "";
	public static String sBgPath = "";

	private SQLiteOpenHelper helper;

	/** Loads the saved selection into sBgIndexs and sBgPath; both are "" when none is saved. */
	public static synchronized void readBgSettings(Context context) {
		String indexs = "";
		String path = "";
		Cursor cursor = context.getContentResolver().query(providerUri, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// Only the first row is read. Column 0 and column 1 follow the columns array
					// because query ignores the projection.
					indexs = cursor.getString(0);
					path = cursor.getString(1);
				}
			} finally {
				cursor.close();
			}
		}
		// Both fields are assigned even when the cursor is null or empty. A read with nothing
		// saved therefore clears older values instead of keeping them.
		sBgIndexs = indexs;
		sBgPath = path;
	}

	public static synchronized void saveSettings(Context context) {
		ContentValues cv = new ContentValues();
		cv.put(columns[0], sBgIndexs);
		cv.put(columns[1], sBgPath);
		// insert acts as an upsert for the single row; update() on this provider does nothing, so
		// saving goes through insert.
		context.getContentResolver().insert(providerUri, cv);
	}

	/** Forgets the selection held in this process; the next read loads it again. */
	public static void release() {
		sBgIndexs = "";
		sBgPath = "";
	}

	@Override
	public boolean onCreate() {
		// Schema version 1 with an empty onUpgrade, so changing the table needs a new version and
		// an upgrade step.
		helper = new SQLiteOpenHelper(getContext(), "themeset.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, "
						+ columns[0] + " TEXT, " + columns[1] + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The URI, projection, selection and sort order are all ignored; every query returns the
		// whole table with both columns.
		return helper.getReadableDatabase().query(TABLE, columns, null, null, null, null, null);
	}

	/** Merges the given columns into the single row. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Row 1 is updated first. If no row was updated, it is inserted with _id 1, so the first
		// save inserts, later saves update, and the table never gains a second row this way.
		if (db.update(TABLE, values, "_id = ?", new String[] { "1" }) == 0) {
			values.put("_id", 1);
			db.insert(TABLE, null, values);
		}
		return providerUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
