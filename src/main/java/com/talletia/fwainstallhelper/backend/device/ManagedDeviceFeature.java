/*
 * Capability flags of a managed device, holding only mobile support; equals compares that flag by
 * value, so ManagedDevice.equals can include the feature.
 */
package com.talletia.fwainstallhelper.backend.device;

public class ManagedDeviceFeature {

    public boolean mSupportMobile = false;

    @Override
    public boolean equals(Object obj){
        if (obj == null){
            return false;
        }

        if (!(obj instanceof  ManagedDeviceFeature)){
            return false;
        }

        ManagedDeviceFeature other = (ManagedDeviceFeature) obj;

        return mSupportMobile == other.mSupportMobile;
    }
}
