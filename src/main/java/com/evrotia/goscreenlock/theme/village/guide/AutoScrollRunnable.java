/*
 * Loops until the activity's stop flag is set or the thread is interrupted, posting one code-4
 * message to the handler about every 1.5 seconds.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.os.Message;

/**
 * 轮播的线程
 */
final class AutoScrollRunnable implements Runnable {
	final ViewPageActivity activity;

	AutoScrollRunnable(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (!activity.autoPlayStopped) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			try {
				Message message = new Message();
				message.what = 4;
				activity.autoPlayHandler.sendMessage(message);
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				// Restores the interrupt flag, so the check at the top of the loop ends it.
				Thread.currentThread().interrupt();
			}
		}
	}
}
