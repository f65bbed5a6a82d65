/*
 * Holds the device currently being managed, typed as the abstract ManagedDevice base.
 */
package com.talletia.fwainstallhelper.backend.device;

public class ManagedDevicesInfo{

    public ManagedDevice mCurrentManagedDevice;
}
