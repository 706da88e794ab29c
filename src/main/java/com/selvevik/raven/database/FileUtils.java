/*
 * Manages files in the app-private "data" directory. Each new file is named by generateFileName,
 * and a file gets there either by writing bytes or by moving the file behind a URI, falling back
 * to a copy. The whole directory can also be emptied. ContextWrapper.getDir is asked for the
 * directory each time and creates it when missing. Image download tasks are started either on the
 * default serial executor or on the shared thread pool.
 */
package com.selvevik.raven.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.AsyncTask;

import com.selvevik.raven.media2.StreamUtils;
import com.selvevik.raven.service.ImageDownloadTask;
import com.selvevik.raven.service.TransferListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * Returns false when the file is missing or could not be removed.
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		return file.delete();
	}
	
	public static void clearDataDirectory(Context context) {
		File dataFolder = new ContextWrapper(context)
			.getDir("data", Context.MODE_PRIVATE);
		if(!dataFolder.isDirectory())
			return;
		// Removes only the direct entries of the directory, and ignores the result of each delete.
		for(File file :	dataFolder.listFiles())
			file.delete();
	}
	
	/**
	 * Only builds the path; nothing exists on disk until the caller writes to it.
	 */
	public static File createDataFile(Context context) {
		File fileFolder = new ContextWrapper(context)
			.getDir("data", Context.MODE_PRIVATE);
		String filename = generateFileName();
		return new File(fileFolder, filename);
	}

	public static String moveUriToDataDir(Uri uri, Context context) {
		File fileDir = new ContextWrapper(context.getApplicationContext())
			.getDir("data", Context.MODE_PRIVATE);
		// The URI path is used as a filesystem path. On success, renameTo moves the file rather
		// than copying it, so the source path no longer exists afterwards.
		File out = new File(uri.getPath());
		File newFile = new File(fileDir, generateFileName());
		if (!out.renameTo(newFile)) {
			// Another volume, or no local file behind the URI: its bytes are copied instead, and
			// null (no photo) comes back when they can't be read.
			try {
				return writeBytesToDataDir(StreamUtils.readUriBytes(context, uri), context).getPath();
			} catch (IOException e) {
				return null;
			}
		}
		return newFile.getPath();
	}

	public static Uri writeBytesToDataDir(byte[] bytes, Context context) throws IOException {
		File fileDir = new ContextWrapper(context.getApplicationContext())
		.getDir("data", Context.MODE_PRIVATE);
		File newFile = new File(fileDir, generateFileName());
		// The stream is closed in the finally block whether or not write throws; an IOException
		// still reaches the caller.
		FileOutputStream out = new FileOutputStream(newFile);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return Uri.fromFile(newFile);
	}

	/**
	 * THREAD_POOL_EXECUTOR runs tasks side by side, while runFileTask uses execute, which on
	 * API 11 and up queues tasks one after another.
	 */
	public static void runFileTaskOnExecutor(String path, Context context,
			TransferListener listener) {
		ImageDownloadTask task = new ImageDownloadTask(context, listener);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
	}
	
	/**
	 * A new task is made for each call because an AsyncTask instance can be executed only once.
	 */
	public static void runFileTask(String path, Context context,
			TransferListener listener) {
		ImageDownloadTask task = new ImageDownloadTask(context, listener);
		task.execute(path);
	}

	private static String generateFileName() {
		// Sum of wall-clock milliseconds and the nanosecond counter, printed in decimal. For
		// example, 1000 ms plus 500 ns gives the name "1500".
		long newFileId = System.currentTimeMillis() + System.nanoTime();
		return String.valueOf(newFileId);
	}
}
