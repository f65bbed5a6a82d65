/*
 * Adapts a Guava future callback into two hooks for subclasses: onWorkSuccess for a non-null
 * result and onWorkFailure for errors, with a null result routed to failure. The constructor gives
 * the creating thread a Looper if it has none, and finalize quits the Looper only when this object
 * prepared it.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.workers;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.FutureCallback;
import com.talletia.fwainstallhelper.utils.ZLog;

public abstract class WorkerPromise<V> implements FutureCallback<V> {
    private static final String TAG = "WorkerPromise";

    protected Handler mHandler;
    /**
     * True only when the constructor prepared the Looper, so finalize never quits a Looper the
     * thread already had.
     */
    protected boolean mNewLooper;

    public WorkerPromise() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
            mNewLooper = true;
        }

        mHandler = new Handler();
    }

    @Override
    public final void onSuccess(V response) {
        ZLog.i(TAG, "onSuccess: response=" + response);
        // A null result, e.g. from a task that returned null, goes to onFailure, so onWorkSuccess
        // never receives null.
        if (response != null) {
            onWorkSuccess(response);
        } else {
            ZLog.i(TAG, "onSuccess: GPALSResponse is null or http ERROR");
            onFailure(new Throwable("onSuccess Failure"));
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        if (t != null) {
            ZLog.e(TAG, "onFailure " + t);
        }
        // A direct call may pass a null Throwable, so onWorkFailure implementations must accept
        // null.
        onWorkFailure(t);
    }

    @Override
    protected void finalize() throws Throwable {
        if (mNewLooper) {
            mHandler.getLooper().quitSafely();
        }

        mHandler = null;
        super.finalize();
    }

    protected abstract void onWorkSuccess(V response);
    protected abstract void onWorkFailure(Throwable t);
}
