package com.talletia.ztelink.reserved.ahal.bean;

/**
 * The device's answer to a set command: result 0 = done; any other code is the failure reason.
 */
public class CommonResult {
    private int result = -1;

    public int getIntValue() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return result == 0;
    }
}
