package com.talletia.ztelink.bean.device;

/**
 * The device's login code: 0 logged in, 3 wrong password, anything else another failure.
 */
public class LoginResult {
    private final int result;

    public LoginResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "LoginResult{" + result + "}";
    }
}
