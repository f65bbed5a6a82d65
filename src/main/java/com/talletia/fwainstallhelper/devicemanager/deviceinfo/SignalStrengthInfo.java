/*
 * Holds one signal quality level, which is UNKNOWN until assigned.
 */
package com.talletia.fwainstallhelper.devicemanager.deviceinfo;

public class SignalStrengthInfo {
	public SignalLevel mQuality = SignalLevel.UNKNOWN;
}
