/*
 * Value holder that parseMusicInfo fills with a track's title and artist.
 */
package com.evrotia.goscreenlock.theme.village.music;

public final class MusicInfo {
	private String artist = null;
	private String album = null;
	private String title = null;

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
