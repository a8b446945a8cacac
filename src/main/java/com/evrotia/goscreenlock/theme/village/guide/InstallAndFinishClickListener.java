/*
 * Click listener that shows the install dialog for its activity and then finishes that activity,
 * closing the guide screen.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.village.GOScreenLockInstallDialog;

/**
 * 显示安装对话框并关闭当前页面
 */
final class InstallAndFinishClickListener implements View.OnClickListener {
	final ViewPageActivity activity;

	InstallAndFinishClickListener(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GOScreenLockInstallDialog.show(activity);
		activity.finish();
	}
}
