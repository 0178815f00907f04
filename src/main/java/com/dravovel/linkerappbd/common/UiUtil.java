/*
 * UI helpers that go through BaseApplication for the application context, the main thread id and
 * the main Handler. runOnUiThread compares the current thread id with the stored main thread id,
 * then either runs the task at once or posts it to the main handler.
 */
package com.dravovel.linkerappbd.common;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.view.View;

import com.dravovel.linkerappbd.base.BaseApplication;

public class UiUtil {

	/**
	 * Converts the passed dp value to pixels.
	 * 
	 * @return pixels
	 */
	public static int dpToPx(int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5, and 10 dp gives 15.5, truncated to 15.
		return (int) (dp * getAppContext().getResources().getDisplayMetrics().density + 0.5);
	}

	public static Context getAppContext() {
		return BaseApplication.getAppContext();
	}
	
	/**
	 * Invokes Runnable immediately if on UI thread, otherwise posts it to the main handler.
	 */
	public static void runOnUiThread(Runnable runnable) {
		if (isOnUiThread()) {
			// On the UI thread the runnable runs synchronously, before runOnUiThread returns. From
			// any other thread it runs later from the main queue.
			runnable.run();
		} else {
			getMainHandler().post(runnable);
		}
	}

	

	/**
	 * @return true if currently on the UI thread
	 */
	public static boolean isOnUiThread() {
		return getMainThreadId() == Process.myTid();
	}

	/**
	 * @see android.view.View#inflate(android.content.Context, int,
	 *      android.view.ViewGroup)
	 */
	public static View inflateView(int layoutId) {
		// Inflates with the application context and no parent, so the layout's root layout params
		// are not applied.
		return View.inflate(getAppContext(), layoutId, null);
	}
	
	public static int getMainThreadId() {
		return BaseApplication.getMainThreadId();
	}
	
	
	public static Handler getMainHandler() {
		return BaseApplication.getMainHandler();
	}


}
