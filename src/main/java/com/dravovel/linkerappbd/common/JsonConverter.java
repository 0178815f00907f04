/*
 * Turns server responses into entity objects with org.json and reads raw input streams into
 * strings. Every parser catches all exceptions and returns null, so callers see either an entity
 * or null. parseMachineIdInfo also returns null when the body's code is not 200, and only in the
 * 200 case sets the status that GetUserIdTask checks.
 */
package com.dravovel.linkerappbd.common;

import android.util.Log;

import com.dravovel.linkerappbd.entity.MachineIdInfoEntity;
import com.dravovel.linkerappbd.entity.UdpInfoEntity;
import com.dravovel.linkerappbd.entity.UpdateJsonEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Json 解析类
 * 
 */
public class JsonConverter {

	private static String TAG = "JsonConverter";

	/**
	 * 解析updp数据
	 */
	public static UdpInfoEntity parseUdpInfo(String json) {
		UdpInfoEntity udpInfo = null;

		try {
			JSONObject jsonObject = new JSONObject(json);

			int code = jsonObject.getInt("code");
			String desc = jsonObject.getString("desc");
			// The entity is filled in whatever the code is; only a missing code or desc, or bad
			// JSON, gives null.
			udpInfo = new UdpInfoEntity();
			udpInfo.setCode(code);
			udpInfo.setDesc(desc);

			LinkerLog.info("getUdpInfo", "code : " + udpInfo.getCode() + " desc : " + desc);

		} catch (Exception e) {
			Log.e(TAG, "getUdpInfo error : " + e.getMessage());
			e.printStackTrace();
			udpInfo = null;
		}

		return udpInfo;
	}

	/**
	 * 服务器返回输入流转化String，返回所有输入流
	 */
	public static String readStream(InputStream is) {
		// Reads 512-byte chunks until read returns -1, then closes the stream. The bytes are
		// decoded with the platform default charset, and an IOException gives null.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = new byte[512];
		int len = 0;
		String result = null;
		try {
			while ((len = is.read(data)) != -1) {
				bos.write(data, 0, len);
			}
			is.close();
			result = new String(bos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static MachineIdInfoEntity parseMachineIdInfo(String json) {
		MachineIdInfoEntity entity = null;
		try {
			MachineIdInfoEntity info = new MachineIdInfoEntity();

			JSONObject jsonObject = new JSONObject(json);

			String userId = "";
			String phoneNo = "";
			Boolean firstLogin = false;
			String lastLoginTime = "";

			int code = jsonObject.getInt("code");
			String desc = jsonObject.getString("desc");
			// Both a non-200 code and a parse error leave entity null, so the caller gets the same
			// null for either case.
			if (code != 200) {
				LinkerLog.info("getMachineIdInfoEntityFromJson", "code : " + code + " desc : " + desc);
			} else {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				userId = dataObject.getString("userId");
				phoneNo = dataObject.getString("phoneNo");
				// getBoolean throws if firstLogin is missing or is not a boolean, and the catch
				// turns that into null.
				firstLogin = dataObject.getBoolean("firstLogin");
				lastLoginTime = dataObject.getString("lastLoginTime");
				info.setStatus(code);
				info.setDesc(desc);
				info.setUserId(userId);
				info.setPhoneNo(phoneNo);
				info.setFirstLogin(firstLogin);
				info.setLastLoginTime(lastLoginTime);
				entity = info;
			}

		} catch (Exception e) {
			Log.e(TAG, "getMachineIdInfoEntityFromJson error : " + e.getMessage());
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 解析json数据，获取url，版本号，版本日志，更新日期
	 */
	public static UpdateJsonEntity parseUpdateInfo(String json) {
		UpdateJsonEntity updateJson = null;
		try {
			updateJson = new UpdateJsonEntity();

			JSONObject rootObject = new JSONObject(json);
			// All four fields sit under the "android" object; if any of them is missing, the whole
			// result is null.
			JSONObject jsonObject = rootObject.getJSONObject("android");
			String UpdateContent = jsonObject.getString("UpdateContent");
			// Encoding to UTF-8 and decoding again gives back the same text for well-formed
			// strings.
			UpdateContent = new String(UpdateContent.getBytes("UTF-8"), "UTF-8");
			String UpdateDate = jsonObject.getString("UpdateDate");
			String LatestVersion = jsonObject.getString("LatestVersion");
			String downloadSrc = jsonObject.getString("DownloadSrc");
			Log.i("leftUpdate", "updateUrl :" + downloadSrc);
			updateJson.setDownloadSrc(downloadSrc);
			updateJson.setLatestVersion(LatestVersion);
			updateJson.setUpdateConnect(UpdateContent);
			updateJson.setUpdateDate(UpdateDate);
		} catch (Exception e) {
			Log.e("leftUpdate", "getUdpInfo error : " + e.getMessage());
			e.printStackTrace();
			updateJson = null;
		}
		return updateJson;
	}
}
