/*
 * Base for GATT profile wrappers: by default getCharacteristic returns null for every name and
 * release does nothing, so subclasses override both.
 */
package com.talletia.fwainstallhelper.devicemanager.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public abstract class  BleProfile {
    /**
     * The Client Characteristic Configuration descriptor UUID
     */
    public static UUID CLIENT_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    BluetoothGattCharacteristic getCharacteristic(String characteristicName){
        return null;
    }

    public void release(){

    }


}
