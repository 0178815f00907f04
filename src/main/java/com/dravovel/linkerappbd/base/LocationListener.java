package com.dravovel.linkerappbd.base;

import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.d;
import com.dravovel.linkerappbd.common.LinkerLog;

public class LocationListener implements d {

    final BaseActivity activity;

    public LocationListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(BDLocation bdLocation) {

         /*经纬度*/
        String latitudeString = bdLocation.b() + "";
        String longitudeString = bdLocation.c() + "";

        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("latitude", latitudeString);
        editor.putString("longitude", longitudeString);
        editor.commit();

        LinkerLog.info("onLocationChanged", "latitudeString :" + latitudeString);


        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(bdLocation.a());
        sb.append("\nerror code : ");
        sb.append(bdLocation.f());
        sb.append("\nlatitude : ");
        sb.append(bdLocation.b());
        sb.append("\nlontitude : ");
        sb.append(bdLocation.c());
        sb.append("\nradius : ");
        sb.append(bdLocation.e());
        if (bdLocation.f() == 61){ // GPS result
            sb.append("\nspeed : ");
            sb.append(bdLocation.d());
            sb.append("\nsatellite : ");
            sb.append(bdLocation.g());
            sb.append("\ndirection : ");
            sb.append("\naddr : ");
            sb.append(bdLocation.k());
            sb.append(bdLocation.h());
        } else if (bdLocation.f() == 161){ // network result
            sb.append("\naddr : ");
            sb.append(bdLocation.k());
            sb.append("\noperationers : ");
            sb.append(bdLocation.n());
        }
        LinkerLog.info("BaiduLocationApiDem", sb.toString());
    }
}
