/*
 * Stores the weather settings in a one-table SQLite database and serves them through a
 * ContentProvider. insert works as an upsert over the whole table, and query returns all rows with
 * the requested columns. update, delete and getType do nothing, so writes must go through insert.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The weather settings, one row: 0 unit choice (0 by locale, 1 Celsius, 2 Fahrenheit), 1 refresh
 * mode (1 = locate), 2 last update time, 3-7 the saved city (id, name, country, province, label),
 * 8 temp-unit flag. insert merges the given columns into that row; query returns it.
 */
public class MyProvider extends ContentProvider {
	public static final Uri providerUri = Uri
			.parse("content://com.evrotia.goscreenlock.theme.village.weather/settings");
	/**
	 * The column indexes in the class comment and the CREATE TABLE order both follow this array,
	 * so its order matters.
	 */
	public static final String[] columns = { "requestcount", "refreshmode",
			"lastupdate", "cityid", "cityname", "country", "province", "label",
			"tempunit" };
	private static final String TABLE = "settings";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "weather_settings.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
						+ " (_id INTEGER PRIMARY KEY");
				for (String column : columns) {
					sql.append(", ").append(column).append(" TEXT");
				}
				db.execSQL(sql.append(")").toString());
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
		// The uri, selection, arguments and sort order are ignored; only projection narrows the
		// result.
		return helper.getReadableDatabase().query(TABLE, projection, null, null,
				null, null, null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// An update with no where clause touches every row, and a row is inserted only when the
		// table is still empty. E.g. a first insert of cityid creates the row with the other
		// columns null, and a later insert of tempunit changes just that column.
		if (db.update(TABLE, values, null, null) == 0) {
			db.insert(TABLE, null, values);
		}
		return providerUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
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
