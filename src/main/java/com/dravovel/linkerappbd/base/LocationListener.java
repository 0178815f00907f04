/*
 * Receives Baidu location results for a BaseActivity, stores latitude and longitude as strings in
 * the activity's preferences, and logs a summary. BaseActivity.initServices must already have set
 * preferences, which it does before starting the client.
 */
package com.dravovel.linkerappbd.base;

import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dravovel.linkerappbd.common.LinkerLog;

public class LocationListener implements BDLocationListener {

    final BaseActivity activity;

    public LocationListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

         /*经纬度*/
        String latitudeString = bdLocation.getLatitude() + "";
        String longitudeString = bdLocation.getLongitude() + "";

        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("latitude", latitudeString);
        editor.putString("longitude", longitudeString);
        // commit writes synchronously, so the values are stored before this callback returns.
        editor.commit();

        LinkerLog.info("onLocationChanged", "latitudeString :" + latitudeString);


        // The summary is only logged. It holds the time, result code, coordinates and radius, plus
        // fields that depend on the result type.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(bdLocation.getTime());
        sb.append("\nerror code : ");
        sb.append(bdLocation.getLocType());
        sb.append("\nlatitude : ");
        sb.append(bdLocation.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(bdLocation.getLongitude());
        sb.append("\nradius : ");
        sb.append(bdLocation.getRadius());
        // GPS results add speed, satellites, address and direction; network results add address
        // and operator.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){ // GPS result
            sb.append("\nspeed : ");
            sb.append(bdLocation.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(bdLocation.getSatelliteNumber());
            sb.append("\ndirection : ");
            sb.append("\naddr : ");
            sb.append(bdLocation.getAddrStr());
            sb.append(bdLocation.getDirection());
        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){ // network result
            sb.append("\naddr : ");
            sb.append(bdLocation.getAddrStr());
            sb.append("\noperationers : ");
            sb.append(bdLocation.getOperators());
        }
        LinkerLog.info("BaiduLocationApiDem", sb.toString());
    }
}
