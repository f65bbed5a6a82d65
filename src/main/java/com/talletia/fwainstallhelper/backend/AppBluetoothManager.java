/*
 * Keeps a Boolean LiveData in step with the Bluetooth adapter. The constructor publishes the
 * adapter's current enabled state and registers a receiver for adapter state-change broadcasts on
 * the application context. The receiver maps OFF and TURNING_OFF to false and ON to true, and it
 * ignores TURNING_ON, so the value stays false until the adapter is fully on. A single instance is
 * kept per process.
 */
package com.talletia.fwainstallhelper.backend;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.MutableLiveData;

/**
 * App bluetooth manager for monitor bluetooth state.
 */
class AppBluetoothManager {

    private Context mAppContext;
    private MutableLiveData<Boolean> mBluetoothOn;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    public AppBluetoothManager(Context context, MutableLiveData<Boolean> observer) {
        mAppContext = context.getApplicationContext();
        mBluetoothOn = observer;
        mBluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        mBluetoothOn.setValue(mBluetoothAdapter.isEnabled());
        // Field initialisers run before the constructor body, so the receiver is already non-null
        // when it is registered here.
        mAppContext.registerReceiver(mBluetoothStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Only the first caller's context and LiveData are used; later arguments are ignored.
     */
    public static AppBluetoothManager getInstance(Context context, MutableLiveData<Boolean> observer) {
        if (sInstance == null) {
            sInstance = new AppBluetoothManager(context, observer);
        }

        return sInstance;
    }

    private static AppBluetoothManager sInstance;

    private BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        // Because the receiver is registered without a handler, this runs on the main thread,
        // which setValue requires.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra defaults to STATE_OFF, so it publishes false.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        mBluetoothOn.setValue(false);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        mBluetoothOn.setValue(true);
                        break;
                    default:
                        break;
                }
            }
        }
    };

}
