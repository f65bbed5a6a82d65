/*
 * Abstract base for a device the app manages. It holds identity, network and capability strings,
 * all starting as empty strings, plus a feature object.
 */
package com.talletia.fwainstallhelper.backend.device;

public abstract class ManagedDevice{

    public String mDeviceName = "";

    public String mSerialNumber = "";

    public String mIMEI = "";

    public String mMacAddress = "";

    public String mIpAddress = "";

    public  String mSoftWareVersion = "";

    public String mConnectedDevice = "";

    public String mSupportNetSelect = "";

    public String mDeviceSupportDock = "";

    public String mDeviceInstallationLocation = "";

    public String mSupportReflectTAnt = "";

    public ManagedDeviceFeature mFeature;

    /**
     * Two devices are equal when name, feature, IMEI, MAC, IP and software version each match,
     * with null equal only to null. Serial number, connected device, and the support, dock and
     * location fields are not compared. Subclasses add their own checks on top of this one.
     */
    @Override
    public boolean equals(Object obj){

        if (obj == null){
            return false;
        }

        if (obj instanceof ManagedDevice){

            ManagedDevice other = (ManagedDevice) obj;

            return ((mDeviceName != null?mDeviceName.equals(other.mDeviceName):other.mDeviceName == null)
                        && (mFeature != null?mFeature.equals(other.mFeature):other.mFeature == null)
                        && (mIMEI != null?mIMEI.equals(other.mIMEI):other.mIMEI == null)
                        && (mMacAddress != null?mMacAddress.equals(other.mMacAddress):other.mMacAddress == null)
                        && (mIpAddress != null?mIpAddress.equals(other.mIpAddress):other.mIpAddress == null)
                        && (mSoftWareVersion != null?mSoftWareVersion.equals(other.mSoftWareVersion):other.mSoftWareVersion == null));
        }else {
            return false;
        }
    }
}
