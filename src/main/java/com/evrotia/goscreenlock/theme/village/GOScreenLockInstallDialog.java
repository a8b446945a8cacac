/*
 * A dialog-styled activity asking the user to install the locker. OK opens the locker's store page
 * and both buttons then close it. The static openStore works with any package name.
 */
package com.evrotia.goscreenlock.theme.village;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrotia.goscreenlock.theme.village.util.AppUtils;

/**
 * 提示安装锁屏程序的对话框，按确定打开电子市场
 */
public class GOScreenLockInstallDialog extends Activity implements View.OnClickListener {

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, GOScreenLockInstallDialog.class));
	}

	/**
	 * 打开应用在电子市场的页面，没有电子市场时用网页
	 */
	public static void openStore(Context context, String packageName) {
		// The market: URI is tried first. Only when openInMarket reports false is the web store
		// page opened instead.
		if (!AppUtils.openInMarket(context, "market://details?id=" + packageName)) {
			AppUtils.openUri(context, "http://play.google.com/store/apps/details?id=" + packageName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_dialog);
		findViewById(R.id.install_dialog_ok).setOnClickListener(this);
		findViewById(R.id.install_dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.install_dialog_ok) {
			openStore(this, "com.evrotia.goscreenlock");
		}
		// finish runs for both buttons, so cancel simply closes the dialog.
		finish();
	}
}
