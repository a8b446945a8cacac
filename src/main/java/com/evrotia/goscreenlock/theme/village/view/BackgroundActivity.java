/*
 * Lets the user add a custom lock-screen background. On creation it loads the current background
 * lists from the intent and opens an image picker (request 1001). The chosen image goes to
 * CropImageActivity, sized to the screen (request 1002). On success the image id and cropped file
 * path are appended to the comma-separated lists in ThemeSetProvider, which are then saved. The
 * two lists are extended together, so position k in one matches position k in the other, which
 * RootView.updateBG relies on. Any cancel or unexpected result broadcasts LAUNCHER_LOCK and closes
 * the activity.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.village.crop.CropImageActivity;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;
import com.evrotia.goscreenlock.theme.village.util.LogUtils;

public class BackgroundActivity extends Activity {

	/**
	 * Names the output file bg_<imgId>.jpg and is the value appended to the index list.
	 */
	private int imgId;
	private Uri outputUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isFullscreen = false;
		Intent intent = getIntent();
		if (intent != null) {
			isFullscreen = intent.getBooleanExtra("sIsfullscreen", false);

			ThemeSetProvider.sBgIndexs = intent.getStringExtra("index");
			ThemeSetProvider.sBgPath = intent.getStringExtra("path");
		}
		LogUtils.debug(null, "ThemeSetProvider.sBgIndexs = " + ThemeSetProvider.sBgIndexs);
		LogUtils.debug(null, "ThemeSetProvider.sBgPath = " + ThemeSetProvider.sBgPath);

		imgId = intent.getIntExtra("imgId", 0);
		// 设置存储地址
		outputUri = Uri.parse(BackgroundPaths.customRandomPath + "bg_" + imgId + ".jpg");

		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppUtils.defaultWidth = dm.widthPixels;
		AppUtils.defaultHeight = dm.heightPixels;
		// Both AppUtils and DisplayConstants receive the real size so the crop request below
		// matches this device.
		DisplayConstants.screenWidth = AppUtils.defaultWidth;

		if (isFullscreen) {
			DisplayConstants.screenHeight = AppUtils.defaultHeight;
		} else {
			// Without full screen the status bar is excluded from the crop height, so the image
			// fits the visible area.
			DisplayConstants.screenHeight = AppUtils.defaultHeight - DisplayConstants.getStatusBarHeight(this);
		}

		// 调用系统图库;
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("image/*");
		try {
			startActivityForResult(pickIntent, 1001);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			// Example: a 1080-pixel width and a 1845-pixel usable height give an aspect of about
			// 0.585.
			float aspect = (float) DisplayConstants.screenWidth / DisplayConstants.screenHeight;

			Intent cropIntent = null;

			if (data != null) {
				cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.setData(data.getData());
				cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
				cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				cropIntent.putExtra("scale", true);
				cropIntent.putExtra("aspectX", aspect);
				cropIntent.putExtra("outputX", DisplayConstants.screenWidth);
				cropIntent.putExtra("outputY", DisplayConstants.screenHeight);
				cropIntent.putExtra("arrowHorizontal", R.drawable.camera_crop_width);
				cropIntent.putExtra("arrowVertical", R.drawable.camera_crop_height);

			}
			
			// When the picker returns no data, no crop is started.
			if (cropIntent != null) {
				startActivityForResult(cropIntent, 1002);
			}
		} else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			String output = outputUri.getPath();
			// The first entry is written without a leading comma: an empty list and imgId 7 give
			// "7", and a later imgId 8 gives "7,8".
			if (ThemeSetProvider.sBgIndexs.equals("")) {
				ThemeSetProvider.sBgIndexs += imgId;
				ThemeSetProvider.sBgPath += output;
			} else {
				ThemeSetProvider.sBgIndexs += "," + imgId;
				ThemeSetProvider.sBgPath += "," + output;
			}
			ThemeSetProvider.saveSettings(getApplicationContext());
			LogUtils.debug(null, "custom bg: ThemeSetProvider.sBgIndexs =" + ThemeSetProvider.sBgIndexs);
			finish();
		} else {
			// Cancel, failure or an unknown request code all end here.
			Intent backIntent = new Intent("com.evrotia.intent.action.LAUNCHER_LOCK");
			sendBroadcast(backIntent);
			finish();
		}
	}

}
