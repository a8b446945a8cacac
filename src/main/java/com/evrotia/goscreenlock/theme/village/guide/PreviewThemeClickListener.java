/*
 * On click, starts the theme preview screen from the held activity in a new task, and leaves the
 * current activity running.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.content.Intent;
import android.view.View;

import com.evrotia.goscreenlock.theme.village.PreviewTheme;

/**
 * 跳到预览界面的监听事件
 */
final class PreviewThemeClickListener implements View.OnClickListener {
	final ViewPageActivity activity;

	PreviewThemeClickListener(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PreviewTheme.class);
		// setFlags replaces any flags on the intent with NEW_TASK alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
