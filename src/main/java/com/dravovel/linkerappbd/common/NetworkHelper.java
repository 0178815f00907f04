/*
 * Network helpers. getApn classifies the active connection using the stored appContext.
 * createHttpClient builds the HttpClient that every HttpGetter call uses, and adds a proxy when
 * that classification names a WAP access point. Two small helpers validate phone numbers and read
 * the device model.
 */
package com.dravovel.linkerappbd.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkHelper {
	private static String INFO_PATH = "com/sdk/mae/app.info";// app.info存放地址
	private static String CACHE_DIR = "sdk.cache";

	private static TelephonyManager telephonyManager = null;
	private static ConnectivityManager connectivityManager = null;
	private static TelephonyManager simTelephonyManager = null;
	private static TelephonyManager phoneTelephonyManager = null;
	private static WifiManager wifiManager = null;
	private static Context appContext = null;// 保存当前上下文信息
	private static String apnName = null;
	private static boolean apnResolved = false;

	/**
	 * 获取apn网络信息
	 * 
	 * @return 网络信息字符串
	 */
	public static String getApn() {
		// Reads only the static appContext. While it is null the result is "OTHER", so
		// createHttpClient adds no proxy.
		Context context = appContext;

		if (context == null) {
			LinkerLog.info("getApn", "context is null");
			return "OTHER";
		}
		// 获取网络管理实例
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return "OTHER";
		}
		// 获取网络信息实例
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return "OTHER";
		}
		LinkerLog.info("getSimoperator", "Networks:" + activeNetInfo.getExtraInfo());
		String apn = null;
		int type = activeNetInfo.getType();

		// A mobile connection reports its lower-cased extra info, the access point name. Wi-Fi
		// gives "WIFI", and any other type gives null.
		if (type == ConnectivityManager.TYPE_MOBILE) {
			apn = activeNetInfo.getExtraInfo().toLowerCase();
		} else if (type == ConnectivityManager.TYPE_WIFI) {
			apn = "WIFI";
		}
		return apn;
	}

	/**
	 * 手机号码格式判断
	 */
	public static boolean isPhoneNumber(String mobiles) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Matches exactly eleven digits starting with 1. Passing null throws from matcher.
		p = Pattern.compile("^[1][0-9]{10}$"); // 验证手机号
		m = p.matcher(mobiles);
		b = m.matches();
		return b;
	}

	/**
	 * 设置连接超时，wap网络下设置代理，并创建http客户端实例
	 */
	public static DefaultHttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		// Only the connect timeout is set here, to 5 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
		// 创建http实例
		DefaultHttpClient httpClient = new DefaultHttpClient(params);

		String apn = getApn();
		// Only these three access point names turn on the proxy, which is set as the default route
		// through a fixed host on port 80.
		if ("cmwap".equals(apn) || "3gwap".equals(apn) || "uniwap".equals(apn)) {
			// 设置代理
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			httpClient.getParams().setParameter("http.route.default-proxy", proxy);
		}
		return httpClient;
	}


	public static String getDeviceModel() {
		String model = Build.MODEL;
		// Spaces become underscores, so a model name with spaces comes back as a single token.
		return model == null ? null : model.replace(" ", "_");
	}

}
