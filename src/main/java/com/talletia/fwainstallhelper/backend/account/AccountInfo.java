/*
 * Mutable holder for local login state: a logged-in flag, a lock time that starts at -1, and the
 * attempts left.
 */
package com.talletia.fwainstallhelper.backend.account;

public class AccountInfo {

    private final static int LOCAL_LOGIN_LOCK_TIME_NONE = -1;

    public boolean mLocalLogined = false;
    public int mLocalLoginLockTime = LOCAL_LOGIN_LOCK_TIME_NONE;
    public int mLocalLoginLeftAttempts = 0;

}
