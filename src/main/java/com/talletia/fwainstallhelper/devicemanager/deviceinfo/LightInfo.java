/*
 * Holds four light states as strings, each null until assigned, and prints them through toString
 * for logging.
 */
package com.talletia.fwainstallhelper.devicemanager.deviceinfo;

public class LightInfo {
    public String mPowerLight;
    public String mSigLight;
    public String mLanLight;
    public String mNetLight;

    @Override
    public String toString() {
        return "LightInfo{" +
                "mPowerLight='" + mPowerLight + '\'' +
                ", mSigLight='" + mSigLight + '\'' +
                ", mLanLight='" + mLanLight + '\'' +
                ", mNetLight='" + mNetLight + '\'' +
                '}';
    }
}
