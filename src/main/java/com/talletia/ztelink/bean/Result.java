/*
 * Holds only whether an operation succeeded, fixed at construction.
 */
package com.talletia.ztelink.bean;

public class Result {
    private final boolean success;

    public Result(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
