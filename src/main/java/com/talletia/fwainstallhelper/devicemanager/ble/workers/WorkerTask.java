/*
 * Base for a timed unit of work run by an executor. call logs the start, runs the subclass's
 * processCommand, drops the BleManager reference and logs the elapsed time before returning the
 * result.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.workers;

import com.talletia.fwainstallhelper.devicemanager.ble.BleManager;
import com.talletia.fwainstallhelper.utils.ZLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

public abstract class WorkerTask<R> implements Callable<R> {
    protected String TAG = getClass().getSimpleName();
    protected final String nameId = getClass().getSimpleName();
    protected BleManager mBleManager;

    protected WorkerTask(BleManager bleManager) {
        mBleManager = bleManager;
    }

    @Override
    public R call() {

        ZLog.i("WorkerTask", Thread.currentThread().getName() + " Start Worker: " + nameId);
        long startTime = System.nanoTime();
        R taskResult = processCommand();

        // Cleared after each run, so a second call on the same instance gives processCommand a
        // null manager.
        mBleManager = null;

        long timeInNanos = System.nanoTime() - startTime;
        // Converts nanoseconds to milliseconds, e.g. 2,345,000,000 ns becomes 2345 ms, which is
        // then formatted as minutes and seconds.
        long timeInMilis = timeInNanos / 1000000;
        String elapsedTime = (new SimpleDateFormat("mm 'min' ss.SSS 'sec'",
                        Locale.getDefault())).format(new Date(timeInMilis));
        ZLog.i("WorkerTask", Thread.currentThread().getName() + " End Worker: " + nameId + ", elapsedTime: " + elapsedTime);

        return taskResult;
    }

    @Override
    public String toString() {
        return nameId;
    }

    protected abstract R processCommand();
}
