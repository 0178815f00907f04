/*
 * Single no-argument callback; WifiMonitorThread and WifiConnectTimeoutTask invoke it through
 * MainActivity.callback.
 */
package com.dravovel.linkerappbd.ui;

/**
 * 定义操作回调
 */
public interface ActionCallback { //定义一个操作接口
    public void onAction(); //定义操作方法
}
