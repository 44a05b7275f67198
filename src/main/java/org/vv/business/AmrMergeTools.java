/*
 * Appends one AMR recording to another: the bytes of the second file after its 6-byte header are
 * copied onto the end of the first, so the joined file keeps a single header.
 */
package org.vv.business;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 合并 AMR 录音
 */
public class AmrMergeTools {
	/** AMR 文件头 "#!AMR\n" 的长度 */
	private static final int HEADER_LENGTH = 6;

	/**
	 * 将 addition 的音频帧（去掉文件头）追加到 target 末尾
	 */
	public void merge(File target, File addition) {
		try (InputStream in = new FileInputStream(addition);
				OutputStream out = new FileOutputStream(target, true)) {
			// For example, an addition holding #!AMR\n345 contributes only 345.
			in.skip(HEADER_LENGTH);
			byte[] b = new byte[1024 * 8];
			int len;
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
			}
		} catch (IOException e) {
			Log.e("AmrMergeTools", "合并失败", e);
		}
	}
}
