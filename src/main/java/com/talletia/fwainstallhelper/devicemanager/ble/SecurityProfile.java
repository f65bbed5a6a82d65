/*
 * Wraps the security service of a connected GATT and exposes its check and login characteristics
 * by command name. The factory calls matchDevice, which requires both characteristics, before the
 * constructor caches them. getCharacteristic returns them until release sets both to null.
 */
package com.talletia.fwainstallhelper.devicemanager.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class SecurityProfile extends BleProfile {

    public static final String PROFILE_NAME = "SecurityProfile";

    public static final String COMMAND_CHECK = "COMMAND_CHECK";
    public static final String COMMAND_LOGIN = "COMMAND_LOGIN";

    private static final UUID SECURITY_SERVICE_UUID = UUID.fromString("59485649-f8cd-8ec2-efce-9ca7d6d0c564");
    private static final UUID SECURITY_CHECK_CHARACTERISTIC_UUID = UUID.fromString("5948564a-f8cd-8ec2-efce-9ca7d6d0c564");
    private static final UUID SECURITY_LOGIN_CHARACTERISTIC_UUID = UUID.fromString("5948564b-f8cd-8ec2-efce-9ca7d6d0c564");

    private BluetoothGattCharacteristic mCheckCharacteristic;
    private BluetoothGattCharacteristic mLoginCharacteristic;

    /**
     * Returns false unless profileName equals PROFILE_NAME exactly and the service contains both
     * the check and the login characteristic.
     */
    public static boolean matchDevice(BluetoothGatt gatt, String profileName){
        if(!PROFILE_NAME.equals(profileName)){
            return false;
        }
        BluetoothGattService gattService = null;

        gattService = gatt.getService(SECURITY_SERVICE_UUID);
        if(gattService!=null)
        {
            if((gattService.getCharacteristic(SECURITY_CHECK_CHARACTERISTIC_UUID)!=null)
            && (gattService.getCharacteristic(SECURITY_LOGIN_CHARACTERISTIC_UUID)!=null))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Relies on a prior successful matchDevice; without the service, getService returns null and
     * the next line throws NullPointerException.
     */
    public SecurityProfile(BluetoothGatt gatt){
        BluetoothGattService gattService = gatt.getService(SECURITY_SERVICE_UUID);
        mCheckCharacteristic = gattService.getCharacteristic(SECURITY_CHECK_CHARACTERISTIC_UUID);
        mLoginCharacteristic = gattService.getCharacteristic(SECURITY_LOGIN_CHARACTERISTIC_UUID);
    }

    /**
     * COMMAND_CHECK and COMMAND_LOGIN match case-sensitively, and any other name or null returns
     * null.
     */
    @Override
    public BluetoothGattCharacteristic getCharacteristic(String characteristicName) {
        if(COMMAND_CHECK.equals(characteristicName)){
            return mCheckCharacteristic;
        }
        else if (COMMAND_LOGIN.equals(characteristicName)){
            return mLoginCharacteristic;
        }
        else {
            return null;
        }
    }

    /**
     * After this, both names return null from getCharacteristic until a new SecurityProfile is
     * built.
     */
    @Override
    public void release() {
        mCheckCharacteristic = null;
        mLoginCharacteristic = null;
    }
}
