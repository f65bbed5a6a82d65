/*
 * Wraps the data service of a connected GATT so callers can fetch its characteristics by command
 * name. matchDevice confirms that the service holds the main and sub characteristics. The
 * constructor then caches the main, sub and third characteristic from that service, and
 * getCharacteristic hands them out until release clears references.
 */
package com.talletia.fwainstallhelper.devicemanager.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class DataProfile extends BleProfile {
    public static final String PROFILE_NAME = "DataProfile";

    public static final String COMMAND_MAIN = "COMMAND_MAIN";
    public static final String COMMAND_SUB = "COMMAND_SUB";
    public static final String COMMAND_THR="COMMAND_THR";

    private static final UUID DATA_SERVICE_UUID = UUID.fromString("59495649-f8cd-8ec2-efce-9ca7d6d0c564");
    private static final UUID DATA_RX_CHARACTERISTIC_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID DATA_TX_CHARACTERISTIC_MAIN_UUID = UUID.fromString("5949564a-f8cd-8ec2-efce-9ca7d6d0c564");
    private static final UUID DATA_TX_CHARACTERISTIC_SUB_UUID = UUID.fromString("5949564b-f8cd-8ec2-efce-9ca7d6d0c564");
    private static final UUID DATA_TX_CHARACTERISTIC_THR_UUID = UUID.fromString("5949564c-f8cd-8ec2-efce-9ca7d6d0c564");

    private BluetoothGattCharacteristic mTxCharacteristicMain;
    private BluetoothGattCharacteristic mTxCharacteristicSub;
    private BluetoothGattCharacteristic mCharacteristicThr;

    /**
     * Returns false at once unless profileName is exactly PROFILE_NAME, so a device exposing this
     * service still fails under another name; the third characteristic is not needed for a match.
     */
    public static boolean matchDevice(BluetoothGatt gatt, String profileName){
        if(!PROFILE_NAME.equals(profileName)){
            return false;
        }
        BluetoothGattService gattService = null;

        gattService = gatt.getService(DATA_SERVICE_UUID);
        if(gattService!=null)
        {
            if((gattService.getCharacteristic(DATA_TX_CHARACTERISTIC_MAIN_UUID)!=null)
            && (gattService.getCharacteristic(DATA_TX_CHARACTERISTIC_SUB_UUID)!=null))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Expects matchDevice to have returned true for the same gatt, since a missing service makes
     * the next line throw NullPointerException.
     */
    public DataProfile(BluetoothGatt gatt){

        BluetoothGattService gattService = gatt.getService(DATA_SERVICE_UUID);
        mTxCharacteristicMain = gattService.getCharacteristic(DATA_TX_CHARACTERISTIC_MAIN_UUID);
        mTxCharacteristicSub = gattService.getCharacteristic(DATA_TX_CHARACTERISTIC_SUB_UUID);
        // May store null, because matchDevice does not check for this characteristic.
        mCharacteristicThr = gattService.getCharacteristic(DATA_TX_CHARACTERISTIC_THR_UUID);
    }

    /**
     * Names are matched exactly and case-sensitively against the COMMAND_ constants; any other
     * name, including null, yields null.
     */
    @Override
    public BluetoothGattCharacteristic getCharacteristic(String characteristicName) {
        if(COMMAND_SUB.equals(characteristicName)){
            return mTxCharacteristicSub;
        }
        else if (COMMAND_MAIN.equals(characteristicName)){
            return mTxCharacteristicMain;
        }
        else if(COMMAND_THR.equals(characteristicName)){
            return mCharacteristicThr;
        }
        else {
            return null;
        }

    }

    /**
     * Afterwards, lookups for COMMAND_MAIN and COMMAND_SUB return null.
     */
    @Override
    public void release() {
        mTxCharacteristicMain = null;
        mTxCharacteristicSub = null;
    }
}
