/*
 * A ManagedDevice reached over Wi-Fi, adding a product type and a manufacturer to the shared
 * fields and to equality.
 */
package com.talletia.fwainstallhelper.backend.device;

import com.talletia.ztelink.bean.device.data.ProductType;

public class WiFiManagedDevice extends ManagedDevice {

    public ProductType mProductType;

    public String mDeviceManufacturer = "";

    public String mManagedType = "WIFI";

    /**
     * Equal only when the base fields match, obj is also a WiFiManagedDevice, both product types
     * are the same reference, and the manufacturers are equal or both null; mManagedType is not
     * compared.
     */
    @Override
    public boolean equals(Object obj){
        if (!super.equals(obj)){
            return false;
        }

        if (!(obj instanceof WiFiManagedDevice)){
            return false;
        }

        WiFiManagedDevice other = (WiFiManagedDevice) obj;

        if (mProductType != other.mProductType){
            return false;
        }

        if (mDeviceManufacturer != null){
            return mDeviceManufacturer.equals(other.mDeviceManufacturer);
        }else{
            return other.mDeviceManufacturer == null;
        }
    }
}
