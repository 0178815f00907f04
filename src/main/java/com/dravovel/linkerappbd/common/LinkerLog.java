/*
 * Logs tagged messages to logcat and, when writeToFile is set, also appends timestamped lines to
 * an AppLog.log file in an AppData folder under external storage. The static block creates that
 * folder and file once, when the class loads, and ignores any failure, so later appends depend on
 * that path being writable. Each level method checks enabled first, so clearing it silences both
 * logcat and the file.
 */
package com.dravovel.linkerappbd.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LinkerLog {

	/**
	 * Set once in the static block. appendToFile reuses it for every write, even if creating the
	 * file failed.
	 */
	private static File logFile = null;

	public static boolean enabled = true;
	public static boolean writeToFile = false;

	static {
		String logFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AppData";

		File file = new File(logFilePath);
		if (!file.exists()) {
			try {
				file.mkdir();
			} catch (Exception e) {
			}

		}
		logFile = new File(file.getAbsolutePath(), "AppLog.log");
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds a new formatter on every call. The trailing space in the pattern, plus the leading
	 * space the callers add, gives two spaces before the level mark.
	 */
	private static String currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		return sdf.format(new Date());
	}

	/**
	 * Opens the file in append mode on each call and ends the line with CRLF, so "hi" under tag
	 * "T" at debug level becomes the time, then " [D][T]hi\r\n". An IOException is printed and
	 * that line is lost.
	 */
	private static void appendToFile(String msg) {
		try {
			FileWriter fileWriter = new FileWriter(logFile, true);
			msg += "\r\n";
			fileWriter.write(msg, 0, msg.length());
			fileWriter.flush();
			fileWriter.close();
			fileWriter = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static final void debug(String tag, String message) {
		if (enabled) {
			Log.d(tag, message);
			if (writeToFile) {
				appendToFile(currentTime() + " [D][" + tag + "]" + message);
			}
		}
	}

	public static final void error(String tag, String message) {
		if (enabled) {
			Log.e(tag, message + "");
			if (writeToFile) {
				appendToFile(currentTime() + " [E][" + tag + "]" + message);
			}
		}
	}

	public static final void info(String tag, String message) {
		if (enabled) {
			Log.i(tag, message);
			if (writeToFile) {
				appendToFile(currentTime() + " [I][" + tag + "]" + message);
			}
		}
	}
}
