/*
 * A process-wide singleton that keeps two parallel lists: entry i of contexts is the context
 * receiver i was registered on. release unregisters each pair and clears both lists, so later
 * registrations start fresh.
 */
package com.evrotia.goscreenlock.theme.village.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Receivers that the lock screen's views register on the host's context; RootView.onDestroy
 * releases them all.
 */
public final class ThemeRegistry {

	private static ThemeRegistry instance;
	private final ArrayList<Context> contexts = new ArrayList<Context>();
	private final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	public static synchronized ThemeRegistry getInstance() {
		if (instance == null) {
			instance = new ThemeRegistry();
		}
		return instance;
	}

	public synchronized void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter);
		contexts.add(context);
		receivers.add(receiver);
	}

	public synchronized void release() {
		// A receiver registered twice is recorded twice. The second unregister then throws
		// IllegalArgumentException, which the catch absorbs.
		for (int i = 0; i < receivers.size(); i++) {
			try {
				contexts.get(i).unregisterReceiver(receivers.get(i));
			} catch (IllegalArgumentException e) {
				// Its context was torn down without a release; nothing is left to unregister.
			}
		}
		contexts.clear();
		receivers.clear();
	}
}
