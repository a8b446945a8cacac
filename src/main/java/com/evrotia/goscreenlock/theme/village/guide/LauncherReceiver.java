/*
 * Handles the package-prefixed launcher_ad_first broadcast by posting one notification that opens
 * the guide screen. It does this unless there is no storage path, the launcher is installed, ads
 * are disabled or a NotificationInfo.txt file exists there. After that it saves the notification
 * info, schedules a second broadcast and kills its own process.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.goscreenlock.theme.village.AdNotifyHelper;
import com.evrotia.goscreenlock.theme.village.R;

import java.io.File;

public class LauncherReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String packageName = context.getApplicationInfo().packageName;

		// The action is built from this app's package name, so only that exact action gets
		// through; any other action does nothing.
		if (intent.getAction().equals(packageName + ".action.launcher_ad_first")) {

			String sdCardPath = AdNotifyHelper.getSdCardPath();
			Log.d("jdoe", "path : " + sdCardPath);

			if (sdCardPath == null) {
				return;
			}
			if (AdNotifyHelper.isLauncherInstalled(context)) {
				return;
			}

			if (AdNotifyHelper.isAdDisabled(context)) {
				return;
			}

			if (new File(sdCardPath + "NotificationInfo.txt").exists()) {
				return;
			}

			String title = context.getResources().getString(R.string.app_name);
			try {
				Intent in = new Intent(context, ViewPageActivity.class);
				in.putExtra("type_download_launcher", 1);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.d("jdoe", "sendNotification start");
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, in, 0);

				Notification notif = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker(title)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(context.getResources().getString(R.string.app_name))
						.setContentText(context.getResources().getString(R.string.notification_content))
						.setContentIntent(pendingIntent).build();
				// Auto-cancel removes the notification once the user taps it.
				notif.flags |= Notification.FLAG_AUTO_CANCEL;

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// ID 1 means a later post with the same ID replaces this one.
				notificationManager.notify(1, notif);
				Log.d("jdoe", "sendNotification end");

			} catch (Exception e) {
				e.printStackTrace();
			}

			// These steps run even if building or posting the notification threw, since the catch
			// only prints the trace.
			AdNotifyHelper.saveNotificationInfo(sdCardPath, context);
			// 10 * 24 * 3600 * 1000 = 864,000,000 ms, which is ten days.
			AdNotifyHelper.scheduleAlarm(context, 10 * 24 * 3600 * 1000L, ".action.launcher_ad_second");
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}
}
