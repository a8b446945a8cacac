/*
 * Turns each code-4 message from the scroll thread into a page advance on the thread that owns
 * this handler.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.os.Handler;
import android.os.Message;

/**
 * 轮播控制的handler
 */
final class AutoPlayHandler extends Handler {
	final ViewPageActivity activity;

	AutoPlayHandler(ViewPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 4 matches what the scroll loop sends; any other code is ignored.
		case 4:
			ViewPageActivity.showNextPage(activity);
			break;
		}
	}
}
