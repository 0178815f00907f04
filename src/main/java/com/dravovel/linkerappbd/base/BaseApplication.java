/*
 * Captures process-wide values when the application starts: the application context, the main
 * thread and its id, a main-thread Handler and an empty activity map. Until onCreate has run, the
 * static getters return null or 0.
 */
package com.dravovel.linkerappbd.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {
    private static Context appContext;
    private static int mainThreadId;
    private static Thread mainThread;

    public static Context getAppContext(){
        return appContext;
    }
    public static int getMainThreadId(){

        return mainThreadId;
    }
    private static Handler mainHandler;
    public static Handler getMainHandler(){
        return mainHandler;
    }
    public static Map activityMap;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext=getApplicationContext();
        mainThreadId= android.os.Process.myTid();
        mainThread=Thread.currentThread();
        // Created inside onCreate on the main thread, so this Handler uses the main Looper.
        mainHandler=new  Handler();
        activityMap=new HashMap();
    }
}
