/*
 * Drives one BLE GATT link to a single device through connection, a check-in handshake, password
 * login and request/response commands, and reports progress through BleManagerCallbacks. Binder
 * GATT callbacks and two broadcast receivers post messages to a Handler on the BLE_worker
 * HandlerThread. handleMessage then moves the GATT_STATE phase along: discover services, enable
 * security notifications, read the check value, write back its digest from DataProcessor, enable
 * data notifications and report the device connected. The public login, enableFeature, sendBand
 * and getInfo calls write a characteristic and park their own thread for up to 30 s, until a
 * notification on mPendingUUID (or an MTU change) unparks the thread that setCurrentBlockThread
 * recorded. initialize must run before connect, and quit tears down the worker, the receivers and
 * the singleton.
 */
package com.talletia.fwainstallhelper.devicemanager.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.talletia.fwainstallhelper.devicemanager.ble.data.DataProcessor;
import com.talletia.fwainstallhelper.utils.DebugLogger;
import com.talletia.fwainstallhelper.utils.SoundPoolManager;
import com.talletia.fwainstallhelper.utils.ZLog;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

/**
 * Kept as one instance by getInstance. It is its own Handler.Callback, so every message posted to
 * mHandler is handled by handleMessage on the BLE_worker thread, one at a time, and a park inside
 * one case holds up every later message.
 */
public class BleManager implements Handler.Callback {
    private static final String TAG = "BleManager";

    /**
     * Coarse link states returned by getConnectionState; they follow the radio link only, while
     * mState follows how far the handshake has got.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Message codes posted to mHandler, mostly from GATT callbacks, so the work they start runs on
     * the worker thread instead of a binder thread.
     */
    private static final int MSG_REMOTE_CONNECTED = 0;
    private static final int MSG_REMOTE_DISCONNECTED = 1;
    private static final int MSG_SERVICE_DISCOVERED = 2;
    private static final int MSG_CHARACTERISTIC_READ_COMPLETED = 3;
    private static final int MSG_CHARACTERISTIC_CHANGED = 4;
    private static final int MSG_HEART_HOP_MESSAGE = 5;
    private static final int MSG_DISCOVERY_AGAIN_MESSAGE = 6;

    private static final String UN_KNOWN = "unKnown";
    /**
     * Timeout in milliseconds for every park in this class: 30 * 1000 = 30000 ms. It is both the
     * parkUntil deadline offset and the threshold that decides whether a reply came in time.
     */
    private static final int TIME_WAITE = 30 * 1000;
    private int mConnectionState = BleManager.STATE_DISCONNECTED;

    /**
     * UUID whose notifications onCharacteristicChanged forwards; notifications from any other
     * characteristic are dropped. It is also the blocker object handed to parkUntil.
     */
    private UUID mPendingUUID;
    private static BleManager sInstance;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothGatt mBluetoothGatt;
    private String mBluetoothAddress;
    private Context mAppContext;
    private BleManagerCallbacks mCallbacks;
    private DataProcessor mProcessor;

    /**
     * volatile because the worker thread writes it while the thread parked in login and callers of
     * getMacAddress read it.
     */
    private volatile boolean mLogin;
    private boolean mSubData;
    /**
     * Result of the last enableFeature or sendBand, set on the worker from
     * DataProcessor.getCommandRet before the waiting thread is unparked.
     */
    private volatile boolean mSetSuccess;

    private Handler mHandler;
    private HandlerThread mBleWorker;

    /**
     * Keeps discoverServices from being called twice for one connection when both the connected
     * message and a BOND_BONDED broadcast arrive. It is created in initialize, so initialize must
     * run before any method that resets it.
     */
    private AtomicBoolean mDiscovered;

    /**
     * Thread to unpark when the awaited callback or reply arrives; each blocking step replaces it,
     * so one wait at a time can be released.
     */
    private volatile Thread mBlockingThread;
    /**
     * When true, a remote disconnect keeps the BluetoothGatt open so a later STATE_ON broadcast
     * can reconnect. connect sets it; disconnect and resetConnection clear it.
     */
    private boolean mInitiationConnect;

    /**
     * Handshake phase that the GATT callbacks and handleMessage read to decide what an incoming
     * write result or notification means.
     */
    private volatile GATT_STATE mState;

    /**
     * Command code of the getInfo request in flight, passed to DataProcessor.processData when its
     * reply arrives.
     */
    private int mProcessingTye;

    /**
     * MTU requested after a successful login; onMtuChanged then ends the login wait.
     */
    private static final int BLE_MTU = 247;

    /**
     * Phases in order: IDLE after connect or failure, CHECK_IN while the check value is exchanged,
     * LOGIN until the password reply and MTU change, COMMUNICATE for getInfo, and SET_PARAMETER
     * during enableFeature or sendBand, which both return to COMMUNICATE.
     */
    enum GATT_STATE {
        STATE_IDLE,
        STATE_CHECK_IN,
        STATE_LOGIN,
        STATE_COMMUNICATE,
        STATE_SET_PARAMETER,
    }

    /**
     * Returns the existing instance when there is one, so the context and callbacks of later calls
     * are ignored until quit clears sInstance.
     */
    public static BleManager getInstance(Context context, BleManagerCallbacks callbacks) {
        if (sInstance != null) {
            return sInstance;
        }
        sInstance = new BleManager(context, callbacks);
        return sInstance;
    }

    /**
     * Keeps the application context rather than the given one, so the long-lived singleton holds
     * no Activity. Also creates the DataProcessor shared by every command and reply.
     */
    private BleManager(Context context, BleManagerCallbacks callbacks) {
        mAppContext = context.getApplicationContext();
        mCallbacks = callbacks;
        mProcessor = new DataProcessor();
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            ZLog.i(TAG, "onConnectionStateChange  status = " + status + " newState= " + newState);
            // Only a successful connect starts discovery. A disconnect is reported whatever the
            // status, and other combinations are only logged.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                // Attempts to discover services after successful connection.
                mHandler.sendEmptyMessage(MSG_REMOTE_CONNECTED);
                mState = GATT_STATE.STATE_IDLE;
                ZLog.i(TAG, "Connected to GATT server.");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                ZLog.i(TAG, "Disconnected from GATT server.");
                mHandler.sendEmptyMessage(MSG_REMOTE_DISCONNECTED);
            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            DebugLogger.i(TAG, "onServicesDiscovered received: " + status);
            // Dumps every discovered service, characteristic and descriptor UUID to the log, in
            // debug builds only.
            if (DebugLogger.DEBUG) {
                List<BluetoothGattService> services = gatt.getServices();
                Iterator<BluetoothGattService> iterator = services.iterator();
                while (iterator.hasNext()) {
                    BluetoothGattService selectGattService = iterator.next();
                    ZLog.w(TAG, " onServicesDiscovered service UUID = " + selectGattService.getUuid().toString());
                    List<BluetoothGattCharacteristic> characteristics = selectGattService.getCharacteristics();
                    Iterator<BluetoothGattCharacteristic> iterator1 = characteristics.iterator();
                    while (iterator1.hasNext()) {
                        BluetoothGattCharacteristic selectCharateristic = iterator1.next();
                        ZLog.w(TAG, " onServicesDiscovered characteristic = " + selectCharateristic.getUuid().toString());
                        List<BluetoothGattDescriptor> descriptors = selectCharateristic.getDescriptors();
                        Iterator<BluetoothGattDescriptor> iterator2 = descriptors.iterator();
                        while (iterator2.hasNext()) {
                            BluetoothGattDescriptor selectDescriptor = iterator2.next();
                            ZLog.w(TAG, " onServicesDiscovered descriptor = " + selectDescriptor.getUuid().toString());
                        }
                    }
                }
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Both profiles are looked up by name among the discovered services, and every
                // later handshake step and command reads its characteristics from them.
                mDataProfile = BleProfileFactory.findProfile(gatt, "DataProfile");
                mSecProfile = BleProfileFactory.findProfile(gatt, "SecurityProfile");
                // The handshake continues on the worker thread rather than inside this binder
                // callback.
                mHandler.sendEmptyMessage(MSG_SERVICE_DISCOVERED);
                ZLog.d(TAG, "onServicesDiscovered MSG_SERVICE_DISCOVERED send");
            } else {
                ZLog.d(TAG, "onServicesDiscovered not success ");
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            ZLog.e(TAG, "onMtuChanged  mtu=" + mtu + "  status=" + status);
            // Reached after a successful login asks for a larger MTU. The status is not checked,
            // so any MTU outcome moves the link to COMMUNICATE and releases the thread parked in
            // login.
            mState = GATT_STATE.STATE_COMMUNICATE;
            DebugLogger.d(TAG, "login success unlock thread=" + getBlockingThread().getName());
            LockSupport.unpark(getBlockingThread());
        }

        @Override
        // Result of a characteristic read operation
        public void onCharacteristicRead(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status) {
            // Only a successful read is passed to the worker, which turns the bytes into the check
            // answer.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final byte[] response = characteristic.getValue();
                ZLog.d(TAG, "onCharacteristicRead = " + encodeUsingBigIntegerToString(response));
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", response);
                Message message = mHandler.obtainMessage(MSG_CHARACTERISTIC_READ_COMPLETED);
                message.setData(bundle);
                message.sendToTarget();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            DebugLogger.d(TAG, "onDescriptorWrite = " + status);
            if (mState == GATT_STATE.STATE_CHECK_IN) {
                DebugLogger.d(TAG, "Check   DescriptorWrite result = " + status);
            } else if (mState == GATT_STATE.STATE_LOGIN) {
                // enableDataNotify issues three such writes and reports the connection once, after
                // the last of them.
                DebugLogger.d(TAG, "login DescriptorWrite result = " + status);
            } else if (mState == GATT_STATE.STATE_COMMUNICATE) {
                DebugLogger.d(TAG, "communicate DescriptorWrite result = " + status);
            }
            // Only a successful write releases the thread parked after enableClientNotification. A
            // failed one leaves it parked until the 30 s deadline, after which the next step runs
            // anyway.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                DebugLogger.d(TAG, "onDescriptorWrite = block unlock thread=" + getBlockingThread().getName());
                LockSupport.unpark(getBlockingThread());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            // Write completions are only logged; each blocking step waits for a notification, an
            // MTU change or a descriptor write instead.
            if (mState == GATT_STATE.STATE_CHECK_IN) {
                DebugLogger.d(TAG, "Check   CharacteristicWrite result = " + status);
            } else if (mState == GATT_STATE.STATE_LOGIN) {
                DebugLogger.d(TAG, "login CharacteristicWrite result = " + status);
            } else if (mState == GATT_STATE.STATE_COMMUNICATE) {
                DebugLogger.d(TAG, "communicate CharacteristicWrite result = " + status);
            } else if (mState == GATT_STATE.STATE_SET_PARAMETER) {
                DebugLogger.d(TAG, "set parameter CharacteristicWrite result = " + status);
            } else {
                DebugLogger.d(TAG, "onCharacteristicWrite status = " + status);
            }
        }

        @Override
        // Characteristic notification
        public void onCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic) {
            ZLog.d(TAG, "onCharacteristicChanged ");
            // Notifications from any characteristic other than the one last written are ignored.
            if (characteristic.getUuid().equals(mPendingUUID)) {
                final byte[] response = characteristic.getValue();
                DebugLogger.d(TAG, "received data from server  = " + encodeUsingBigIntegerToString(response));
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", response);
                Message message = mHandler.obtainMessage(MSG_CHARACTERISTIC_CHANGED);
                message.setData(bundle);
                message.sendToTarget();
                // During check-in the worker thread itself is parked in
                // MSG_CHARACTERISTIC_READ_COMPLETED, so the message just posted cannot run until
                // the worker is unparked here directly. In later phases the unpark happens in
                // handleMessage once the reply is processed.
                if (mState == GATT_STATE.STATE_CHECK_IN) {
                    LockSupport.unpark(getBlockingThread());
                }
            }
        }
    };

    /**
     * Profiles found on service discovery; notifyDeviceDisconnected releases them.
     */
    private BleProfile mDataProfile;
    private BleProfile mSecProfile;

    // Enables notifications on a given characteristic.
    private boolean enableClientNotification(BluetoothGattCharacteristic characteristic) {
        boolean result;
        try {
            //enable characteristic notifications
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);
            // Enable typically is done by writing a [Config Descriptor] with value ENABLE_NOTIFICATION_VALUE.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleProfile.CLIENT_DESCRIPTOR_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The write type is switched to WRITE_TYPE_DEFAULT only around writeDescriptor and
            // then restored, so later characteristic writes keep their own type.
            int originalWriteType = characteristic.getWriteType();
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // Callers park only when this returns true, and then wait for onDescriptorWrite to
            // release them.
            result = mBluetoothGatt.writeDescriptor(descriptor);//descriptor write operation successfully started?
            characteristic.setWriteType(originalWriteType);
            // Points mPendingUUID at the descriptor, so no data notification is forwarded while
            // notifications are being switched on; the next characteristic write sets it again.
            mPendingUUID = BleProfile.CLIENT_DESCRIPTOR_UUID;
        } catch (Exception e) {
            Log.e(TAG, "e=" + e.toString());
            return false;
        }
        return result;
    }

    /**
     * Clears the reconnect flag and closes the GATT through notifyDeviceDisconnected, which also
     * reports the disconnect to the callbacks.
     */
    public void disconnect() {
        mInitiationConnect = false;
        notifyDeviceDisconnected(mBluetoothDevice, true);
    }

    /**
     * Hex text for logs. The bytes are read as an unsigned big-endian number, so leading zero
     * bytes vanish: {0x00, 0x0A, 0xFF} is 0x0AFF and prints as "aff".
     */
    private String encodeUsingBigIntegerToString(byte[] byte_data) {
        return new BigInteger(1, byte_data).toString(16);
    }

    // Closes the current Gatt connection and resets the connection state.
    private synchronized void resetConnection() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mLogin = false;
        mInitiationConnect = false;
        mDiscovered.set(false);
        mState = GATT_STATE.STATE_IDLE;
        mConnectionState = STATE_DISCONNECTED;
        mBluetoothDevice = null;
        mPendingUUID = null;
    }

    /**
     * Undoes initialize: unregisters both receivers, stops the worker looper, drops the adapter
     * and closes the connection. Clearing sInstance makes the next getInstance build a new
     * manager.
     */
    public void quit() {
        ZLog.e(TAG, "quit ");
        // Any exception from unregistering, such as for a receiver that was never registered, is
        // swallowed so the rest of quit still runs.
        try {
            mAppContext.unregisterReceiver(bluetoothStateBroadcastReceiver);
            mAppContext.unregisterReceiver(bondingBroadcastReceiver);
        } catch (Exception e) {
        }
        // Release the process worker thread
        if (mBleWorker != null) {
            mBleWorker.quit();
            ZLog.d(TAG, "mBleWorker destroyed");
            mBleWorker = null;
        }
        mBluetoothManager = null;
        mBluetoothAdapter = null;
        // mDiscovered must exist here, so quit expects initialize to have run.
        notifyDeviceDisconnected(mBluetoothDevice, true);
        sInstance = null;
    }

    /**
     * closeGatt false keeps mBluetoothGatt open for the STATE_ON reconnect; true resets everything
     * through resetConnection. The device is passed in because resetConnection nulls
     * mBluetoothDevice before the callback fires.
     */
    private void notifyDeviceDisconnected(BluetoothDevice device, boolean closeGatt) {
        mLogin = false;
        mDiscovered.set(false);
        mConnectionState = STATE_DISCONNECTED;
        if (closeGatt) {
            resetConnection();
        }
        mCallbacks.onDeviceDisconnected(device);
        // Both profiles are released on every disconnect and are found again on the next service
        // discovery.
        if (mSecProfile != null) {
            mSecProfile.release();
        }
        if (mDataProfile != null) {
            mDataProfile.release();
        }
        // Any sound playing through SoundPoolManager is stopped on every disconnect.
        SoundPoolManager.getInstance(mAppContext).stopPlay();
    }

    /**
     * Returns false when the Bluetooth service or adapter is missing. Otherwise it registers both
     * receivers, starts the BLE_worker thread and its handler, and resets mState to IDLE.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                ZLog.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            ZLog.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        } else {
            mAppContext.registerReceiver(bluetoothStateBroadcastReceiver,
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        mAppContext.registerReceiver(bondingBroadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        // for message process
        ZLog.e(TAG, "create Worker");
        // Every handshake step runs on this thread, so their parks block the worker rather than
        // the app's calling thread.
        mBleWorker = new HandlerThread("BLE_worker");
        mBleWorker.start();
        mDiscovered = new AtomicBoolean(false);
        mHandler = new Handler(mBleWorker.getLooper(), this);
        mState = GATT_STATE.STATE_IDLE;
        // Debug builds start a heartbeat 800 ms after initialize; it then repeats every 3000 ms
        // and only logs.
        if (DebugLogger.DEBUG) {
            mHandler.sendEmptyMessageDelayed(MSG_HEART_HOP_MESSAGE, 800);
        }
        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public boolean connect(final String address) {
        // mLogin is cleared first, so getMacAddress reports unKnown until the new link logs in.
        mLogin = false;
        // Renames the calling thread, which then appears under that name in the park and unpark
        // log lines.
        Thread.currentThread().setName("local thread");
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // An existing GATT, including one kept open for reconnect, is closed first. This also
        // clears mInitiationConnect before it is set again below.
        if (mBluetoothGatt != null) {
            ZLog.d(TAG, "mBluetoothGatt  is not null, reset it firstly");
            resetConnection();
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            ZLog.e(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // Connect directly (autoConnect = false) over the LE transport.
        mBluetoothAddress = address;
        mDiscovered.set(false);
        mBluetoothGatt = device.connectGatt(mAppContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        ZLog.d(TAG, "Trying to create a new connection.");
        mBluetoothDevice = device;
        // Only the connecting state is known here. The outcome arrives in onConnectionStateChange,
        // and onDeviceConnected comes later, after check-in and the data notifications in
        // handleMessage.
        mConnectionState = STATE_CONNECTING;
        mCallbacks.onDeviceConnecting(device);
        // canAutoConnected always returns true, so every connect turns on the
        // reconnect-on-disconnect behaviour.
        if (canAutoConnected()) {
            mInitiationConnect = true;
        }
        return true;
    }

    /**
     * Expects check-in to have finished, with onDeviceConnected already reported. It writes the
     * password bytes to COMMAND_LOGIN and parks the calling thread for up to 30 s. The worker sets
     * mLogin from the reply's first byte, and the thread is released at once on failure or by
     * onMtuChanged after success.
     */
    public boolean login(String pwd) {
        BluetoothGattCharacteristic login = mSecProfile.getCharacteristic("COMMAND_LOGIN");
        login.setValue(pwd.getBytes());
        mState = GATT_STATE.STATE_LOGIN;
        mPendingUUID = login.getUuid();
        ZLog.d(TAG, "login write data");
        setCurrentBlockThread(Thread.currentThread());
        mBluetoothGatt.writeCharacteristic(login);
        // The result is whatever mLogin holds when the park ends, so a timeout returns false
        // unless a success reply had already arrived.
        LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);

        ZLog.d(TAG, "login success = " + mLogin);
        return mLogin;
    }

    /**
     * Writes the DataProcessor command for feature and enable to COMMAND_THR and parks for up to
     * 30 s. The reply notification sets mSetSuccess on the worker and unparks this thread.
     * mSetSuccess is cleared first, so a timeout returns false.
     */
    public boolean enableFeature(final String feature, final boolean enable) {
            mState = GATT_STATE.STATE_SET_PARAMETER;
            mSetSuccess = false;
            ZLog.d(TAG, "want to  enable enableFeature feature=" + feature + "  enable=" + enable);
            byte[] commandForFeature = mProcessor.getCommandForFeature(feature, enable);
            BluetoothGattCharacteristic enable_debug = mDataProfile.getCharacteristic("COMMAND_THR");
            enable_debug.setValue(commandForFeature);
            mPendingUUID = enable_debug.getUuid();
            DebugLogger.d(TAG, "enable Debug writeCharacteristic to server block start ");
            setCurrentBlockThread(Thread.currentThread());
            mBluetoothGatt.writeCharacteristic(enable_debug);
            long time = System.currentTimeMillis();
            LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);
            // The elapsed time only picks the log line; the return value comes from mSetSuccess
            // either way.
            if ((System.currentTimeMillis() - time) < TIME_WAITE) {
                ZLog.d(TAG, "debug mode set success");
            } else {
                ZLog.d(TAG, "debug mode set fail");
            }
            // Ends in COMMUNICATE whatever the reply, so getInfo is accepted afterwards.
            mState = GATT_STATE.STATE_COMMUNICATE;
            return mSetSuccess;
    }

    /**
     * Same exchange as enableFeature, but the command carries a band string built by
     * getCommandForFeatureString.
     */
    public boolean sendBand(final String feature, final String band) {
        mState = GATT_STATE.STATE_SET_PARAMETER;
        mSetSuccess = false;
        ZLog.d(TAG, "want to  enable enableFeature feature=" + feature + "  band=" + band);
        byte[] commandForFeatureString = mProcessor.getCommandForFeatureString(feature, band);
        ZLog.d(TAG, "want to  enable enableFeature feature=" + commandForFeatureString);
        BluetoothGattCharacteristic enable_band = mDataProfile.getCharacteristic("COMMAND_THR");
        enable_band.setValue(commandForFeatureString);
        mPendingUUID = enable_band.getUuid();
        ZLog.d(TAG, "want to  enable enableFeature enable_band=" + commandForFeatureString.toString());
        ZLog.d(TAG, "want to  enable enableFeature mPendingUUID=" + mPendingUUID);
        DebugLogger.d(TAG, "enable Debug writeCharacteristic to server block start ");
        setCurrentBlockThread(Thread.currentThread());
        mBluetoothGatt.writeCharacteristic(enable_band);
        long time = System.currentTimeMillis();
        LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);
        if ((System.currentTimeMillis() - time) < TIME_WAITE) {
            ZLog.d(TAG, "debug mode set success");
        } else {
            ZLog.d(TAG, "debug mode set fail");
        }
        mState = GATT_STATE.STATE_COMMUNICATE;
        return mSetSuccess;
    }

    /**
     * Name of the device from the last connect, or unKnown once a reset has cleared it.
     */
    public String getDeviceName() {
        if (mBluetoothDevice != null) {
            return mBluetoothDevice.getName();
        }
        return UN_KNOWN;
    }

    /**
     * The address is given only once login has succeeded.
     */
    public String getMacAddress() {
        if (mLogin) {
            return mBluetoothDevice.getAddress();
        }
        return UN_KNOWN;
    }

    /**
     * This setter and getBlockingThread are synchronized on the instance, so the binder and worker
     * threads that unpark see the thread a caller recorded.
     */
    private synchronized void setCurrentBlockThread(Thread blockingThread) {
        DebugLogger.d(TAG, "want to lock thread = " + blockingThread.getName());
        mBlockingThread = blockingThread;
    }

    private synchronized Thread getBlockingThread() {
        return mBlockingThread;
    }

    /**
     * Picks COMMAND_SUB over COMMAND_MAIN for later getInfo requests and tells DataProcessor which
     * command format to build.
     */
    public void setSubDataEnable(boolean enable) {
        mSubData = enable;
        mProcessor.setCommandType(enable);
    }

    /**
     * Works only in COMMUNICATE, that is after login and the MTU change; in any other phase it
     * returns null at once. It sends the command and parks the calling thread for up to 30 s; the
     * worker feeds the reply to processData before unparking. Returns the shared DataProcessor
     * holding the parsed reply, or null on timeout (after onError) or when the write could not
     * start. Called on BLE_worker, it would park the very thread that must handle the reply.
     */
    public DataProcessor getInfo(int command) {
        ZLog.d(TAG, "getInfo = " + command + " login= " + mLogin + " state=" + mState);
        if (mState == GATT_STATE.STATE_COMMUNICATE) {
            mProcessingTye = command;
            BluetoothGattCharacteristic info;
            if (mSubData) {
                info = mDataProfile.getCharacteristic("COMMAND_SUB");
            } else {
                info = mDataProfile.getCharacteristic("COMMAND_MAIN");
            }
            mPendingUUID = info.getUuid();
            ZLog.d(TAG, "getInfo mPendingUUID= " + mPendingUUID.toString());
            byte[] bytes;
            // commands 15 and 8176 use the new command format
            if (command == 15 || command == 8176) {
                bytes = mProcessor.getCommandNew(command);
            } else {
                bytes = mProcessor.getCommand(command);
            }
            DebugLogger.d(TAG, " send = " + encodeUsingBigIntegerToString(bytes));
            info.setValue(bytes);
            setCurrentBlockThread(Thread.currentThread());
            // When the write cannot be queued there is no park, so the caller gets null without
            // waiting.
            boolean writeCharacteristic = mBluetoothGatt.writeCharacteristic(info);
            if (writeCharacteristic) {
                long time = System.currentTimeMillis();
                LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);
                // A reply within 30000 ms counts as success: an unpark after 1200 ms returns
                // mProcessor, while a deadline that expires calls onError and returns null.
                if ((System.currentTimeMillis() - time) < TIME_WAITE) {
                    ZLog.d(TAG, "getInfo return process");
                    return mProcessor;
                } else {
                    ZLog.d(TAG, "getInfo return null");
                    mCallbacks.onError(mBluetoothDevice);
                    return null;
                }
            } else {
                return null;
            }
        } else {
            ZLog.d(TAG, "getInfo return null");
            return null;
        }
    }

    /**
     * Runs on the worker during check-in. It switches on notifications for COMMAND_CHECK and then
     * COMMAND_LOGIN, waiting for each descriptor write, because a BluetoothGatt accepts one
     * outstanding operation at a time and both replies arrive as notifications.
     */
    private void enableSecNotify() {
        ZLog.d(TAG, "enableSecNotify");
        BluetoothGattCharacteristic checkNtf = mSecProfile.getCharacteristic("COMMAND_CHECK");
        if (enableClientNotification(checkNtf)) {
            DebugLogger.d(TAG, "check block  parkNanos by descriptor start");
            setCurrentBlockThread(Thread.currentThread());
            // A failed or unanswered descriptor write still ends after 30 s, and the next enable
            // goes ahead either way.
            LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);
            DebugLogger.d(TAG, "check block by descriptor end");
        }

        BluetoothGattCharacteristic loginNtf = mSecProfile.getCharacteristic("COMMAND_LOGIN");
        if (enableClientNotification(loginNtf)) {
            DebugLogger.d(TAG, "login block  lock by descriptor start");
            setCurrentBlockThread(Thread.currentThread());
            LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);
            DebugLogger.d(TAG, "login enable notify success, block by descriptor end");
        }

        ZLog.d(TAG, "enableSecNotify success");
    }

    /**
     * Runs on the worker thread right after check-in, in STATE_LOGIN. Each of the three enables
     * parks up to 30 s, then the connection is reported once.
     */
    private void enableDataNotify() {
        ZLog.d(TAG, "enableDataNotify");
        BluetoothGattCharacteristic main = mDataProfile.getCharacteristic("COMMAND_MAIN");
        if (enableClientNotification(main)) {
            setCurrentBlockThread(Thread.currentThread());
            LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);

        }
        BluetoothGattCharacteristic sub = mDataProfile.getCharacteristic("COMMAND_SUB");
        if (enableClientNotification(sub)) {
            setCurrentBlockThread(Thread.currentThread());
            LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);
        }
        BluetoothGattCharacteristic thr = mDataProfile.getCharacteristic("COMMAND_THR");
        if (enableClientNotification(thr)) {
            setCurrentBlockThread(Thread.currentThread());
            LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);
        }
        // onDeviceConnected is reported even when an enable failed or timed out; login is the next
        // call the app is expected to make.
        mCallbacks.onDeviceConnected(mBluetoothDevice);
        ZLog.d(TAG, "enableDataNotify success");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REMOTE_CONNECTED:
                ZLog.d(TAG, "receive ble connected msg,  state= "
                        + (mBluetoothDevice != null ? mBluetoothDevice.getBondState() : BluetoothDevice.BOND_NONE));
                // Discovery starts here only for an already bonded device. An unbonded one waits
                // for the BOND_BONDED broadcast, whose receiver starts discovery instead.
                if (mBluetoothDevice != null && BluetoothDevice.BOND_BONDED == mBluetoothDevice.getBondState()) {
                    if (!mDiscovered.get()) {
                        mDiscovered.set(true);
                        ZLog.d(TAG, "receive ble connected msg,  discoverServices");
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.discoverServices();
                        }
                    }
                }
                break;
            case MSG_REMOTE_DISCONNECTED:
                mState = GATT_STATE.STATE_IDLE;
                // With the reconnect flag set, the GATT stays open for the STATE_ON reconnect;
                // otherwise the connection is fully reset.
                if (mInitiationConnect) {
                    notifyDeviceDisconnected(mBluetoothDevice, false);
                } else {
                    notifyDeviceDisconnected(mBluetoothDevice, true);
                }
                break;
            // Posted 1000 ms after a late BOND_BONDED to run discovery again, which restarts
            // check-in.
            case MSG_DISCOVERY_AGAIN_MESSAGE:
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.discoverServices();
                }
                break;
            case MSG_SERVICE_DISCOVERED:
                // Sequence: notifications on, then read COMMAND_CHECK. The read result arrives in
                // onCharacteristicRead and continues in MSG_CHARACTERISTIC_READ_COMPLETED.
                mState = GATT_STATE.STATE_CHECK_IN;
                Log.w(TAG, "service discovered");
                // enableSecNotify parks this thread for up to two 30 s waits, so the read is not
                // issued while a descriptor write is still outstanding.
                enableSecNotify();
                BluetoothGattCharacteristic check = mSecProfile.getCharacteristic("COMMAND_CHECK");
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.readCharacteristic(check);
                }
                Log.w(TAG, "check readCharacteristic read  data");
                break;
            case MSG_CHARACTERISTIC_READ_COMPLETED:
                // Answers the check read by writing DataProcessor.getMd5 of the read bytes back to
                // COMMAND_CHECK, then parks the worker until onCharacteristicChanged releases it
                // with the check result.
                byte[] returnData = msg.getData().getByteArray("data");
                final byte[] dataToSend = mProcessor.getMd5(returnData);
                // Look up the check characteristic.
                BluetoothGattCharacteristic checkCharacteristic = mSecProfile.getCharacteristic("COMMAND_CHECK");
                // Overwrite the existing characteristic value.
                checkCharacteristic.setValue(dataToSend);
                mPendingUUID = checkCharacteristic.getUuid();
                DebugLogger.d(TAG, "check writeCharacteristic to server block start ");
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.writeCharacteristic(checkCharacteristic);
                }
                setCurrentBlockThread(Thread.currentThread());
                // The reply message queued meanwhile runs only after this park ends, which is why
                // onCharacteristicChanged does the unpark itself during CHECK_IN.
                LockSupport.parkUntil(mPendingUUID, System.currentTimeMillis() + TIME_WAITE);
                DebugLogger.d(TAG, "check enable notify success, writeCharacteristic to server block end");
                break;
            case MSG_CHARACTERISTIC_CHANGED:
                if (mState == GATT_STATE.STATE_CHECK_IN) {
                    // 检查权限结果返回
                    ZLog.d(TAG, "checkIn result received");
                    byte[] dataReceived = msg.getData().getByteArray("data");
                    // A first byte of 0 means check-in passed; any other value returns to IDLE
                    // without reporting the device connected.
                    if (dataReceived[0] == 0) {
                        // go on next step
                        ZLog.d(TAG, "check In  success, state to login");
                        mState = GATT_STATE.STATE_LOGIN;
                        // Runs on this worker thread and parks it through up to three descriptor
                        // writes before onDeviceConnected.
                        enableDataNotify();
                        DebugLogger.d(TAG, "login is prepared");
                    } else { //error
                        ZLog.e(TAG, "check In error");
                        mState = GATT_STATE.STATE_IDLE;
                    }
                } else if (mState == GATT_STATE.STATE_LOGIN) {
                    // 登陆验证结果返回
                    byte loginResult = msg.getData().getByteArray("data")[0];
                    // 0 accepts the password: mLogin is set, and the thread parked in login stays
                    // parked until onMtuChanged. Any other value releases it right away, so login
                    // returns false.
                    if (loginResult == 0) {
                        mLogin = true;
                        if(mBluetoothGatt != null){
                            mBluetoothGatt.requestMtu(BLE_MTU);
                        }
                        ZLog.d(TAG, "logIn  success, change the mtu of connection");
                    } else {
                        mLogin = false;
                        mState = GATT_STATE.STATE_IDLE;
                        LockSupport.unpark(getBlockingThread());
                    }
                } else if (mState == GATT_STATE.STATE_SET_PARAMETER) {
                    // The verdict from getCommandRet is stored before the parked enableFeature or
                    // sendBand caller is woken, so that caller reads the new value.
                    byte[] bytes = msg.getData().getByteArray("data");
                    mSetSuccess = mProcessor.getCommandRet(bytes);
                    LockSupport.unpark(getBlockingThread());
                } else {
                    // 返回需要的信息结果响应
                    byte[] bytes = msg.getData().getByteArray("data");
                    // mProcessingTye ties the reply to the getInfo command that asked for it;
                    // parsing finishes before the caller is unparked and reads mProcessor.
                    mProcessor.processData(bytes, mProcessingTye);
                    DebugLogger.d(TAG, "receive data unlock thread=" + getBlockingThread().getName());
                    LockSupport.unpark(getBlockingThread());
                    DebugLogger.d(TAG, "MSG_CHARACTERISTIC_CHANGED block unlock ");
                }
                break;
            case MSG_HEART_HOP_MESSAGE:
                DebugLogger.d(TAG, "MSG_HEART_HOP_MESSAGE received ");
                // Re-posts itself every 3000 ms until the worker quits; it only logs.
                mHandler.sendEmptyMessageDelayed(MSG_HEART_HOP_MESSAGE, 3000);
                break;
        }
        return true;
    }

    /**
     * One of the STATE_ constants, updated by the GATT callbacks, connect and the disconnect
     * paths.
     */
    public int getConnectionState() {
        return mConnectionState;
    }

    private boolean canAutoConnected() {
        return true;
    }

    /**
     * Watches bond changes for the connected device and starts discovery when bonding completes
     * after the link is up.
     */
    private final BroadcastReceiver bondingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
            // Ignores broadcasts for other devices and any that arrive when no GATT is open.
            if (mBluetoothGatt == null || !device.getAddress().equals(mBluetoothGatt.getDevice().getAddress())) {
                return;
            }
            ZLog.i(TAG, "Bond state changed for: " + device.getName() + " new state: " + bondState + " previous: " + previousBondState);
            switch (bondState) {
                case BluetoothDevice.BOND_BONDING:
                    ZLog.d(TAG, "BOND_BONDING =" + mBluetoothDevice.getBondState() + "  devicestate = " + device.getBondState());
                    break;
                case BluetoothDevice.BOND_BONDED:
                    ZLog.d(TAG, "BOND_BONDED  =" + mBluetoothDevice.getBondState() + "  devicestate = " + device.getBondState());
                    // The first BOND_BONDED for the address passed to connect starts discovery
                    // once. A later one that arrives after discovery but before login reports
                    // connecting again and schedules a new discovery in 1000 ms.
                    if (device.getAddress().equals(mBluetoothAddress) && !mDiscovered.get()) {
                        mDiscovered.set(true);
                        ZLog.d(TAG, "BOND_BONDED discoverServices");
                        mBluetoothGatt.discoverServices();
                    } else if (mDiscovered.get() && !mLogin) {
                        ZLog.d(TAG, "though service discovered, but the BOND_BONDED  received so to discoverServices again");
                        mCallbacks.onDeviceConnecting(device);
                        mHandler.sendEmptyMessageDelayed(MSG_DISCOVERY_AGAIN_MESSAGE, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Tracks adapter power: turning off drops a connected link but keeps its GATT, and turning
     * back on reconnects it.
     */
    private final BroadcastReceiver bluetoothStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            final int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);
            ZLog.d(TAG, "bluetooth  state changed new state: " + state + " previous: " + previousState);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                   // Reconnects when the off handling left the link down with its GATT kept open
                   // and the adapter comes back on (after TURNING_ON). Repeated STATE_ON events
                   // are skipped.
                   if (mConnectionState == STATE_DISCONNECTED
                            && previousState != BluetoothAdapter.STATE_ON) {
                       if (mInitiationConnect && mBluetoothGatt != null) {
                           // connect closes the kept GATT and opens a new one to the saved
                           // address.
                           connect(mBluetoothAddress);
                       }
                   }
                    break;

                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    // TURNING_OFF coming from ON triggers the disconnect once. The OFF that
                    // follows has TURNING_OFF as its previous state and is skipped, and by then
                    // the link is no longer CONNECTED anyway.
                    if (mConnectionState == STATE_CONNECTED
                            && previousState != BluetoothAdapter.STATE_TURNING_OFF
                            && previousState != BluetoothAdapter.STATE_OFF) {
                        // closeGatt false keeps mBluetoothGatt and mInitiationConnect, which the
                        // STATE_ON branch needs in order to reconnect.
                        notifyDeviceDisconnected(mBluetoothDevice, false);
                    }
                    break;
            }
        }
    };
}
