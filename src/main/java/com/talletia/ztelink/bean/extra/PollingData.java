/*
 * Holds one polled snapshot of device status: SMS counters, data-connection and usage figures,
 * modem and login state, battery, update status and radio signal fields. Each part is a static
 * nested bean created once with PollingData and handed out by reference, so pollers fill a
 * snapshot by calling setters on the returned objects rather than replacing them. getSmsInfo ties
 * two parts together: when the device part says the user is not logged in, it zeroes the unread
 * SMS count and clears the Ppp traffic-limit switch. equals, hashCode and toString cover every
 * part except the signal info.
 */
package com.talletia.ztelink.bean.extra;

import com.talletia.ztelink.bean.BeanBase;
import com.talletia.ztelink.bean.device.data.ModemStatusCode;
import com.talletia.ztelink.bean.network.data.RoamStatus;
import com.talletia.ztelink.bean.ppp.data.CpeMode;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.bean.update.data.UpdateStatusCode;

import java.io.Serializable;

/**
 * polling data 相关数据的获取/存储. 包含 ppp 上网拨号信息/SMS 新消息提示信息/device
 * login 状态, and 手机与 cpe 之间模式类型/update 状态.
 *
 */
public class PollingData extends BeanBase implements Serializable {
    /**
     * The part fields are built eagerly and no setter replaces them, so every getter returns the
     * same live instance for the life of this object, and a change made through one caller's
     * reference is seen by all others.
     */
    private SMS _sMSInfo = new SMS();
    private Ppp _pppInfo = new Ppp();
    private Device _deviceInfo = new Device();
    private Battery _BatteryInfo = new Battery();
    private Update _updateInfo = new Update();
    /**
     * Signal info is left out of toString, equals and hashCode, so two snapshots that differ only
     * in radio readings compare equal and share a hash.
     */
    private SignalInfo _signalInfo = new SignalInfo();

    /**
     * Returns the live Battery part; callers update battery readings by mutating it in place.
     */
    public Battery getBatteryInfo() { return _BatteryInfo; }

    /**
     * Reading the SMS part is not side-effect free: it first checks login state on the device
     * part, and when logged out it rewrites both the SMS part and the Ppp part before returning.
     */
    public SMS getSmsInfo() {
        // Login state comes from the Device part's isLogin flag, which starts false, so on a fresh
        // snapshot this branch runs until a poller calls setIsLogin(true).
        if (! getDeviceInfo().isLogined()) {
            _sMSInfo.setUnreadNum(0);
            // This clears the traffic-limit switch on the Ppp part, not the SMS part, so a caller
            // that reads getPppInfo().getTrafficLimitSwitch() before any getSmsInfo call can still
            // see true while logged out.
            _pppInfo.setTrafficLimitSwitch(false);
        }
        return _sMSInfo;
    }

    /**
     * Returns the live Ppp part; no login gating happens here, so its traffic-limit switch is only
     * reset as a side effect of getSmsInfo.
     */
    public Ppp getPppInfo() {
        return _pppInfo;
    }

    /**
     * Returns the live Device part, whose login flag also controls the reset done in getSmsInfo.
     */
    public Device getDeviceInfo() {
        return _deviceInfo;
    }

    public Update getUpdateInfo() { return _updateInfo; }

    public SignalInfo getSignalInfo() {
        return _signalInfo;
    }

    /**
     * Prints the five compared parts through their own toString methods; the signal part is not
     * printed.
     */
    @Override
    public String toString() {
        return "PollingData{" +
                "_sMSInfo=" + _sMSInfo +
                ", _pppInfo=" + _pppInfo +
                ", _deviceInfo=" + _deviceInfo +
                ", _BatteryInfo=" + _BatteryInfo +
                ", _updateInfo=" + _updateInfo +
                '}';
    }

    /**
     * Equality is value-based over the SMS, Ppp, Device, Battery and Update parts, each compared
     * through its own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof means a subclass instance is never equal to a plain
        // PollingData, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PollingData that = (PollingData) o;

        // Each part is checked null-safely: two null parts match, and a null part against a
        // non-null one does not.
        if (_sMSInfo != null ? !_sMSInfo.equals(that._sMSInfo) : that._sMSInfo != null) {
            return false;
        }
        if (_pppInfo != null ? !_pppInfo.equals(that._pppInfo) : that._pppInfo != null) {
            return false;
        }
        if (_deviceInfo != null ? !_deviceInfo.equals(that._deviceInfo) : that._deviceInfo != null) {
            return false;
        }
        if (_BatteryInfo != null ? !_BatteryInfo.equals(that._BatteryInfo) : that._BatteryInfo != null) {
            return false;
        }
        // The last part's comparison is returned directly instead of through another if, so
        // reaching here means all earlier parts matched.
        return _updateInfo != null ? _updateInfo.equals(that._updateInfo) : that._updateInfo == null;
    }

    /**
     * Combines the same five parts equals compares, in the same order, so equal snapshots always
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 fold, with 0 for a null part; with parts hashing to a, b,
        // c, d, e the result is (((a*31+b)*31+c)*31+d)*31+e in int arithmetic, wrapping on
        // overflow.
        int result = _sMSInfo != null ? _sMSInfo.hashCode() : 0;
        result = 31 * result + (_pppInfo != null ? _pppInfo.hashCode() : 0);
        result = 31 * result + (_deviceInfo != null ? _deviceInfo.hashCode() : 0);
        result = 31 * result + (_BatteryInfo != null ? _BatteryInfo.hashCode() : 0);
        result = 31 * result + (_updateInfo != null ? _updateInfo.hashCode() : 0);
        return result;
    }

    /**
     * Carries raw radio readings (LTE and 5G power, quality, cell identity, band and channel) as
     * strings exactly as set, with no parsing or range checks. It defines no equals or hashCode,
     * so two instances compare by identity.
     */
    public static class SignalInfo implements Serializable {
        /**
         * Every String field here is package-private and starts as null, so readers must handle
         * null for any reading a poller never set.
         */
        String lte_rsrp;
        /**
         * The only non-string field; it starts false until set_lte_ca is called.
         */
        boolean is_lte_ca;
        String lte_snr;
        String ecio;
        String Z5g_rsrp;
        String Z5g_SINR;
        String wan_active_channel;
        String nr5g_action_channel;
        String lte_pci;
        String nr5g_pci;
        String lte_band;
        String nr5g_action_band;
        String signal_quality;
        String lte_ca_scell_pci;
        String lte_ca_scell_band;
        String wan_active_band;
        String nr5g_action_nsa_band;
        String cell_id;


        /**
         * Builds the text from the getters, so any null reading prints as the word null.
         */
        @Override
        public String toString() {
            return "PollingData.SignalInfo(lte_rsrp=" + this.getLte_rsrp() + ", is_lte_ca=" + this.is_lte_ca() + ", lte_snr=" + this.getLte_snr() + ", ecio=" + this.getEcio() + ", Z5g_rsrp=" + this.getZ5g_rsrp() + ", Z5g_SINR=" + this.getZ5g_SINR() + ", wan_active_channel=" + this.getWan_active_channel() + ", nr5g_action_channel=" + this.getNr5g_action_channel() + ", lte_pci=" + this.getLte_pci() + ", nr5g_pci=" + this.getNr5g_pci() + ", lte_band=" + this.getLte_band() + ", nr5g_action_band=" + this.getNr5g_action_band() + ", signal_quality=" + this.getSignal_quality() + ", lte_ca_scell_pci=" + this.getLte_ca_scell_pci() + ", lte_ca_scell_band=" + this.getLte_ca_scell_band() + ", wan_active_band=" + this.getWan_active_band() + ", nr5g_action_nsa_band=" + this.getNr5g_action_nsa_band() + ", cell_id=" + this.getCell_id() + ")";
        }

        public String getLte_rsrp() {
            return lte_rsrp;
        }

        public void setLte_rsrp(String lte_rsrp) {
            this.lte_rsrp = lte_rsrp;
        }

        /**
         * Getter for the carrier-aggregation flag, named is_lte_ca and paired with set_lte_ca
         * rather than the usual get/set pattern.
         */
        public boolean is_lte_ca() {
            return is_lte_ca;
        }

        /**
         * Sets the carrier-aggregation flag read back through is_lte_ca.
         */
        public void set_lte_ca(boolean is_lte_ca) {
            this.is_lte_ca = is_lte_ca;
        }

        public String getLte_snr() {
            return lte_snr;
        }

        public void setLte_snr(String lte_snr) {
            this.lte_snr = lte_snr;
        }

        public String getEcio() {
            return ecio;
        }

        public void setEcio(String ecio) {
            this.ecio = ecio;
        }

        public String getZ5g_rsrp() {
            return Z5g_rsrp;
        }

        public void setZ5g_rsrp(String z5g_rsrp) {
            Z5g_rsrp = z5g_rsrp;
        }

        public String getZ5g_SINR() {
            return Z5g_SINR;
        }

        public void setZ5g_SINR(String z5g_SINR) {
            Z5g_SINR = z5g_SINR;
        }

        public String getWan_active_channel() {
            return wan_active_channel;
        }

        public void setWan_active_channel(String wan_active_channel) {
            this.wan_active_channel = wan_active_channel;
        }

        public String getNr5g_action_channel() {
            return nr5g_action_channel;
        }

        public void setNr5g_action_channel(String nr5g_action_channel) {
            this.nr5g_action_channel = nr5g_action_channel;
        }

        public String getLte_pci() {
            return lte_pci;
        }

        public void setLte_pci(String lte_pci) {
            this.lte_pci = lte_pci;
        }

        public String getNr5g_pci() {
            return nr5g_pci;
        }

        public void setNr5g_pci(String nr5g_pci) {
            this.nr5g_pci = nr5g_pci;
        }

        public String getLte_band() {
            return lte_band;
        }

        public void setLte_band(String lte_band) {
            this.lte_band = lte_band;
        }

        public String getNr5g_action_band() {
            return nr5g_action_band;
        }

        public void setNr5g_action_band(String nr5g_action_band) {
            this.nr5g_action_band = nr5g_action_band;
        }

        public String getSignal_quality() {
            return signal_quality;
        }

        public void setSignal_quality(String signal_quality) {
            this.signal_quality = signal_quality;
        }

        public String getLte_ca_scell_pci() {
            return lte_ca_scell_pci;
        }

        public void setLte_ca_scell_pci(String lte_ca_scell_pci) {
            this.lte_ca_scell_pci = lte_ca_scell_pci;
        }

        public String getLte_ca_scell_band() {
            return lte_ca_scell_band;
        }

        public void setLte_ca_scell_band(String lte_ca_scell_band) {
            this.lte_ca_scell_band = lte_ca_scell_band;
        }

        public String getWan_active_band() {
            return wan_active_band;
        }

        public void setWan_active_band(String wan_active_band) {
            this.wan_active_band = wan_active_band;
        }

        public String getNr5g_action_nsa_band() {
            return nr5g_action_nsa_band;
        }

        public void setNr5g_action_nsa_band(String nr5g_action_nsa_band) {
            this.nr5g_action_nsa_band = nr5g_action_nsa_band;
        }

        public String getCell_id() {
            return cell_id;
        }

        public void setCell_id(String cell_id) {
            this.cell_id = cell_id;
        }
    }

    /**
     * Wraps a single firmware-update status code, starting at UPDATE_IDLE.
     */
    public static class Update implements Serializable {
        /**
         * Defaults to idle so a snapshot built before any update poll reports no update in
         * progress rather than null.
         */
        private UpdateStatusCode updateStatusCode = UpdateStatusCode.UPDATE_IDLE;

        public UpdateStatusCode getUpdateStatus() {
            return updateStatusCode;
        }

        public void setUpdateStatusCode(UpdateStatusCode updateStatusCode) {
            this.updateStatusCode = updateStatusCode;
        }

        @Override
        public String toString() {
            return "Update{" +
                    "updateStatusCode=" + updateStatusCode +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Update update = (Update) o;

            // The status is an enum, so == is the correct value comparison and also handles two
            // null codes as equal.
            return updateStatusCode == update.updateStatusCode;
        }

        @Override
        public int hashCode() {
            // A null code hashes to 0, matching equals, which treats two nulls as equal.
            return updateStatusCode != null ? updateStatusCode.hashCode() : 0;
        }

    }

    /**
     * Holds the new-message flag and unread count; PollingData.getSmsInfo forces the count to 0
     * whenever the device is logged out.
     */
    public static class SMS implements Serializable {
        /**
         * Both fields start at false and 0, so a fresh snapshot reports no new messages.
         */
        private boolean receivedFlag = false;
        private int unreadNum = 0;


        public boolean getReceivedFlag() {
            return receivedFlag;
        }

        public void setReceivedFlag(boolean receivedFlag) {
            this.receivedFlag = receivedFlag;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }

        @Override
        public String toString() {
            return "SMS{" +
                    "receivedFlag=" + receivedFlag +
                    ", unreadNum=" + unreadNum +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SMS sms = (SMS) o;

            if (receivedFlag != sms.receivedFlag) {
                return false;
            }
            return unreadNum == sms.unreadNum;
        }

        /**
         * Folds the flag and the count; for example, received true with 3 unread gives 1*31+3 =
         * 34, and false with 3 unread gives 3.
         */
        @Override
        public int hashCode() {
            int result = (receivedFlag ? 1 : 0);
            result = 31 * result + unreadNum;
            return result;
        }
    }

    /**
     * Groups data-connection state: monthly usage, current rates, traffic-limit settings, WAN
     * addresses, roaming, signal bars, network type and provider, APN and PPP connection status.
     */
    public static class Ppp implements Serializable {
        private long monthlyUsedData = 0;  // Used data of the month
        private long monthlyUsedTime = 0;
        private long uploadRate = 0;  // Data rate (upload)
        private long downloadRate = 0;  // Data rate (download)
        private boolean trafficLimitSwitch = false;
        private long trafficLimitSize = 0;
        /**
         * The alert threshold defaults to 100, so with the limit switch on and nothing else set,
         * the alert point is the full limit size.
         */
        private long trafficLimitAlertPercent = 100;
        private TrafficLimitType dataVolumeLimitUnit = TrafficLimitType.DATA;
        /**
         * Boxed Integer rather than int, so it can be null; equals and hashCode compare it
         * null-safely.
         */
        @Deprecated
        private Integer dataSwitchState = 0;
        /**
         * The three spn fields, signalbar_5g and the APN have accessors but are not part of
         * toString, equals or hashCode, so changing only these leaves a Ppp equal to its earlier
         * value.
         */
        private String spn_b1_flag = "";
        private String spn_b2_flag = "";
        private String spn_name_data = "";
        private String wanIpaddr = "";
        private String ipv6WanIpaddr = "";
        private RoamStatus roamState = RoamStatus.HOME;
        private int signal = 0;
        private int signalbar_5g = 0;
        private String networkType = "";
        private String networkProvider = "";
        private String mCurrentApn = "";
        /**
         * Starts as PPP_DISCONNECTED, so a snapshot reports no data connection until a poller sets
         * otherwise.
         */
        private PppStatus connectionState = PppStatus.PPP_DISCONNECTED;

        public String getSpn_b1_flag() {
            return spn_b1_flag;
        }

        public void setSpn_b1_flag(String spn_b1_flag) {
            this.spn_b1_flag = spn_b1_flag;
        }

        public String getSpn_b2_flag() {
            return spn_b2_flag;
        }

        public void setSpn_b2_flag(String spn_b2_flag) {
            this.spn_b2_flag = spn_b2_flag;
        }

        public String getSpn_name_data() {
            return spn_name_data;
        }

        public void setSpn_name_data(String spn_name_data) {
            this.spn_name_data = spn_name_data;
        }

        @Deprecated
        public Integer getDataSwitchState() {
            return dataSwitchState;
        }

        @Deprecated
        public void setDataSwitchState(Integer dataSwitchState) {
            this.dataSwitchState = dataSwitchState;
        }

        public long getMonthlyUsedData() {
            return monthlyUsedData;
        }

        public void setMonthlyUsedData(long monthlyUsedData) {
            this.monthlyUsedData = monthlyUsedData;
        }

        /**
         * Stores the APN string without checks; it is not included in equality or the hash.
         */
        public void setApn(String pcurrentApn) {
            mCurrentApn = pcurrentApn;
        }

        public String getApn() {
            return mCurrentApn;
        }

        public long getMonthlyUsedTime() {
            return monthlyUsedTime;
        }

        public void setMonthlyUsedTime(long monthlyUsedTime) {
            this.monthlyUsedTime = monthlyUsedTime;
        }

        public long getUploadRate() {
            return uploadRate;
        }

        public void setUploadRate(long uploadRate) {
            this.uploadRate = uploadRate;
        }

        public long getDownloadRate() {
            return downloadRate;
        }

        public void setDownloadRate(long downloadRate) {
            this.downloadRate = downloadRate;
        }

        public boolean getTrafficLimitSwitch() {
            return trafficLimitSwitch;
        }

        public void setTrafficLimitSwitch(boolean trafficLimitSwitch) {
            this.trafficLimitSwitch = trafficLimitSwitch;
        }

        public long getTrafficLimitSize() {
            return trafficLimitSize;
        }

        public void setTrafficLimitSize(long trafficLimitSize) {
            this.trafficLimitSize = trafficLimitSize;
        }

        public long getTrafficLimitAlertPercent() {
            return trafficLimitAlertPercent;
        }

        public void setTrafficLimitAlertPercent(long trafficLimitAlertPercent) {
            this.trafficLimitAlertPercent = trafficLimitAlertPercent;
        }

        public TrafficLimitType getDataVolumeLimitUnit() {
            return dataVolumeLimitUnit;
        }

        public void setDataVolumeLimitUnit(TrafficLimitType dataVolumeLimitUnit) {
            this.dataVolumeLimitUnit = dataVolumeLimitUnit;
        }

        public String getWanIpaddr() {
            return wanIpaddr;
        }

        public void setWanIpaddr(String wanIpaddr) {
            this.wanIpaddr = wanIpaddr;
        }

        public String getIpv6WanIpaddr() {
            return ipv6WanIpaddr;
        }

        public void setIpv6WanIpaddr(String ipv6WanIpaddr) {
            this.ipv6WanIpaddr = ipv6WanIpaddr;
        }

        public RoamStatus getRoamState() {
            return roamState;
        }

        public void setRoamState(RoamStatus pRoamState) {
            roamState = pRoamState;
        }

        public int getSignal() {
            return signal;
        }

        public void setSignal(int signal) {
            this.signal = signal;
        }

        public int getSignalbar_5g() {
            return signalbar_5g;
        }

        public void setSignalbar_5g(int signalbar_5g) {
            this.signalbar_5g = signalbar_5g;
        }

        public String getNetworkType() {
            return networkType;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        public String getNetworkProvider() {
            return networkProvider;
        }

        public void setNetworkProvider(String networkProvider) {
            this.networkProvider = networkProvider;
        }

        public PppStatus getConnectionState() {
            return connectionState;
        }

        public void setConnectionState(PppStatus connectionState) {
            this.connectionState = connectionState;
        }

        /**
         * Roaming counts for both the INTERNAL and INTERNATIONAL states; HOME, the default, and
         * any other RoamStatus value give false.
         */
        public boolean isRoam() {
            return roamState == RoamStatus.INTERNAL || roamState == RoamStatus.INTERNATIONAL;
        }

        /**
         * Prints the fields that equality compares, quoting the string ones; the spn fields, 5G
         * signal bars and APN are left out.
         */
        @Override
        public String toString() {
            return "Ppp{" +
                    "monthlyUsedData=" + monthlyUsedData +
                    ", monthlyUsedTime=" + monthlyUsedTime +
                    ", uploadRate=" + uploadRate +
                    ", downloadRate=" + downloadRate +
                    ", trafficLimitSwitch=" + trafficLimitSwitch +
                    ", trafficLimitSize=" + trafficLimitSize +
                    ", trafficLimitAlertPercent=" + trafficLimitAlertPercent +
                    ", dataVolumeLimitUnit=" + dataVolumeLimitUnit +
                    ", dataSwitchState=" + dataSwitchState +
                    ", wanIpaddr='" + wanIpaddr + '\'' +
                    ", ipv6WanIpaddr='" + ipv6WanIpaddr + '\'' +
                    ", roamState=" + roamState +
                    ", signal=" + signal +
                    ", networkType='" + networkType + '\'' +
                    ", networkProvider='" + networkProvider + '\'' +
                    ", connectionState=" + connectionState +
                    '}';
        }

        /**
         * Compares the same sixteen fields that hashCode folds; primitives use ==, enums use ==
         * (matching two nulls), and boxed or string fields use null-safe equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Ppp ppp = (Ppp) o;

            // Cheap primitive checks come first so most mismatches return before any string
            // comparison runs.
            if (monthlyUsedData != ppp.monthlyUsedData) {
                return false;
            }
            if (monthlyUsedTime != ppp.monthlyUsedTime) {
                return false;
            }
            if (uploadRate != ppp.uploadRate) {
                return false;
            }
            if (downloadRate != ppp.downloadRate) {
                return false;
            }
            if (trafficLimitSwitch != ppp.trafficLimitSwitch) {
                return false;
            }
            if (trafficLimitSize != ppp.trafficLimitSize) {
                return false;
            }
            if (trafficLimitAlertPercent != ppp.trafficLimitAlertPercent) {
                return false;
            }
            if (signal != ppp.signal) {
                return false;
            }
            if (dataVolumeLimitUnit != ppp.dataVolumeLimitUnit) {
                return false;
            }
            if (dataSwitchState != null ? !dataSwitchState.equals(ppp.dataSwitchState) : ppp.dataSwitchState != null) {
                return false;
            }
            if (wanIpaddr != null ? !wanIpaddr.equals(ppp.wanIpaddr) : ppp.wanIpaddr != null) {
                return false;
            }
            if (ipv6WanIpaddr != null ? !ipv6WanIpaddr.equals(ppp.ipv6WanIpaddr) : ppp.ipv6WanIpaddr != null) {
                return false;
            }
            if (roamState != ppp.roamState) {
                return false;
            }
            if (networkType != null ? !networkType.equals(ppp.networkType) : ppp.networkType != null) {
                return false;
            }
            if (networkProvider != null ? !networkProvider.equals(ppp.networkProvider) : ppp.networkProvider != null) {
                return false;
            }
            return connectionState == ppp.connectionState;
        }

        /**
         * Folds the same sixteen fields, in a different order from equals, which is fine since
         * only the set of fields must match for equal objects to hash alike.
         */
        @Override
        public int hashCode() {
            // Each long is folded by XOR of its high and low 32 bits; for 5,000,000,000 the high
            // half is 1 and the low half is 705,032,704, giving 705,032,705.
            int result = (int) (monthlyUsedData ^ (monthlyUsedData >>> 32));
            result = 31 * result + (int) (monthlyUsedTime ^ (monthlyUsedTime >>> 32));
            result = 31 * result + (int) (uploadRate ^ (uploadRate >>> 32));
            result = 31 * result + (int) (downloadRate ^ (downloadRate >>> 32));
            result = 31 * result + (trafficLimitSwitch ? 1 : 0);
            result = 31 * result + (int) (trafficLimitSize ^ (trafficLimitSize >>> 32));
            result = 31 * result + (int) (trafficLimitAlertPercent ^ (trafficLimitAlertPercent >>> 32));
            result = 31 * result + (dataVolumeLimitUnit != null ? dataVolumeLimitUnit.hashCode() : 0);
            result = 31 * result + (dataSwitchState != null ? dataSwitchState.hashCode() : 0);
            result = 31 * result + (wanIpaddr != null ? wanIpaddr.hashCode() : 0);
            result = 31 * result + (ipv6WanIpaddr != null ? ipv6WanIpaddr.hashCode() : 0);
            result = 31 * result + (roamState != null ? roamState.hashCode() : 0);
            result = 31 * result + signal;
            result = 31 * result + (networkType != null ? networkType.hashCode() : 0);
            result = 31 * result + (networkProvider != null ? networkProvider.hashCode() : 0);
            result = 31 * result + (connectionState != null ? connectionState.hashCode() : 0);
            return result;
        }
    }

    /**
     * Holds modem status, login flag and phone-to-CPE connection mode, with predicates that group
     * modem states into SIM conditions.
     */
    public static class Device implements Serializable {
        /**
         * Defaults to modem_undetected, a state none of the SIM predicates below accept, so a
         * fresh Device reports initialised, locked, undetected and unknown all as false.
         */
        private ModemStatusCode modemState = ModemStatusCode.modem_undetected;
        /**
         * Read by PollingData.getSmsInfo to decide whether to reset SMS and traffic-limit data; it
         * starts false.
         */
        private boolean isLogin = false;
        private CpeMode cpeConnectionMode = CpeMode.WIRELESS;

        public ModemStatusCode getModemState() {
            return modemState;
        }

        public void setModemState(ModemStatusCode ModemState) {
            this.modemState = ModemState;
        }

        /**
         * Setter for the login flag, read back through isLogined rather than a getIsLogin method.
         */
        public void setIsLogin(boolean isLogin) {
            this.isLogin = isLogin;
        }

        /**
         * Returns the login flag used by PollingData.getSmsInfo to gate SMS and traffic-limit
         * data.
         */
        public boolean isLogined() {
            return isLogin;
        }

        public CpeMode getCpeConnectionMode() {
            return cpeConnectionMode;
        }

        public void setCpeConnectionMode(CpeMode cpeConnectionMode) {
            this.cpeConnectionMode = cpeConnectionMode;
        }

        /**
         * True only for modem_init_complete; every other modem state gives false.
         */
        public boolean isSimInitComplete() {
            return modemState == ModemStatusCode.modem_init_complete;
        }

        /**
         * Treats both waiting-for-PIN and waiting-for-PUK as locked, so callers cannot tell which
         * code is needed from this method alone.
         */
        public boolean isSimLocked() {
            return modemState == ModemStatusCode.modem_waitpin || modemState == ModemStatusCode.modem_waitpuk;
        }

        public boolean isSimUndetected() {
            return modemState == ModemStatusCode.modem_sim_undetected;
        }

        /**
         * Includes modem_sim_undetected, so whenever isSimUndetected is true this is true as well;
         * modem_sim_destroy is the other state that counts.
         */
        public boolean isSimUnknown() {
            return modemState == ModemStatusCode.modem_sim_destroy || modemState == ModemStatusCode.modem_sim_undetected;
        }

        @Override
        public String toString() {
            return "Device{" +
                    "modemState=" + modemState +
                    ", isLogin=" + isLogin +
                    ", cpeConnectionMode=" + cpeConnectionMode +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Device device = (Device) o;

            if (isLogin != device.isLogin) {
                return false;
            }
            if (modemState != device.modemState) {
                return false;
            }
            return cpeConnectionMode == device.cpeConnectionMode;
        }

        /**
         * Folds modem state, login flag and connection mode with the 31 multiplier, using 0 for a
         * null enum and 1 or 0 for the flag.
         */
        @Override
        public int hashCode() {
            int result = modemState != null ? modemState.hashCode() : 0;
            result = 31 * result + (isLogin ? 1 : 0);
            result = 31 * result + (cpeConnectionMode != null ? cpeConnectionMode.hashCode() : 0);
            return result;
        }

    }

    /**
     * Holds battery level, charging flag and presence flag as plain values with no range checks on
     * the percent.
     */
    public static class Battery implements Serializable {
        /**
         * All three fields start at 0 or false, so a fresh snapshot reports no battery present and
         * none charging.
         */
        private int batteryPercent = 0;
        private boolean batteryCharging = false;
        private boolean batteryExist = false;

        public int getBatteryPercent() {
            return batteryPercent;
        }

        public void setBatteryPercent(int batteryPercent) {
            this.batteryPercent = batteryPercent;
        }

        public boolean getBatteryCharging() {
            return batteryCharging;
        }

        public void setBatteryCharging(boolean charging) {
            this.batteryCharging = charging;
        }

        public boolean getBatteryExist() {
            return batteryExist;
        }

        public void setBatteryExist(boolean batteryExist) {
            this.batteryExist = batteryExist;
        }

        @Override
        public String toString() {
            return "Battery{" +
                    "batteryPercent=" + batteryPercent +
                    ", batteryCharging=" + batteryCharging +
                    ", batteryExist=" + batteryExist +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Battery battery = (Battery) o;

            if (batteryPercent != battery.batteryPercent) {
                return false;
            }
            if (batteryCharging != battery.batteryCharging) {
                return false;
            }
            return batteryExist == battery.batteryExist;
        }

        /**
         * Folds percent, charging and presence; for 80 percent, charging and present,
         * (80*31+1)*31+1 gives 76,912.
         */
        @Override
        public int hashCode() {
            int result = batteryPercent;
            result = 31 * result + (batteryCharging ? 1 : 0);
            result = 31 * result + (batteryExist ? 1 : 0);
            return result;
        }
    }
}
