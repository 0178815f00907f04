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
    public static final int TypeGpsLocation = 61;
    /** Type of a network fix. */
    public static final int TypeNetWorkLocation = 161;

    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    /** Time of the fix. */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
    }

    /** Latitude. */
    public double getLatitude() {
        return location.getLatitude();
    }

    /** Longitude. */
    public double getLongitude() {
        return location.getLongitude();
    }

    /** Speed. */
    public float getSpeed() {
        return location.getSpeed();
    }

    /** Radius (accuracy). */
    public float getRadius() {
        return location.getAccuracy();
    }

    /** Type: 61 GPS, 161 network. */
    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    /** Satellites used, from the fix's extras. */
    public int getSatelliteNumber() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    /** Direction (bearing). */
    public float getDirection() {
        return location.getBearing();
    }

    /** Address: this stand-in has no address service. */
    public String getAddrStr() {
        return null;
    }

    /** Operator: this stand-in has no operator data. */
    public int getOperators() {
        return 0;
    }
}
