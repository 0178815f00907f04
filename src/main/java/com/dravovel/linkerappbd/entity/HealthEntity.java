/*
 * One dated step record with the flow it earned. RunTodayView keeps only records whose flow is
 * above zero, and the row holders render the date through DateUtil.formatChineseDate.
 */
package com.dravovel.linkerappbd.entity;

public class HealthEntity {

    private int stepNumber;

    private int flow;

    /**
     * Kept as the raw string; the holders do the formatting.
     */
    private String date;

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public void setDate(String d) {
        this.date = d;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "HealthEntity{" +
                "step_number=" + stepNumber +
                ", flow=" + flow +
                ", date='" + date + '\'' +
                '}';
    }


}
