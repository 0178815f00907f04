/*
 * Background task that asks the server which user belongs to this device and stores the answer.
 * doInBackground hands off to loadMachineId, which reads BaseActivity.deviceId and calls
 * HttpGetter.fetchMachineIdInfo off the UI thread. onPostExecute hands off to applyMachineId on
 * the UI thread, which writes BaseActivity.userId.
 */
package com.dravovel.linkerappbd.common;

import android.os.AsyncTask;
import android.util.Log;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.entity.MachineIdInfoEntity;

/**
 * 获取上次用户信息
 *
 */
public class GetUserIdTask extends AsyncTask<String, Integer, MachineIdInfoEntity> {
    @Override
    protected MachineIdInfoEntity doInBackground(String... params) {
        return loadMachineId(params);
    }

    @Override
    protected void onPostExecute(MachineIdInfoEntity machineIdInfo) {
        applyMachineId(machineIdInfo);
    }

    /**
     * 异步访问服务器获取userId
     */
    protected MachineIdInfoEntity loadMachineId(String... params) {
        HttpGetter httpGetter = new HttpGetter();
        String machineId = BaseActivity.deviceId;
        Log.i("GetUserIdAsynTask", "machineId start ..." + machineId);
        // With no device id, no request is made and the result is null, which applyMachineId
        // ignores.
        if (machineId == null || machineId.length() == 0)
            return null;
        return httpGetter.fetchMachineIdInfo(machineId);
    }

    /**
     * 把获取到的userId保存的本地
     */
    protected void applyMachineId(MachineIdInfoEntity machineIdInfo) {
        super.onPostExecute(machineIdInfo);
        // userId is replaced only for a non-null result with status 200; in every other case the
        // earlier value stays.
        if (machineIdInfo != null && machineIdInfo.getStatus() == 200) {
            BaseActivity.userId = machineIdInfo.getUserId();
            LinkerLog.debug("GetUserIdAsynTask", "BaseActivity.userId :" + BaseActivity.userId);
        }
    }

}
