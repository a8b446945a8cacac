/*
 * On click, shows the install dialog with the held activity and then calls finish on it, the same
 * two steps as the other finishing listener.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.village.GOScreenLockInstallDialog;

/**
 * 显示安装对话框并关掉当前页面的监听
 */
final class InstallAndFinishListener implements View.OnClickListener {
	final ViewPageActivity activity;

	InstallAndFinishListener(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GOScreenLockInstallDialog.show(activity);
		activity.finish();
	}
}
