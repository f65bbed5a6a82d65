/*
 * Plain bean with getters and setters for the login state. Each int setter takes an Integer, so a
 * null value throws a NullPointerException when it is unboxed.
 */
package com.talletia.ztelink.reserved.ahal.bean;

/**
 * loginfo "ok" = logged in; login_lock_time = seconds left of a lock, -1 = none; psw_fail_num_str =
 * password attempts left.
 */
public class LoginStatus {
    private String loginfo = "";
    /**
     * Starting at -1 means that, if this is never set, the status reads as not locked.
     */
    private int login_lock_time = -1;
    /**
     * Left unset, this reads as 0, which here means no attempts left.
     */
    private int psw_fail_num_str;

    public String getLoginfo() {
        return loginfo;
    }

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }

    public int getLogin_lock_time() {
        return login_lock_time;
    }

    public void setLogin_lock_time(Integer login_lock_time) {
        this.login_lock_time = login_lock_time;
    }

    public int getPsw_fail_num_str() {
        return psw_fail_num_str;
    }

    public void setPsw_fail_num_str(Integer psw_fail_num_str) {
        this.psw_fail_num_str = psw_fail_num_str;
    }
}
