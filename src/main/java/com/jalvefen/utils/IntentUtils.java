/*
 * Builds camera, crop and gallery intents for a square photo and starts each for a result. The
 * caller gets a file Uri from getImagePath and passes it to the capture call. It then passes the
 * same Uri to the crop overload, which writes the result back in place. The gallery call crops as
 * part of picking. Both crop paths share putCropExtras, so they differ only in action and input.
 */
package com.jalvefen.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class IntentUtils {

	/** 图片文件路径 -> Uri（先建好所在目录，相机/裁剪才能写入） */
	public static Uri getImagePath(String path) {
		File file = new File(path);
		// getParentFile is null for a bare file name, so path needs a directory part. mkdirs
		// returning false is ignored.
		file.getParentFile().mkdirs();
		return Uri.fromFile(file);
	}

	/** 拍照，照片写到 output */
	public static void doTakePhoto(Activity activity, Uri output, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo to this Uri instead of returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 裁剪拍好的照片 uri，结果 outX*outY 写回 uri */
	public static void doTakePhoto(Activity activity, Uri uri, int outX, int outY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// The output is the input Uri itself, so the crop replaces the photo in the same file.
		putCropExtras(intent, uri, outX, outY);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选图并裁剪，结果写到 output */
	public static void doPickPhotoFromGallery(Activity activity, Uri output, int outX, int outY, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		putCropExtras(intent, output, outX, outY);
		activity.startActivityForResult(intent, requestCode);
	}

	private static void putCropExtras(Intent intent, Uri output, int outX, int outY) {
		intent.putExtra("crop", "true");
		// An aspect of 1 to 1 makes the crop square, and outX and outY set the result's pixel
		// size.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outX);
		intent.putExtra("outputY", outY);
		intent.putExtra("scale", true);
		// With return-data false, the bitmap stays out of the result intent, and the caller reads
		// the image from the output Uri.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// Asks for JPEG output, passed as the enum's name text.
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}
}
