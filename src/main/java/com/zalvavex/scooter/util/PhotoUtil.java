package com.zalvavex.scooter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the user's photo is kept, and saving and reading it back.
 */
public class PhotoUtil {

	private static final String PHOTO_NAME = "user_photo.png";

	/**
	 * Folder of the user's photo; null when there is no external storage.
	 */
	public static String photoPath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
			? new File(Environment.getExternalStorageDirectory(), "scooter/photo").getAbsolutePath() : null;

	/**
	 * Makes the folder; null when there is none.
	 */
	public static File createImgFile(String path) {
		if (path == null) {
			return null;
		}
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/**
	 * The saved photo in path, or the file name in path when name is given; null when there is none.
	 */
	public static Bitmap getPhotoBitmap(String name, String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path, name == null || name.length() == 0 ? PHOTO_NAME : name);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Saves the bitmap as the user's photo in path and returns the file; null when it cannot.
	 */
	public static File saveBitmap(Bitmap bitmap, String path) {
		File dir = createImgFile(path);
		if (dir == null || bitmap == null) {
			return null;
		}
		File file = new File(dir, PHOTO_NAME);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	public static File savePhotoBitmap(Bitmap bitmap) {
		return saveBitmap(bitmap, photoPath);
	}
}
