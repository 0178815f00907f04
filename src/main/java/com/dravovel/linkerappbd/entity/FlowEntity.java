/*
 * Result of the step exchange: a mobile number and an int flow amount; mobileNumber has no getter
 * and appears only in toString.
 */
package com.dravovel.linkerappbd.entity;

public class FlowEntity {

    private String mobileNumber;

    private int flow;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public void setMobileNumber(String mo) {
        this.mobileNumber = mo;
    }

    @Override
    public String toString() {
        return "FlowEntity{" +
                "mo='" + mobileNumber + '\'' +
                ", flow=" + flow +
                '}';
    }


}
