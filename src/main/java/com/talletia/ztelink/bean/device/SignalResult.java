/*
 * An int result code, set once in the constructor and never changed.
 */
package com.talletia.ztelink.bean.device;

public class SignalResult {
    private final int result;

    public SignalResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
