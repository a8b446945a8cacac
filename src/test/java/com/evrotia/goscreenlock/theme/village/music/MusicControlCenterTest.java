/*
 * Checks that MusicControlCenter's manifest receiver filters carry, for every listed player
 * package, at least one action containing that package name. It scans every action of every filter
 * the package manager reports for the receiver.
 */
package com.evrotia.goscreenlock.theme.village.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicControlCenterTest {

	@Test
	public void isRegisteredForEveryPlayerItParses() {
		Application app = RuntimeEnvironment.getApplication();
		String[] players = { "com.android.music", "com.skysoft.kkbox.android", "com.kugou.android.music",
				"com.maxmpz.audioplayer", "com.sds.android.ttpod" };
		for (String player : players) {
			boolean found = false;
			for (IntentFilter filter : shadowOf(app.getPackageManager())
					.getIntentFiltersForReceiver(new ComponentName(app, MusicControlCenter.class))) {
				for (Iterator<String> it = filter.actionsIterator(); it.hasNext();) {
					// The match is a substring match, so any action naming the package counts, and
					// |= keeps found true once set.
					found |= it.next().contains(player);
				}
			}
			assertTrue(player, found);
		}
	}
}
