/*
 * Receives music-player broadcasts and turns each into a MusicInfo holding the track title and
 * artist. onReceive runs parseMusicInfo on any intent that has an action and stores the result as
 * the current track. It replaces the previous track even when parsing yields null. Parsing picks
 * which extras to read by matching known player package prefixes inside the action string.
 */
package com.evrotia.goscreenlock.theme.village.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MusicControlCenter extends BroadcastReceiver {
	private MusicInfo currentInfo = null;
	private ArrayList listeners = null;

	public MusicControlCenter() {
		this.listeners = new ArrayList();
		this.currentInfo = new MusicInfo();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null) {
			// A broadcast from an unrecognised player leaves the title null, so currentInfo
			// becomes null here.
			this.currentInfo = parseMusicInfo(intent);
			if (this.currentInfo != null) {
				for (int i = 0; i < this.listeners.size(); i++) {
					this.listeners.get(i);
				}
			}
		}
	}

	private static MusicInfo parseMusicInfo(Intent intent) {
		String action = intent.getAction();
		String title = null;
		String artist = null;
		try {

			// Prefixes are tested in order with contains, so the first match wins; an action
			// matching none of them leaves the title null.
			if (action.contains("com.android.music")) {
				title = intent.getStringExtra("track");
				artist = intent.getStringExtra("artist");
			} else if (action.contains("com.skysoft.kkbox.android")) {
				title = intent
						.getStringExtra("com.skysoft.kkbox.android.EXTRA_SONG_NAME");
				artist = intent
						.getStringExtra("com.skysoft.kkbox.android.EXTRA_ARTIST_NAME");
			} else if (action.contains("com.kugou.android.music")) {
				title = intent.getStringExtra("track");
				artist = intent.getStringExtra("artist");
			} else if (action.contains("com.maxmpz.audioplayer")) {
				// This player nests title and artist in a Bundle extra. If that extra is missing,
				// the cast succeeds on null and getString throws, which the catch turns into a
				// null result.
				Object track = intent.getParcelableExtra("track");
				title = ((Bundle) track).getString("title");
				artist = ((Bundle) track).getString("artist");
			} else if (action.contains("com.sds.android.ttpod")) {
				Bundle mediaItem = (Bundle) intent
						.getParcelableExtra("com.sds.android.ttpod.bundle.mediaitem");
				if (mediaItem != null) {
					title = mediaItem.getString("title");
					artist = mediaItem.getString("artist");
				}
			}
		} catch (Exception e) {
			// On failure a title already read is kept but the artist is dropped, so a partial read
			// still yields a MusicInfo.
			if (title == null) {
				return null;
			}
			artist = null;
		}
		MusicInfo info;
		if (title == null) {
			info = null;
		} else {
			info = new MusicInfo();
			info.setTitle(title);
			info.setArtist(artist);
		}

		return info;
	}


}
