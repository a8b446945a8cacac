/*
 * Stores each setting as a string in one column of the MyProvider row and reads it back from the
 * first row of an unfiltered query. Each getter falls back to a default when the cursor is null or
 * empty or the value fails to parse, printing the error, and closes any cursor it received. Each
 * setter inserts a ContentValues holding only its own column.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

// Reads and writes weather settings and the saved city through MyProvider
public final class WeatherPrefs {

	/**
	 * Column 0 as an int, with 0 when it is absent. An empty cursor makes getString throw, which
	 * is caught and leaves 0.
	 */
	public static int getRequestCount(Context context) {
		int countID = 0;
		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		if (cursor != null)
			try {
				cursor.moveToFirst();
				countID = Integer.parseInt(cursor.getString(cursor
						.getColumnIndex(MyProvider.columns[0])));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		return countID;
	}

	public static void setRequestCount(Context context, int count) {
		ContentValues cv = new ContentValues();
		cv.put(MyProvider.columns[0], "" + count);
		context.getContentResolver().insert(MyProvider.providerUri, cv);
	}

	/**
	 * Column 1; defaults to 1 when the row is missing or the value cannot be parsed.
	 */
	public static int getRefreshMode(Context context) {
		int refreshMode = 1;
		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		if (cursor != null)
			try {
				if (cursor.moveToFirst()) {
					refreshMode = Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(MyProvider.columns[1])));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		return refreshMode;

	}

	public static void setRefreshMode(Context context, int value) {
		ContentValues cv = new ContentValues();
		cv.put(MyProvider.columns[1], "" + value);
		context.getContentResolver().insert(MyProvider.providerUri, cv);
	}

	/**
	 * Column 2, which WeatherServiceHandler writes with the current time in milliseconds on
	 * message 512. The default 1L makes an elapsed-time check treat the data as very old.
	 */
	public static long getLastUpdateTime(Context context) {
		long lastModify = 1L;
		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		if (cursor != null)
			try {
				cursor.moveToFirst();
				lastModify = Long.parseLong(cursor.getString(cursor
						.getColumnIndex(MyProvider.columns[2])));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		return lastModify;
	}

	/**
	 * Columns 3 to 7 fill id, name, country, province and label; a missing cursor or a read error
	 * leaves fields unset. The result is null unless the id is non-blank; for example, an id of
	 * only spaces gives null.
	 */
	public static CityInfo getSavedCity(Context context) {

		CityInfo cinfo = null;
		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		CityInfo result = new CityInfo();
		if (cursor != null)
			try {
				cursor.moveToFirst();
				result.setCityId(cursor.getString(cursor
						.getColumnIndex(MyProvider.columns[3])));
				result.setCityName(cursor.getString(cursor
						.getColumnIndex(MyProvider.columns[4])));
				result.setCountry(cursor.getString(cursor
						.getColumnIndex(MyProvider.columns[5])));
				result.setProvince(cursor.getString(cursor
						.getColumnIndex(MyProvider.columns[6])));
				result.setLabel(cursor.getString(cursor
						.getColumnIndex(MyProvider.columns[7])));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}

		cinfo = result;
		if (cinfo != null && cinfo.getCityId() != null
				&& cinfo.getCityId().trim().length() > 0) {
			return cinfo;
		} else {
			return null;
		}
	}

	/**
	 * Writes all five city columns in one insert; the display name goes to the label column that
	 * getSavedCity reads back with setLabel.
	 */
	public static void saveCity(Context context, CityInfo cityinfo) {
		ContentValues cv = new ContentValues();
		cv.put(MyProvider.columns[3], cityinfo.getCityId());
		cv.put(MyProvider.columns[4], cityinfo.getName());
		cv.put(MyProvider.columns[5], cityinfo.getCountry());
		cv.put(MyProvider.columns[6], cityinfo.getProvince());
		cv.put(MyProvider.columns[7], cityinfo.getDisplayName());
		context.getContentResolver().insert(MyProvider.providerUri, cv);
	}

	public static void setTempUnit(Context context, int value) {

		ContentValues cv = new ContentValues();
		cv.put(MyProvider.columns[8], "" + value);
		context.getContentResolver().insert(MyProvider.providerUri, cv);
	}

	/**
	 * Column 8; defaults to 1 when it cannot be read. WeatherServiceHandler writes 0 after each
	 * successful fetch.
	 */
	public static int getTempUnit(Context context) {
		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		int tempUnit = 1;
		if (cursor != null)
			try {
				if (cursor.moveToFirst()) {
					tempUnit = Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(MyProvider.columns[8])));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		return tempUnit;
	}

}
