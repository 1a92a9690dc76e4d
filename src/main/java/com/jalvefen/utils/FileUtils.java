/*
 * Writes a bitmap to a file as quality-100 JPEG, creating any missing parent folders. Failure is
 * reported two ways: a false return and a toast.
 */
package com.jalvefen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.jalvefen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 把图片存成 JPG 到 path，成功返回 true */
	public static boolean saveMyBitmap(Context context, Bitmap bitmap, String path) {
		File file = new File(path);
		// The mkdirs result is ignored; if the folder is missing, the FileOutputStream constructor
		// throws and the catch below handles it.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A false return from compress is turned into an IOException, so it takes the same
			// toast-and-false path as a write error.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				throw new IOException("compress failed");
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.save_photo_error, Toast.LENGTH_SHORT).show();
			return false;
		} finally {
			// The stream is closed on both outcomes, and an error while closing is only logged
			// without changing the returned value.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
