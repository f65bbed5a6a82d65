/*
 * Answers the selection screen's questions about system state (Bluetooth enabled, a location
 * provider on, Wi-Fi connected) and forwards the chosen connection type to DeviceManagerHelper.
 * The Bluetooth adapter is looked up once in the constructor and reused by isBluetoothOn and
 * setBluetoothOn.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.fwainstallhelper.ui.BaseViewModel;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

public class DeviceTypeSelectViewModel extends BaseViewModel {

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    public DeviceTypeSelectViewModel(@NonNull Application application) {
        super(application);
        mBluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }



    /**
     * Passes the type string straight to DeviceManagerHelper.createManager; the selection fragment
     * sends "BLE_MANAGER" or "WIFI_MANAGER".
     */
    public void setDeviceType(String deviceType) {
        DeviceManagerHelper.getInstance(getApplication()).createManager(deviceType);
    }

    public boolean isBluetoothOn() {
        // Reads the enabled state from the adapter captured at construction rather than fetching
        // it again.
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * From Android 12 (S), where BLUETOOTH_CONNECT exists, returns silently without that
     * permission. The lint suppression relies on this manual check.
     */
    @SuppressLint("MissingPermission")
    public void setBluetoothOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ActivityCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mBluetoothAdapter.enable();
    }

    public boolean isLocationServiceEnable() {

        LocationManager locationManager = (LocationManager)getApplication().getSystemService(Context.LOCATION_SERVICE);

        // Either provider is enough: GPS off with network location on still counts as enabled.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }

    /**
     * Delegates to WifiManagerUtil.isWifiConnected with the application.
     */
    public boolean isWifiConnected() {
        return  WifiManagerUtil.isWifiConnected(getApplication());
    }
}
