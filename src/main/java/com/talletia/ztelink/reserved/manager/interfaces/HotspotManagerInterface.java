/*
 * Declares the hotspot operations a manager exposes on top of BaseManagerInterface: turning chips
 * and the whole module on or off, access-point settings for one or both bands, and Wi-Fi channel
 * scanning and selection. It also covers DFS, WPS, guest limits, MAC filtering, coverage, sleep
 * and wake schedules, connected-device data and QR image generation. Every method returns void
 * and, except closeHotspotModule, ends with a CallbackInterface parameter, which is the only way a
 * result can come back. Most settings are passed as the imported bean and enum types, with plain
 * int, boolean or String parameters used elsewhere.
 */
package com.talletia.ztelink.reserved.manager.interfaces;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.HotspotWakeSleepWeekInfo;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.ChipGroup;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.hotspot.data.WhiteListoperation;
import com.talletia.ztelink.bean.hotspot.data.WpsModeCode;

import java.util.List;

public interface HotspotManagerInterface extends BaseManagerInterface {

    void switchHotspotChip(ChipGroup chipGroup, boolean on, CallbackInterface responseHandler);

    void setAccessPointInfo(AccessPointInfo accessPointInfo,
                            CallbackInterface responseHandler);

    void getCurrentlyConnectedDevicesInfo(CallbackInterface responseHandler);

    void switchWifiDfs(boolean enable, CallbackInterface responseHandler);

    void getWifiDfsSwitch(CallbackInterface responseHandler);

    void getAutoOptimizeWifiChannelStatus(CallbackInterface responseHandler);

    void setAutoOptimizeWifiChannelStatus(boolean isEnabled, CallbackInterface responseHandler);

    /**
     * The three channel calls below identify the band with a plain int, whereas switchHotspotChip
     * uses the ChipGroup type, so the caller must supply the numeric value the implementation
     * expects.
     */
    void scanWifiChannel(int band, CallbackInterface responseHandler);

    void selectWifiChannelManually(int band, int channelNum, CallbackInterface responseHandler);

    void optimizeWifiChannelAutomatically(int band, CallbackInterface responseHandler);

    void switchAccessPoint(AccessPointInfo accessPointInfo, CallbackInterface responseHandler);

    void getAccessPointList(CallbackInterface responseHandler);

    void getWpsStatus(CallbackInterface responseHandler);

    void openWps(AccessPointInfo accessPointInfo, WpsModeCode mode, String pin, CallbackInterface responseHandler);

    void getDfsStatus(CallbackInterface responseHandler);

    void getHotspotWakeSleepWeekInfo(CallbackInterface responseHandler);

    void setHotspotWakeSleepWeekInfo(HotspotWakeSleepWeekInfo sleepWeekInfo, CallbackInterface
            responseHandler);

    void setCurrentlyConnectedDeviceAlias(String mac, String deviceAlias, CallbackInterface
            responseHandler);

    void getGuestHotspotAccessLimitation(CallbackInterface responseHandler);

    /**
     * Combines an on/off flag with an int duration, while setGuestAccessTime sets only the int
     * limit; this interface does not fix the unit of either value.
     */
    void setGuestHotspotAccessExpireSpan(boolean enable, int accessTime, CallbackInterface
            responseHandler);

    /**
     * The 5G access point comes first and the 2.4G one second; both share the AccessPointInfo
     * type, so swapped arguments still compile.
     */
    void setAccessPointInfo5GAnd24G(AccessPointInfo accessPointInfo5G, AccessPointInfo
                                            accessPointInfo24G,
                                    CallbackInterface responseHandler);

    void getGuestLimitationInfo(CallbackInterface responseHandler);

    void removeMacFromGuestBlockList(List<HostItem> guestBlockList, CallbackInterface
            responseHandler);

    void setGuestAccessTime(int guestSsidLimitTime, CallbackInterface responseHandler);

    void getQrcImage(String content, CallbackInterface responseHandler);

    void getHotspotCoverage(CallbackInterface responseHandler);

    void setHotspotCoverage(HotspotCoverageCode code, CallbackInterface responseHandler);

    void getHotspotModuleCapability(CallbackInterface responseHandler);

    void getH3gHotspotModuleCapability(CallbackInterface responseHandler);

    /**
     * The WhiteListoperation is passed separately from the MacFilterInfo, so the same filter bean
     * can be applied with different operations.
     */
    void setMacFilterInfo(MacFilterInfo macFilterInfo, WhiteListoperation operation,
                          CallbackInterface responseHandler);

    void getMacFilterInfo(CallbackInterface responseHandler);

    void getConnectedDeviceDuration(CallbackInterface responseHandler);

    void setWakeupAndSleepTime(WakeupAndSleepTime wakeupAndSleepTime, CallbackInterface responseHandler);

    void getWakeupAndSleepTime(CallbackInterface responseHandler);

    /**
     * The only call here with no handler, so nothing reports back whether the module closed.
     */
    void closeHotspotModule();

    void getSleepTime(CallbackInterface responseHandler);

    void setSleepTime(int sleepTimeMinute, CallbackInterface responseHandler);

    void getChipCapabilityList(CallbackInterface responseHandler);

    void getChipAdvancedInfoList(CallbackInterface responseHandler);

    void setChipAdvancedInfo(ChipAdvancedInfo chipInfo, CallbackInterface responseHandler);
}
