package com.talletia.ztelink;

import com.talletia.ztelink.bean.callback.CallbackInterface;

/**
 * Typed form of CallbackInterface: the SDK reports through operateSuccess/operateFailure, which
 * land here as onSuccess/onFailure.
 */
public abstract class SdkCallback<T> implements CallbackInterface {
    public abstract void onSuccess(T result);

    public abstract void onFailure(int errorCode);

    @Override
    @SuppressWarnings("unchecked")
    public void operateSuccess(Object result) {
        onSuccess((T) result);
    }

    @Override
    public void operateFailure(int errorCode) {
        onFailure(errorCode);
    }
}
