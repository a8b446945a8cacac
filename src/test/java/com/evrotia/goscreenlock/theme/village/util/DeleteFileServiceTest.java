/*
 * Starts DeleteFileService twice with a file_path extra. For a file in the files directory, the
 * file is deleted. For the directory itself, the directory is left in place. It then checks
 * through the package manager that the service is exported.
 */
package com.evrotia.goscreenlock.theme.village.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeleteFileServiceTest {

	@Test
	public void deletesTheFileItIsGivenAndLeavesAFolder() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File file = new File(dir, "old.jpg");
		assertTrue(file.createNewFile());
		Intent intent = new Intent().putExtra("file_path", file.getPath());
		Robolectric.buildService(DeleteFileService.class, intent).create().startCommand(0, 1);
		assertFalse(file.exists());

		// The same intent is reused; putExtra replaces file_path, so the second start sees only
		// the directory path.
		intent.putExtra("file_path", dir.getPath());
		Robolectric.buildService(DeleteFileService.class, intent).create().startCommand(0, 1);
		assertTrue(dir.isDirectory());
		// the locker host, another app, starts it
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(
				new ComponentName(RuntimeEnvironment.getApplication(), DeleteFileService.class), 0).exported);
	}
}
