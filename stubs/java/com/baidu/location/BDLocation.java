/*
 * Stand-in for the location SDK's fix, built from an android.location.Location.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {

    /** Type of a GPS fix. */
    public static final int TYPE_GPS = 61;
    /** Type of a network fix. */
    public static final int TYPE_NETWORK = 161;

    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    /** Time of the fix. */
    public String a() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
    }

    /** Latitude. */
    public double b() {
        return location.getLatitude();
    }

    /** Longitude. */
    public double c() {
        return location.getLongitude();
    }

    /** Speed. */
    public float d() {
        return location.getSpeed();
    }

    /** Radius (accuracy). */
    public float e() {
        return location.getAccuracy();
    }

    /** Type: 61 GPS, 161 network. */
    public int f() {
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
    }

    /** Satellites used, from the fix's extras. */
    public int g() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    /** Direction (bearing). */
    public float h() {
        return location.getBearing();
    }

    /** Address: this stand-in has no address service. */
    public String k() {
        return null;
    }

    /** Operator: this stand-in has no operator data. */
    public int n() {
        return 0;
    }
}
