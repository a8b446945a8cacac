/*
 * Covers the launcher-advert notice. Tearing ViewPageActivity down leaves an alarm scheduled.
 * Sending that alarm's PendingIntent posts notice id 1 with auto-cancel, writes
 * NotificationInfo.txt under AdNotifyHelper's SD-card path, and schedules a follow-up alarm with
 * the launcher_ad_second action. A second send posts nothing. The notice's content intent reopens
 * ViewPageActivity, which starts the store page for AdNotifyHelper.LAUNCHER_PACKAGE. With that
 * package installed, the first broadcast posts nothing and writes no file.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.evrotia.goscreenlock.theme.village.AdNotifyHelper;
import com.evrotia.goscreenlock.theme.village.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadows are read after real calls to see what the code scheduled and posted.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager manager = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notices = shadowOf(manager);

	@Before
	public void mountStorage() {
		// The notice path writes a file under the SD-card path, so storage is reported mounted
		// before each test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void theGuidesAlarmPostsTheNoticeOnceAndItOpensTheLaunchersStorePage() throws Exception {
		ActivityController<ViewPageActivity> guide = Robolectric.buildActivity(ViewPageActivity.class).setup();
		// The alarm is read straight after destroy, which is what leaves it as the next scheduled
		// alarm.
		guide.pause().stop().destroy();
		PendingIntent first = alarms.getNextScheduledAlarm().operation;
		first.send();
		// Idling delivers the sent broadcast to its receiver before the assertions.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, notices.size());
		Notification notice = notices.getNotification(1);
		assertEquals(app.getString(R.string.notification_content),
				notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notice.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertTrue(new File(AdNotifyHelper.getSdCardPath() + "NotificationInfo.txt").exists());
		// After posting, the next scheduled alarm carries the second-stage action, built from the
		// package name.
		assertEquals(app.getPackageName() + ".action.launcher_ad_second",
				shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());

		// Emptying the shown notices first means a count of 0 proves the repeat send posted
		// nothing, rather than replacing notice 1.
		manager.cancelAll();
		first.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notices.size());

		// The content intent saved in the notice's PendingIntent is used to launch the activity as
		// the notice would.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		ActivityController<ViewPageActivity> opened = Robolectric.buildActivity(ViewPageActivity.class, open).setup();
		Intent store = shadowOf(opened.get()).getNextStartedActivity();
		assertEquals("market://details?id=" + AdNotifyHelper.LAUNCHER_PACKAGE, store.getDataString());
		opened.pause().stop().destroy();
	}

	@Test
	public void noNoticeWhenTheLauncherIsInstalled() {
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = AdNotifyHelper.LAUNCHER_PACKAGE;
		// Registering the launcher package with the shadow package manager is what makes the
		// receiver treat the launcher as installed.
		shadowOf(app.getPackageManager()).installPackage(launcher);
		// The first-stage action is broadcast directly, with no alarm, to reach the receiver.
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.launcher_ad_first"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notices.size());
		assertFalse(new File(AdNotifyHelper.getSdCardPath() + "NotificationInfo.txt").exists());
	}
}
