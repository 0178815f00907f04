/*
 * A plain mutable holder with no checks: each setter stores its argument as given, so null or
 * empty values pass through unchanged.
 */
package com.dravovel.linkerappbd.entity;

/**
 * The server's answer to a login by machine id. Only status and userId can be read back; desc,
 * lastLoginTime, phoneNo and firstLogin are set-only here.
 */
public class MachineIdInfoEntity {
    /**
     * The tests read 200 here after parsing an answer whose "code" is 200.
     */
    private int status;

    private String desc;

    /**
     * May stay null. Callers that need an id must check for that.
     */
    private String userId;

    private String lastLoginTime;

    private String phoneNo;

    private boolean firstLogin;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
