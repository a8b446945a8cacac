/*
 * Cycles the phone ringer mode and reports it as a village_switch_ringer_change intent. The
 * constructor registers a RingerModeReceiver for platform ringer-mode changes, and that receiver
 * calls broadcastState. The reported STATUS therefore follows changes made elsewhere as well as
 * those made through toggle.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

final class RingerModeSwitch implements SwitchController {
	private RingerModeReceiver ringerReceiver;
	private IntentFilter filter;
	private Context context;
	private AudioManager audioManager;

	public RingerModeSwitch(Context context) {
		this.context = context;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		ringerReceiver = new RingerModeReceiver(this);
		filter = new IntentFilter();
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		context.registerReceiver(ringerReceiver, filter);
	}

	@Override
	public final void toggle() {
		// Sent on every toggle before the mode is touched, whether or not the change then
		// succeeds.
		Intent intent = new Intent("village_failed_ring_clickable");
		this.context.sendBroadcast(intent);
		try {
			// The order is normal → vibrate → silent → normal; for example, silent becomes normal.
			// A mode matching none of the three is left as it is.
			int i = this.audioManager.getRingerMode();
			if (i == AudioManager.RINGER_MODE_NORMAL) {
				this.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else if (i == AudioManager.RINGER_MODE_SILENT) {
				this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			} else if (i == AudioManager.RINGER_MODE_VIBRATE) {
				this.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			broadcastState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void broadcastState() {
		Intent intent = new Intent("village_switch_ringer_change");
		int i = audioManager.getRingerMode();
		if (i == AudioManager.RINGER_MODE_NORMAL) {
			// STATUS is 2 for normal, 1 for vibrate and 0 for silent; any other mode sends no
			// STATUS extra.
			intent.putExtra("STATUS", 2);
		} else if (i == AudioManager.RINGER_MODE_SILENT) {
			intent.putExtra("STATUS", 0);
		} else if (i == AudioManager.RINGER_MODE_VIBRATE) {
			intent.putExtra("STATUS", 1);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public final void unregister() {
		if (ringerReceiver != null) {
			try {
				// Failures are swallowed and the field is cleared, so later calls do nothing.
				context.unregisterReceiver(ringerReceiver);
			} catch (Exception localException) {
			}
			ringerReceiver = null;
		}
	}

	@Override
	public final int getSwitchType() {
		return 5;
	}
}
