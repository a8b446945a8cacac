/*
 * Started service that deletes the single file named by the "file_path" extra and then stops
 * itself; it offers no binding, and directories or missing paths are left untouched.
 */
package com.evrotia.goscreenlock.theme.village.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * 删除文件的服务
 * 
 */
public class DeleteFileService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String filepath = intent.getStringExtra("file_path");
		File file = new File(filepath);
		if (file.isFile()) {
			file.delete();
		}
		// Stops after each request, so every deletion needs a new start command.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}
}
