/*
 * Scans for nearby Bluetooth LE devices whose advertised service UUIDs contain a fixed text, keeps
 * them by address in a LiveData map, and tracks connection state for the UI. The constructor reads
 * the adapter and scanner, seeds the map with an empty HashMap and the state with idle, then
 * registers two receivers: one for local connection-state broadcasts and one for system pairing
 * requests. connectDevice remembers the target, stops scanning and passes its address to
 * DeviceManagerHelper. State broadcasts then update mConnectState, and a return to idle restarts
 * the scan. On Android 12 and above, each scanner or device call runs only when the matching
 * runtime permission is granted.
 */
package com.talletia.fwainstallhelper.ui.ble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.devicemanager.BLEDeviceManager;
import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.fwainstallhelper.ui.BaseViewModel;
import com.talletia.fwainstallhelper.utils.ZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlueToothViewMode extends BaseViewModel {
    private static String TAG = "BlueToothViewMode";
    /**
     * Set as the PIN when the device being connected asks for PIN pairing.
     */
    private static String BLUETOOTH_PAIR_PIN = "123456";
    /**
     * Keyed by device address, so repeated advertisements from one device keep a single entry. The
     * same HashMap instance is changed in place and posted again, so observers get that one object
     * each time.
     */
    public MutableLiveData<HashMap<String, BluetoothDevice>>  mScannedBlueList = new MutableLiveData<>();

    /**
     * Values for mConnectState, mapped from BLEDeviceManager states in bleConnectReceiver.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_CONNECTING = 1;
    public static  int STATE_CONNECTED = 2;
    public MutableLiveData<Integer> mConnectState = new MutableLiveData<>();
    public boolean mAutoConnectBondedDevice = false;

    /**
     * Refilled by getBluetoothDeviceList. Every caller gets this same instance, so a later call
     * also changes a list an earlier caller still holds.
     */
    private List <BluetoothDevice> mBluetoothDeviceList = new ArrayList<>();
    /**
     * Set by connectDevice. The pairing receiver ignores requests for any other address.
     */
    private BluetoothDevice mConnectingDevice;
    private BluetoothAdapter mAdapter;
    private BluetoothLeScanner mScanner;
    /**
     * Matched as a substring of each service UUID's string form, so it can match anywhere in that
     * text.
     */
    private String CPE_UUID_FILTER  = "59485649";
    /**
     * Stops startScan from starting a second scan and stopScan from stopping one that is not
     * running. Changes only after the scanner call actually runs, or falls to false when a scan
     * fails or Bluetooth is off.
     */
    private boolean mScanning = false;

    /**
     * Taken from AppBackend rather than owned here; this model only exposes it.
     */
    public LiveData<Boolean> mBluetoothOn;

    public BlueToothViewMode(Application application) {
        super(application);
        // 初始化蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = bluetoothManager.getAdapter();
        //得到一个BluetoothLeScanner对象。
        mScanner = mAdapter.getBluetoothLeScanner();

        // The scan callbacks call put on this map without a null check, so it must exist before
        // any scan starts.
        mScannedBlueList.setValue(new HashMap<String, BluetoothDevice>());

        mConnectState.setValue(STATE_IDLE);

        mBluetoothOn = AppBackend.getInstance(application).mBluetoothOn;

        //注册设备manager的广播接收器
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(bleConnectReceiver,
                new IntentFilter("com.talletia.fwainstall.ble_state"));

        //蓝牙配对广播接收器
        IntentFilter pairReceiverIntentFilter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // The pairing request is an ordered broadcast. With this priority, abortBroadcast in the
        // receiver keeps the request from lower-priority receivers.
        pairReceiverIntentFilter.setPriority(10);
        // Registered on the application context rather than LocalBroadcastManager, because this
        // system broadcast never goes through the local manager.
        getApplication().registerReceiver(mBluetoothPairReceiver, pairReceiverIntentFilter);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // A running scan is stopped, so the radio stops and the callback no longer holds this
        // model. Both receivers registered in the constructor are released here; the application
        // context would otherwise keep holding them.
        stopScan();
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(bleConnectReceiver);
        getApplication().unregisterReceiver(mBluetoothPairReceiver);
    }

    public void  startScan(){
        //得到一个BluetoothLeScanner对象。
        mScanner =  mAdapter.getBluetoothLeScanner();
        // The scanner is read again just above because getBluetoothLeScanner returns null while
        // Bluetooth is off. No scan starts or runs then, so the next call with Bluetooth on starts
        // one; a running scan is never restarted.
        if (mScanner == null) {
            mScanning = false;
        }
        if(mScanner != null && !mScanning) {
            ZLog.d(TAG, "startScan");
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY); // 设置蓝牙LE扫描的扫描模式。蓝牙LE扫描操作将根据模式采用不同的扫描间隔。Android提供了三种扫描模式，即SCAN_MODE_LOW_POWER, SCAN_MODE_BALANCED, SCAN_MODE_LOW_LATENCY，默认是SCAN_MODE_LOW_POWER。
            // 设置蓝牙LE扫描的报告延迟的时间（以毫秒为单位）
            // 设置为0以立即通知结果
            builder.setReportDelay(0);
            // Without BLUETOOTH_SCAN on Android 12 and above, the method returns with mScanning
            // still false, so a later call tries again.
            if (isBuildVersionUpS()) {
                if (!checkSelfPermissionScan()) {
                    return;
                }
                // A null filter list delivers every advertisement. The UUID match happens in
                // onScanResult instead.
                mScanner.startScan(null, builder.build(), scanCallback);
                mScanning = true;
            } else {
                mScanner.startScan(null, builder.build(), scanCallback);
                mScanning = true;
            }
        }
    }

    /**
     * Without BLUETOOTH_SCAN on Android 12 and above, this returns and mScanning stays true.
     */
    public void stopScan() {
        if (mScanner != null  && mScanning) {
            ZLog.d(TAG, "stopScan");
            if (isBuildVersionUpS()) {
                if (!checkSelfPermissionScan()) {
                    return;
                }
                mScanner.stopScan(scanCallback);
                mScanning = false;
            } else {
                mScanner.stopScan(scanCallback);
                mScanning = false;
            }
        }
    }

    /**
     * mConnectingDevice is set before the connect starts, so a pairing request raised during the
     * connect is recognised as this device's. Only the address goes on to DeviceManagerHelper.
     */
    public void connectDevice(BluetoothDevice device){
        //stop scan
        mConnectingDevice = device;
        stopScan();
        //调用DeviceManagerHelper去连接
        DeviceManagerHelper.getInstance(getApplication()).connect(device.getAddress());
    }

    /**
     * The result follows HashMap iteration order, not the order devices were found.
     */
    public List<BluetoothDevice> getBluetoothDeviceList(){
        mBluetoothDeviceList.clear();
        HashMap<String, BluetoothDevice> deviceMap = mScannedBlueList.getValue();
        if(deviceMap != null && deviceMap.size()>0){
            mBluetoothDeviceList.addAll(deviceMap.values());
        }
            return mBluetoothDeviceList;

    }

    //监听ble连接状态的广播接收器
    private BroadcastReceiver bleConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which falls to the default branch and is only logged.
            int bleState = intent.getIntExtra("ble_state", -1);
            ZLog.d(TAG, "Connection state changed for:   new state: " + bleState);
            switch (bleState) {
                case BLEDeviceManager.BLE_IDLE:
                    ZLog.d(TAG, "BOND_IDLE");
                    mConnectState.postValue(STATE_IDLE);
                    // After a disconnect or a failed connect, scanning resumes so the list keeps
                    // filling. startScan does nothing if a scan is already running.
                    startScan();
                    break;
                case BLEDeviceManager.BLE_CONNECTING:
                    ZLog.d(TAG, "BOND_BONDING");
                    mConnectState.postValue(STATE_CONNECTING);
                    break;
                case BLEDeviceManager.BLE_CONNECTED:
                    ZLog.d(TAG, "BOND_BONDED discoverServices");
                    mConnectState.postValue(STATE_CONNECTED);
                    break;
                default:
                    ZLog.d(TAG, "BLE state = " + bleState);
            }
        }

    };
    // 处理蓝牙的配对请求
    private BroadcastReceiver mBluetoothPairReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent bluetoothPairIntent) {
            String action = bluetoothPairIntent.getAction();
            // The filter registered in the constructor admits only this action, so this check is a
            // guard.
            if (!action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                return;
            }

            // ERROR is the default, so a request without a variant matches no branch below.
            int type = bluetoothPairIntent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
            ZLog.d(TAG, "Bluetooth pair type = " + type);

            // Compared to mConnectingDevice by address, not by object, because the intent carries
            // its own BluetoothDevice instance.
            BluetoothDevice device = bluetoothPairIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // anyway , we should never consider the other device situation
            if (mConnectingDevice == null || !mConnectingDevice.getAddress()
                    .equals(device.getAddress())) {
                ZLog.d(TAG, "Bluetooth pair  return don't process");
                return;
            }

            // Only PIN-variant requests are answered here. Any other variant is left for the other
            // receivers.
            if (type == BluetoothDevice.PAIRING_VARIANT_PIN) { //输入密码配对
                try {
                    if(isBuildVersionUpS()){
                        // Without BLUETOOTH_CONNECT, the request is not answered and continues to
                        // lower-priority receivers.
                        if (!checkSelfPermissionConnect()) {
                            return;
                        }
                        // getBytes with a charset name throws a checked exception, which the catch
                        // below takes. abortBroadcast follows setPin, so other receivers never see
                        // a request that has already been answered.
                        device.setPin(BLUETOOTH_PAIR_PIN.getBytes("UTF-8"));
                        abortBroadcast();
                    }else{
                        device.setPin(BLUETOOTH_PAIR_PIN.getBytes("UTF-8"));
                        abortBroadcast();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    /**
     * 这是扫描回调。这是你定义的类的基类
     * 传递给{@link BluetoothLeScanner# startScan(List<ScanFilter>, ScanSettings, ScanCallback)}调用
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void  onScanResult(int callbackType, ScanResult result) {
            //callbackType ：决定了如何启动扫描

            // Parse data added by accessories
            //解析由附件添加的数据
            ScanRecord scanRecord = result.getScanRecord();
            // Records with no service UUIDs are ignored.
            if (scanRecord.getServiceUuids() != null) {
                for (ParcelUuid serviceUuid : scanRecord.getServiceUuids()) {
                    // The loop stops at the first matching UUID, so a device is considered once
                    // per scan result.
                    if (serviceUuid != null && !TextUtils.isEmpty(serviceUuid.toString())
                            && serviceUuid.toString().contains(CPE_UUID_FILTER)) {
                        ZLog.d(TAG, " scan break");
                        HashMap<String, BluetoothDevice> deviceMap = mScannedBlueList.getValue();
                        if (isBuildVersionUpS()) {
                            if (!checkSelfPermissionConnect()) {
                                return;
                            }
                            // Devices without a name are skipped. An address already in the map is
                            // not replaced, so the first BluetoothDevice seen stays and observers
                            // are notified once per new device.
                            if (!TextUtils.isEmpty(result.getDevice().getName()) && !deviceMap.containsKey(result.getDevice().getAddress())) {
                                deviceMap.put(result.getDevice().getAddress(), result.getDevice());
                                mScannedBlueList.postValue(deviceMap);
                            }
                            return;
                        } else {
                            if (!TextUtils.isEmpty(result.getDevice().getName()) && !deviceMap.containsKey(result.getDevice().getAddress())) {
                                deviceMap.put(result.getDevice().getAddress(), result.getDevice());
                                mScannedBlueList.postValue(deviceMap);
                            }
                        }
                        // 只处理第一个匹配的UUID
                        return;
                    }
                }
            }
        }

        /**
         * 以批处理模式返回先前报告的扫描结果。只有当批处理
         * {@link android.bluetooth.le.ScanSettings#getReportDelayMillis()}> 0
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Unlike onScanResult, there is no UUID match here: every named device is added and
            // existing addresses are overwritten. startScan sets the report delay to 0, so batches
            // do not arrive from scans it starts.
            HashMap<String, BluetoothDevice> deviceMap = mScannedBlueList.getValue();
            for (ScanResult result : results) {
                if (isBuildVersionUpS()) {
                    if (!checkSelfPermissionConnect()) {
                        // Returning here leaves earlier entries of this batch in the shared map
                        // without posting them.
                        return;
                    }
                    if(!TextUtils.isEmpty(result.getDevice().getName()))
                        deviceMap.put(result.getDevice().getAddress(), result.getDevice());
                } else {
                    if(!TextUtils.isEmpty(result.getDevice().getName()))
                        deviceMap.put(result.getDevice().getAddress(), result.getDevice());
                }
            }
            // Posted even when the batch added nothing.
            mScannedBlueList.postValue(deviceMap);
        }

        // Clearing the flag lets onCleared and stopScan skip a stop call for a scan that never
        // started.
        @Override
        public void onScanFailed(int errorCode) {
            // No scan runs after a failure, so the next startScan starts one.
            mScanning = false;
        }
    };

    /**
     * Build.VERSION_CODES.S is API 31 (Android 12), where BLUETOOTH_SCAN and BLUETOOTH_CONNECT
     * became runtime permissions.
     */
    public Boolean isBuildVersionUpS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether BLUETOOTH_SCAN is granted. Only called on Android 12 and above, where that
     * permission exists.
     */
    public Boolean checkSelfPermissionScan() {
        if (ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
    /**
     * Reports whether BLUETOOTH_CONNECT is granted. Used before device reads and setPin on Android
     * 12 and above.
     */
    public Boolean checkSelfPermissionConnect() {
        if (ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
