/*
 * Receives an operation's outcome: a result object, or an int error code.
 */
package com.talletia.ztelink.bean.callback;

public interface CallbackInterface {
    void operateSuccess(Object result);

    void operateFailure(int errorCode);
}
