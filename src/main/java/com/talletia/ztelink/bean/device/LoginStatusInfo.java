/*
 * Login state made of status text, a remaining lock time and remaining attempts. Each setter
 * returns this so calls can be chained.
 */
package com.talletia.ztelink.bean.device;

/**
 * A lock time of -1 means the login is not locked.
 */
public class LoginStatusInfo {
    /**
     * loginfo starts as a non-null string, so getLoginfo never returns null unless setLoginfo is
     * given null.
     */
    private String loginfo = "";
    private int leftLockedTime = -1;
    /**
     * Left unset, this reads as 0.
     */
    private int leftLoginTimes;

    public String getLoginfo() {
        return loginfo;
    }

    public LoginStatusInfo setLoginfo(String loginfo) {
        this.loginfo = loginfo;
        return this;
    }

    public int getLeftLockedTime() {
        return leftLockedTime;
    }

    public LoginStatusInfo setLeftLockedTime(int leftLockedTime) {
        this.leftLockedTime = leftLockedTime;
        return this;
    }

    public int getLeftLoginTimes() {
        return leftLoginTimes;
    }

    public LoginStatusInfo setLeftLoginTimes(int leftLoginTimes) {
        this.leftLoginTimes = leftLoginTimes;
        return this;
    }
}
