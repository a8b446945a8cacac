package com.evrotia.goscreenlock.theme.village.view;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class BackgroundPaths {

	
	/**
	 * Ends with a separator so file names can be appended directly, as in
	 * <root>/DCIM/GoLocker/village/custombg.png.
	 */
	public static final String baseDir = new StringBuilder(
			String.valueOf(getStorageRoot())).append(File.separator)
			.append("DCIM").append(File.separator).append("GoLocker")
			.append(File.separator).append("village").append(File.separator)
			.toString();

	public static final Uri customBgUri = Uri.parse((new StringBuilder(
			"file://")).append(baseDir).append("custombg.png").toString());

	public static final Uri golockBgUri = Uri.parse((new StringBuilder(
			"file://")).append(baseDir).append("golockbg.png").toString());
	public static final String customBgPath = (new StringBuilder(baseDir))
			.append("custombg.png").toString();
	public static final String customRandomPath = (new StringBuilder("file://"))
			.append(baseDir).append("custom_random/bg_in_list/").toString();
	public static final String bgInListPath = (new StringBuilder(baseDir))
			.append("custom_random/bg_in_list/").toString();
	public static final String customGausePath = (new StringBuilder(baseDir))
			.append("custom_gause_bg.png").toString();
	public static final Uri customGauseUri = Uri.parse((new StringBuilder(
			"file://")).append(customGausePath).toString());
	public static final String golockGausePath = (new StringBuilder(baseDir))
			.append("golock_gause_bg.png").toString();
	public static final Uri golockGauseUri = Uri.parse((new StringBuilder(
			"file://")).append(golockGausePath).toString());
	public static final String golockDefaultPath = (new StringBuilder(baseDir))
			.append("golock_default_bg517.png").toString();
	public static final Uri golockDefaultUri = Uri
			.parse((new StringBuilder("file://")).append(golockDefaultPath)
					.toString());

	/**
	 * Returns the external storage directory only when the storage state is "mounted", and null in
	 * every other state.
	 */
	public static String getStorageRoot() {
		String storagePath = null;
		if (Environment.getExternalStorageState().equals("mounted")) {
			storagePath = Environment.getExternalStorageDirectory().toString();
		}
		return storagePath;
	}

}
