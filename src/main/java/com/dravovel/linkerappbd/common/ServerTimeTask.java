/*
 * Fetches server time in the background through HttpGetter.fetchSystemTime; a non-empty result is
 * stored in BaseActivity.secondaryId and passed to MainActivity.loadStepCount.
 */
package com.dravovel.linkerappbd.common;

import android.os.AsyncTask;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.base.BaseApplication;
import com.dravovel.linkerappbd.ui.MainActivity;

import java.io.IOException;

import org.json.JSONException;

public class ServerTimeTask extends AsyncTask<String, Integer, String> {

	private MainActivity mainActivity;

	@Override
	protected String doInBackground(String... params) {
		LinkerLog.debug("GetServerNowTimeAsynTask",
				"GetServerNowTimeAsynTask start :");

		HttpGetter getter = new HttpGetter();

		// Looked up from the activity map off the UI thread, so MainActivity must be registered
		// under mainActivityKey before execute.
		mainActivity = (MainActivity) BaseApplication.activityMap
				.get(AppConstants.mainActivityKey);

		String result = null;

		try {
			result = getter.fetchSystemTime(DateUtil.currentTimestampMillis(),
					"v1");
		} catch (JSONException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// JSON or IO failures leave result null; both null and empty results stop here without
		// touching shared state.
		if (result == null || result.length() == 0) {
			return;
		}

		// cache server time
		BaseActivity.secondaryId = result;

		mainActivity.loadStepCount(result);

	}

}
