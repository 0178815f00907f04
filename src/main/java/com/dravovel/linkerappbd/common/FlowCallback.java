/*
 * Feeds FlowFetchTask: getFlowList and getPhone run on its background thread, and onFlowReady runs
 * on the UI thread.
 */
package com.dravovel.linkerappbd.common;

import com.dravovel.linkerappbd.entity.FlowEntity;

import java.util.List;

public interface FlowCallback {

    void onFlowReady(FlowEntity entity);
    
    List getFlowList();
    
    String getPhone();

}
