/*
 * Holds how many PIN and PUK attempts are left, whether PIN protection is on, a status string and
 * an operation success flag. Setters return this for chaining, and there are no getters.
 */
package com.talletia.ztelink.bean.device;

public class SimCardStatus {
    /**
     * The counts are 0 and the flags false for any setter that is never called.
     */
    private int leftInputPinTimes;
    private int leftInputPukTimes;
    private boolean pinProtectedEnabled;
    private String status;
    private boolean operateSuccess;

    public SimCardStatus setLeftInputPinTimes(int leftInputPinTimes) {
        this.leftInputPinTimes = leftInputPinTimes;
        return this;
    }

    public SimCardStatus setLeftInputPukTimes(int leftInputPukTimes) {
        this.leftInputPukTimes = leftInputPukTimes;
        return this;
    }

    public SimCardStatus setPinProtectedEnabled(boolean pinProtectedEnabled) {
        this.pinProtectedEnabled = pinProtectedEnabled;
        return this;
    }

    public SimCardStatus setStatus(String status) {
        this.status = status;
        return this;
    }

    public SimCardStatus setOperateSuccess(boolean operateSuccess) {
        this.operateSuccess = operateSuccess;
        return this;
    }
}
