/*
 * Holds app-wide string constants: activity-map keys, preference keys and a preference name, an
 * enabled-flag value and two server addresses. The fields are static but not final, so a write
 * anywhere changes them for every reader.
 */
package com.dravovel.linkerappbd.common;

public class AppConstants {

    public static String appTag = "LinkerFreeWiFi";

    /**
     * Key under which the health-flow activity sits in BaseApplication.activityMap; RunCountView
     * and RunTodayView read it back with this key.
     */
    public static String healthFlowActivityKey = "HealthFlowActiviy";

    /**
     * Activity-map key that ServerTimeTask uses to find MainActivity.
     */
    public static String mainActivityKey = "MainActivity";

    public static String loginCodeKey = "Login_CODE";
    
    public static String enabledValue = "1";
    
    public static String receiverPhoneNumberKey = "RECEIVER_PHONE_NUMBER";
    
    public static String phoneNumberKey = "PHONE_NUMBER";

    public static String loginPhoneNumberKey = "LOGIN_PHONE_NUMBER";

    public static String phoneNumberCountKey = "PHONE_NUMBER_COUNT";

    public static String phoneNumberCheckInTimeKey = "PNHONE_CHECK_IN_TIME";

    public static String androidIdKey = "ANDROID_ID";
    
    public static String serviceSpName = "SERVICE_SP_NAME";
    
    public static String secondsKey = "SECONDS";
    
    public static String appUpdateKey = "APP_UPDATE";
    
    public static String tabUserRedpacketKey = "TAB_USER_REDPACKET";
    
    public static String tabConnectInfoKey = "TAB_CONNECTINFO";

    public static String isFirstLoginKey="isFirstLogin";

    public static String versionUrl = "http://203.0.113.10:8082/version.json";

    public static String apiBaseUrl = "http://api.example:8882/";
}
