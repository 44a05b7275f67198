/*
 * Builds this app's cache folder on external storage, creates it if it is absent, and returns its
 * path ready for a file name to be appended.
 */
package org.vv.business;

import android.os.Environment;

import java.io.File;

public class SDCardHelper {
	/**
	 * 外部存储上本应用的缓存目录，以分隔符结尾；不存在时创建
	 */
	public static String getCacheDir(String packageName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
