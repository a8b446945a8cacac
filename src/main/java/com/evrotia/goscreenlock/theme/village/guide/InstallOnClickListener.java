/*
 * Install button listener: each click only shows the install dialog for the held activity, which
 * stays open afterward.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.view.View;

import com.evrotia.goscreenlock.theme.village.GOScreenLockInstallDialog;

/**
 * 安装按钮监听
 */
final class InstallOnClickListener implements View.OnClickListener {
	final ViewPageActivity activity;

	InstallOnClickListener(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		GOScreenLockInstallDialog.show(activity);
	}
}
