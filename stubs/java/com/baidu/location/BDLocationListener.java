/*
 * Stand-in for the location SDK's listener, which no registry serves: receives each fix.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
