package com.evrotia.goscreenlock.theme.village.music;

/**
 * Plain track holder; album has no setter, so it stays null.
 */
public final class MusicInfo {
	private String artist = null;
	private String album = null;
	private String title = null;

	public final void setArtist(String paramString) {
		this.artist = paramString;
	}

	public final void setTitle(String paramString) {
		this.title = paramString;
	}
}
