package com.talletia.fwainstallhelper.ui.login;

/**
 * Password and user name of one login request, carried in the view model's handler message.
 */
public class Data {
    private String mPassword;
    private String mUserName;

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String password) {
        mPassword = password;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String userName) {
        mUserName = userName;
    }
}
