/*
 * Base for the app's activities. onCreate locks the screen to portrait, inflates the subclass's
 * view and reads the device id. It then calls initServices, initDatabase and the subclass's
 * initViews and initData hooks, in that order. initServices reads the app version, schedules a
 * one-shot UpdateTimerTask and starts the Baidu location client, whose listener writes into the
 * preferences. initDatabase registers the connectivity receiver and seeds the static runCount from
 * today's stored step count. Static fields such as healthDatabase, runCount, deviceId and the
 * update fields are shared with the receiver, the timer task and the version-check thread in this
 * package.
 */
package com.dravovel.linkerappbd.base;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;
import com.dravovel.linkerappbd.db.HealthDatabase;
import com.dravovel.linkerappbd.entity.HealthEntity;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.List;
import java.util.Timer;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared by every activity and read by the static insertHealthEntityToDb; each run of
     * initDatabase replaces it.
     */
    public static HealthDatabase healthDatabase;
    /**
     * Step count kept in memory. initDatabase loads it from today's row only while it is still 0,
     * and insertHealthEntityToDb writes it back.
     */
    public static int runCount;
    /**
     * Set from the package versionName in initServices and compared against the server's version
     * by VersionCheckThread. It stays null if the package lookup fails.
     */
    String currentVersion;
    Context appContext = UiUtil.getAppContext();
    Intent serviceIntent;
    /**
     * Set through setUpdateCallback. VersionCheckThread calls it from its own thread, and while it
     * is null the result is not reported.
     */
    UpdateCallback updateCallback = null;

    public static ResponseInfo<File> responseInfo;
    public static boolean isInitialized = false;
    public static boolean isNetworkReady = false;

    public LocationClient locationClient = null;
    /**
     * Built with this activity so the listener can write coordinates into this activity's
     * preferences.
     */
    public BDLocationListener locationListener = new LocationListener(this);
    private String logTag = "BaseActivity";
    /**
     * Opened in initServices before the location client starts, because LocationListener writes
     * latitude and longitude here.
     */
    SharedPreferences preferences;
    //消息通知
    public NotificationManager notificationManager;

    /**
     * Non-null only between acquireWakeLock and releaseWakeLock.
     */
    private PowerManager.WakeLock wakeLock = null;

    //wifi连接
    private ConnectionChangeReceiver wifiReceiver;
    /**
     * Created together with wifiReceiver on the first registerWifiReceiver call; while both are
     * null that method builds a new pair.
     */
    private IntentFilter wifiFilter;

    private Timer timer;
    private PackageInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // createContentView runs before any init step, so it cannot rely on services, the database
        // or ViewFinder.
        View rootView = createContentView();
        setContentView(rootView);

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // deviceId is static, so each new activity overwrites the value that other classes read.
        deviceId = tm.getDeviceId();

        // Order matters here. initServices sets the preferences and location client before the
        // hooks run, and ViewFinder is pointed at rootView before initViews looks up views in it.
        initServices();
        ViewFinder.setRootView(rootView);
        initDatabase();
        initViews();
        initData();

    }

    /**
     * 创建View的内容
     */
    public abstract View createContentView();

    public abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
        // Cancels the Timer, which drops the UpdateTimerTask if it has not fired yet.
        timer.cancel();
    }

    /**
     * Creates the receiver and its CONNECTIVITY_CHANGE filter on the first call only, but
     * registers them on every call. It always returns true.
     */
    public boolean registerWifiReceiver() {
        if(wifiReceiver == null && wifiFilter == null)
        {
            LinkerLog.debug("registerLinkerWifiReceiver","registerLinkerWifiReceiver start");

            wifiReceiver = new ConnectionChangeReceiver(this);
            wifiFilter = new IntentFilter();
            wifiFilter.addAction ( "android.net.conn.CONNECTIVITY_CHANGE" );
        }

        this.registerReceiver(wifiReceiver, wifiFilter);

        return true;
    }

    /**
     * Unregisters when either the receiver or the filter exists. Neither is cleared, so a later
     * registerWifiReceiver reuses the same pair.
     */
    public void unregisterWifiReceiver() {
        LinkerLog.info("registerLinkerWifiReceiver","unRegisterLinkerWifiReceiver start");

        if(wifiReceiver != null || wifiFilter != null)
        {
            this.unregisterReceiver(wifiReceiver);
        }
    }

    /**
     * Takes a partial wake lock tagged with logTag at most once; a second call while the lock is
     * held does nothing.
     */
    public void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, logTag);
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }
    /**
     * Releases the lock and drops the reference, so a later acquireWakeLock can take a new one.
     */
    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    protected void initServices()
    {
        try {
            info = this.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), 0);
            currentVersion = info.versionName;
            LinkerLog.info("leftUpdate","currVersion :" + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        timer = new Timer();
        // Runs UpdateTimerTask once, 3000 ms later, on the Timer's own thread; it does not repeat.
        timer.schedule(new UpdateTimerTask(this), 3000);

        preferences = appContext.getSharedPreferences(AppConstants.serviceSpName, Context.MODE_PRIVATE);

        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener); // 注册监听函数
        locationClient.start();

    }

    protected void initDatabase()
    {
        // The connectivity receiver is registered here, so its broadcasts can arrive once the
        // database step has started.
        registerWifiReceiver();

        healthDatabase = new HealthDatabase(UiUtil.getAppContext());

        // Because runCount is static, only an activity that finds it at 0 reloads it. If today's
        // stored value is 0, the next activity reads again.
        if (runCount == 0)
        {
            runCount = healthDatabase.getCurrentStepNumber();
            LinkerLog.error("initDataBase","initDataBase start : mMaeDatabase.getDbstep()runCount" + runCount + "mMaeDatabase.getDbstep()" + healthDatabase.getCurrentStepNumber());
        }


    }


    /**
     * Takes today's row, overwrites its step number with runCount and its date with today, and
     * passes it to saveHealthInfo, which updates or inserts by date. It does nothing until some
     * activity has opened the database.
     */
    public static void insertHealthEntityToDb(){
        LinkerLog.error("insertHealthEntity2Db","insertHealthEntity2Db : start");

        HealthEntity mHealthEntity ;

        if(healthDatabase != null)
        {

            // getCurrentRecord always returns an entity, so when today has no row the flow comes
            // from a fresh HealthEntity.
            mHealthEntity = healthDatabase.getCurrentRecord();
            LinkerLog.error("insertHealthEntity2Db","mHealthEntity : start" + mHealthEntity.toString());

            mHealthEntity.setStepNumber(runCount);
            mHealthEntity.setDate(DateUtil.getNowDate());

            healthDatabase.saveHealthInfo(mHealthEntity);

        }
    }

    /**
     * Values shared across the package: ConnectionChangeReceiver reads userId, and
     * VersionCheckThread fills downloadUrl, latestVersion and downloadExtra.
     */
    public static String userId = null;
    public static String deviceId = null;
    public static String secondaryId = null;
    public static String downloadUrl = null;
    public static String latestVersion = null;
    public static String downloadExtra = null;

    /**
     * Returns false when there is no app context; otherwise it checks every running service the
     * ActivityManager reports.
     */
    public Boolean isServiceRunning(String serviceName) {
        if (appContext == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        return hasRunningService(serviceList, serviceName);
    }

    public void setUpdateCallback(UpdateCallback callback) {
        this.updateCallback = callback;
    }

    /**
     * Compares serviceName with each entry's full class name and stops at the first match. An
     * empty list gives false.
     */
    public boolean hasRunningService(List list, String serviceName) {
        boolean isRunning = false;
        for (int i = 0; i < list.size(); i++) {
            ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) list.get(i);
            if (serviceName.equals(info.service.getClassName().toString())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Returns true as soon as any network reported by the manager is CONNECTED. A null manager or
     * a null array gives false, and context is not read.
     */
    public static boolean isNetworkConnected ( ConnectivityManager connectivityManager, Context context ) {
        boolean networkConnected = false;
        if ( connectivityManager != null ) {
            NetworkInfo [] networkInfos = connectivityManager.getAllNetworkInfo ();
            if ( networkInfos != null ) {
                for ( int i = 0; i < networkInfos.length; i++ ) {
                    if ( networkInfos [ i ].getState () == NetworkInfo.State.CONNECTED ) {
                        networkConnected = true;
                        break;
                    }
                }
            }
        }
        return networkConnected;
    }
}
