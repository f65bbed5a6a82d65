/*
 * Picks the profile wrapper for a connected GATT by testing the requested name against the data
 * profile first, then the security profile; the first whose matchDevice accepts yields a new
 * wrapper.
 */
package com.talletia.fwainstallhelper.devicemanager.ble;

import android.bluetooth.BluetoothGatt;

import com.talletia.fwainstallhelper.utils.ZLog;

public class BleProfileFactory {

    private static String  TAG = "BleManager";
    /**
     * Returns null when the name matches neither profile or the device lacks that profile's
     * service and characteristics, so callers must check for it.
     */
    public static BleProfile findProfile(BluetoothGatt gatt, String profileName){

        if(DataProfile.matchDevice(gatt, profileName))
        {
            ZLog.d(TAG,"findProfile = "+profileName+ " return data profile");
            return new DataProfile(gatt);
        }
        if(SecurityProfile.matchDevice(gatt, profileName))
        {
            ZLog.d(TAG,"findProfile = "+profileName+ " return SecurityProfile profile");
            return new SecurityProfile(gatt);
        }
        ZLog.d(TAG,"findProfile = "+profileName+ " return null");
        return null;
    }
}
