/*
 * Client for the step-exchange server, built on the Apache HttpClient from
 * NetworkHelper.createHttpClient. A signed call puts its query values into a map, signs that map
 * with SignatureUtil.sign over the method, the path and the sorted parameters, then sends the same
 * values plus the signature as a GET query string. A 200 response body goes to a JSON parser.
 * Failures are logged or printed and reported as null, except in fetchSystemTime, which throws.
 * buildWeeklySteps and nextDate turn stored daily step counts into a seven-day comma list.
 */
package com.dravovel.linkerappbd.common;

import android.annotation.SuppressLint;

import com.dravovel.linkerappbd.entity.FlowEntity;
import com.dravovel.linkerappbd.entity.HealthEntity;
import com.dravovel.linkerappbd.entity.MachineIdInfoEntity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGetter {

    /**
     * Version tag that goes both into the signed map and into the query string as
     * signatureVersion.
     */
    private static String SIGNATURE_VERSION = "v1";
    private static String HTTP_GET = "GET";

    @SuppressLint("SimpleDateFormat")
    public static String timestampNow() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }

    /**
     * 获得下一天的日期
     */
    public static String nextDate(String firstDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String nextDate = null;
        Calendar calendar = Calendar.getInstance();
        // Unparseable input returns null, and buildWeeklySteps treats that as a reason to stop.
        try {
            Date a = sdf.parse(firstDate);
            calendar.setTime(a);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Adding one DAY_OF_YEAR carries into the next month or year, so the last day of a month
        // is followed by the first of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        nextDate = sdf.format(calendar.getTime());
        LinkerLog.error("HttpGetter", "nextDate_1 = " + nextDate);
        return nextDate;
    }

    /**
     * 解析运动流量信息
     */
    public FlowEntity parsePromotionInfo(String json) {
        // Expects {code, desc, data:{mo, flow}}. Any code other than 200 gives null, and a missing
        // field or bad JSON is caught and also gives null.
        FlowEntity flowEntity = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            String desc = jsonObject.getString("desc");
            if (code != 200) {
                LinkerLog.info("HttpGetter", "code : " + code + " desc : " + desc);
                return null;
            } else {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                FlowEntity entity = new FlowEntity();
                entity.setMobileNumber(dataObject.getString("mo"));
                entity.setFlow(dataObject.getInt("flow"));
                flowEntity = entity;
            }
        } catch (Exception e) {
            LinkerLog.error("HttpGetter", "getPromotionInfoEntityFromJson error : " + e.getMessage());
            e.printStackTrace();
        }

        return flowEntity;
    }

    /**
     * 提交步数兑换，返回流量信息
     */
    public FlowEntity postExchangeStep(String businessTime, String userId, String phoneNo, String steps) {

        // Generated once, so the value that is signed and the value sent in the URL are identical.
        String timeStamp = timestampNow();

        Map<String, String> params = new HashMap<String, String>();
        params.put("businessTime", businessTime);
        params.put("userId", userId);
        params.put("phoneNo", phoneNo);
        params.put("steps", steps);
        params.put("timeStamp", timeStamp);
        params.put("signatureVersion", SIGNATURE_VERSION);

        String method = HTTP_GET;
        String baseurl = AppConstants.apiBaseUrl;
        String path = "/exchangeStep";
        String signatureVersion = "v1";
        String signature = "";
        int keyIndex = 0;
        // Signs "/exchangeStep/v1" over the six parameters. The URL below carries the same six
        // values plus the signature. The format puts exchangeStep straight after baseurl, so
        // apiBaseUrl must end with a slash.
        signature = SignatureUtil.sign(path + "/" + signatureVersion, method, params, keyIndex);
        LinkerLog.debug("SignInEntity", "signature :" + signature);

        DefaultHttpClient httpclient;
        HttpGet httpget;
        HttpResponse httpResponse;

        try {

            String serverUrl = String.format(
                    "%sexchangeStep/%s?userId=%s&phoneNo=%s&steps=%s&businessTime=%s&timeStamp=%s&signatureVersion=%s&signature=%s",
                    baseurl, signatureVersion, userId, phoneNo, steps, businessTime, timeStamp, signatureVersion,
                    signature);

            httpclient = NetworkHelper.createHttpClient();
            httpget = new HttpGet(serverUrl);

            LinkerLog.info("getExchangeStep", "SignInEntity - serverUrl" + serverUrl);

            httpResponse = httpclient.execute(httpget);
            String signstatus = EntityUtils.toString(httpResponse.getEntity());
            LinkerLog.info("SignInEntity", "SignInEntity : " + signstatus);

            // A non-200 status is only logged, and the method falls through to return null.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                return parsePromotionInfo(signstatus);
            } else {
                LinkerLog.error("HttpGetter", "getSignInCount get error status code : " + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取服务器时间
     */
    public String fetchSystemTime(String lan, String lon) throws IOException, JSONException {
        // An unsigned request to the systemTime path. Unlike the other calls, I/O and JSON errors
        // propagate to the caller, while a non-200 status gives null.
        String mServerTime = null;

        String baseurl = AppConstants.apiBaseUrl;
        String path = "systemTime";

        String serverUrl = String.format("%s%s", baseurl, path);
        DefaultHttpClient httpclient = NetworkHelper.createHttpClient();
        HttpGet httpget = new HttpGet(serverUrl);
        LinkerLog.info("SignInEntity", "SignInEntity - serverUrl" + serverUrl);
        HttpResponse httpResponse = httpclient.execute(httpget);
        String readableString = EntityUtils.toString(httpResponse.getEntity());
        LinkerLog.info("SignInEntity", "SignInEntity : " + readableString);

        if (httpResponse.getStatusLine().getStatusCode() == 200) {

            JSONObject jsonObject = new JSONObject(readableString);
            // The server time is the top-level data string; a missing data field throws
            // JSONException to the caller.
            mServerTime = jsonObject.getString("data");

        } else {
            LinkerLog.error("HttpGetter", "getSystemTime get error status code : " + httpResponse.getStatusLine().getStatusCode());
        }
        return mServerTime;
    }


    /**
     * Builds seven comma-terminated counts, one per day starting at firstDate, with 0 for a day
     * that has no matching entity. For example, 500 steps on the first day and 800 on the third
     * give "500,0,800,0,0,0,0,". If a date appears twice, the first match is used.
     */
    public String buildWeeklySteps(String firstDate, List<HealthEntity> healthEntityList) {
        String out = "";
        boolean flag = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // More than seven entries cannot map one slot per day, and an empty list gives null rather
        // than seven zeros.
        if (healthEntityList.size() > 7 || healthEntityList.size() <= 0)
            return null;
        for (int i = 0; i < 7; i++) {
            flag = false;
            for (HealthEntity entity : healthEntityList) {
                if (firstDate.equals(entity.getDate())) {
//					步数在前面
                    out += entity.getStepNumber() + ",";
                    LinkerLog.error("HttpGetter", out);
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                out += "0" + ",";
            }
            LinkerLog.error("HttpGetter", "out = " + out);
            // Moves to the next slot's date; a parse failure in nextDate ends the whole result
            // with null.
            firstDate = nextDate(firstDate);
            LinkerLog.error("HttpGetter", "firstDate = " + firstDate);

            if (firstDate == null) {
                return null;
            }
        }
        return out;
    }

    /**
     * 获取上次登录用户信息
     */
    public MachineIdInfoEntity fetchMachineIdInfo(String deviceId) {

        // The same timestamp feeds both the signed map and the URL.
        String timeStamp = timestampNow();

        Map<String, String> params = new HashMap<String, String>();
        params.put("machineId", deviceId);
        params.put("timeStamp", timeStamp);
        params.put("signatureVersion", SIGNATURE_VERSION);

        String method = HTTP_GET;
        String baseurl = AppConstants.apiBaseUrl;
        String path = "/loginByMachineId";
        String signatureVersion = "v1";
        String signature = "";

        // The signed path is "/loginByMachineId/v1" with key index 0. The URL below uses
        // path.substring(1), so there the slash comes from the end of the base URL instead.
        signature = SignatureUtil.sign(path + "/" + signatureVersion, method, params, 0);

        try {
            String serverUrl = String.format("%s%s/%s?timeStamp=%s&machineId=%s&signatureVersion=%s&signature=%s", baseurl, path.substring(1), signatureVersion, timeStamp, deviceId, signatureVersion,
                    signature);
            DefaultHttpClient httpclient = NetworkHelper.createHttpClient();
            HttpGet httpget = new HttpGet(serverUrl);
            HttpResponse httpResponse = httpclient.execute(httpget);
            String labels = EntityUtils.toString(httpResponse.getEntity());
            LinkerLog.info("loginByMachineId", "loginByMachineId ----" + serverUrl);
            LinkerLog.info("getLabels--response", labels);
            // A 200 body goes to JsonConverter.parseMachineIdInfo, which itself returns null
            // unless the JSON code is also 200.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                return JsonConverter.parseMachineIdInfo(labels);
            } else {
                LinkerLog.error("HttpGetter", "getLabelEntityFromServer get error status code : " + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
