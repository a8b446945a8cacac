/*
 * Wraps a File so that lists of them sort by file name in String order.
 */
package com.evrotia.goscreenlock.theme.village.view;

import java.io.File;

public final class FileNameItem implements Comparable<FileNameItem> {

	public FileNameItem(File file) {
		this.file = file;
	}

	@Override
	public final int compareTo(FileNameItem fileNameItem) {
		// Reduces String.compareTo on the two names to exactly -1, 0 or 1.
		return file.getName().compareTo(fileNameItem.file.getName()) <= 0 ? ((file
				.getName().compareTo(fileNameItem.file.getName()) >= 0) ? 0
				: -1) : 1;
	}

	public final File getFile() {
		return file;
	}

	private File file;
}
