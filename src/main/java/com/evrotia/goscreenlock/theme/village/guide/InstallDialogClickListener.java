/*
 * On click, shows the install dialog for the held activity and leaves that activity open, unlike
 * the listeners that also finish it.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.village.GOScreenLockInstallDialog;

/**
 * 显示安装对话框的监听
 */
final class InstallDialogClickListener implements View.OnClickListener {
	final ViewPageActivity activity;

	InstallDialogClickListener(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GOScreenLockInstallDialog.show(activity);
	}
}
