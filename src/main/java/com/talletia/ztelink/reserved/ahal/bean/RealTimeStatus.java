/*
 * Holds one snapshot of a modem or router's live status: SIM and modem state, radio and cell
 * readings, PPP link, addresses, battery, traffic counters, data-limit settings and
 * firmware-upgrade state. Setters that take strings turn them into enums through each enum's
 * fromStringValue. Other setters store values as given. A few getters derive their answer instead
 * of returning a field: the WAN mode, the battery level, the roaming check, the traffic-alert
 * result and the upgrade status code. The constructor runs clear() so a new instance starts from
 * fixed defaults, and the object is Serializable so a snapshot can be stored or passed whole.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import android.util.Log;

import com.talletia.ztelink.bean.device.data.ModemStatusCode;
import com.talletia.ztelink.bean.extra.data.DataVolumeLimitAlert;
import com.talletia.ztelink.bean.network.data.RoamStatus;
import com.talletia.ztelink.bean.ppp.data.CpeMode;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.bean.update.data.UpdateStatusCode;
import com.talletia.ztelink.reserved.ahal.base.HttpApiData;

import java.io.Serializable;

public class RealTimeStatus extends BeanBase implements Serializable {

    /**
     * The fixed serialVersionUID keeps previously serialized snapshots readable; changing it makes
     * deserializing those stored objects fail with an InvalidClassException.
     */
    private static final long serialVersionUID = 3624813622196477887L;

    /**
     * Calling clear() here is what gives ppp_status, modem_main_state and the radio strings their
     * first values, because those fields have no initializer of their own.
     */
    public RealTimeStatus() {
        super();
        clear();
    }

    /**
     * Resets the listed fields to their defaults: empty strings, zero counters, HOME roaming, PPP
     * disconnected, modem undetected, limit size "0", alert at 100 percent, and idle upgrade
     * states. wan_active_band, nr5g_action_nsa_band, cell_id, LTE_CA_type and the three spn fields
     * are not touched, so they keep whatever was last set.
     */
    public void clear(){
        sms_received_flag = "";
        sms_unread_num = 0;
        simcard_roam = RoamStatus.HOME;
        signalbar = 0;
        signalbar_5g = 0;
        network_type = "";
        network_provider = "";
        RadioOff = "";
        // This default matters because isOverflow calls ppp_status.isConnected() directly; the
        // field must not be left null.
        ppp_status = PppStatus.PPP_DISCONNECTED;
        lan_ipaddr = "";
        wan_ipaddr = "";
        ipv6_wan_ipaddr = "";
        modem_main_state = ModemStatusCode.modem_undetected;
        loginfo = "";

        battery_vol_percent = 0;
        battery_value = 0;
        battery_pers = 0;
        battery_charging = 0;

        monthly_tx_bytes = 0L;
        monthly_rx_bytes = 0L;
        monthly_time = 0L;
        realtime_tx_bytes = 0L;
        realtime_rx_bytes = 0L;
        realtime_time = 0L;
        realtime_tx_thrpt = 0L;
        realtime_rx_thrpt = 0L;

        data_volume_limit_switch = 0;
        // The limit size is kept as a string. Here it is "0", not a number, and it is handed to
        // TrafficAlertInfo unchanged.
        data_volume_limit_size = "0";
        data_volume_alert_percent = 100L;
        data_volume_limit_unit = TrafficLimitType.DATA;

        // The two WAN mode fields are reset as a pair because getOpms_wan_mode reads both of them.
        opms_wan_mode = CpeMode.WIRELESS;
        opms_wan_auto_mode = HttpApiData.AUTO_MODE.AUTO_PPPOE;

        battery_exist = 0;
        /* 数据流量开关 */
        data_switch_state = 0;

        //wifi api版本号
        wifi_nv_api_version = 1;

        // 升级状态
        current_upgrade_state = "fota_idle";
        new_version_state = "version_idle";
        upgrade_result = "error";
        dm_update_package_file_exist = "0";

        // The radio and cell readings are kept as raw strings and are reset to empty strings. An
        // empty string here means "not reported", not a numeric zero.
        wan_lte_ca = "";
        wan_apn = "";
        lte_rsrp = "";
        lte_snr = "";
        ecio = "";
        Z5g_rsrp = "";
        Z5g_SINR = "";
        wan_active_channel = "";
        nr5g_action_channel = "";
        lte_pci = "";
        nr5g_pci = "";
        lte_band = "";
        nr5g_action_band = "";
        signal_quality = "";
        lte_ca_scell_pci = "";
        lte_ca_scell_band = "";
    }

    // APN
    String wan_apn;
    public void setWan_apn(String wan_apn) {
        this.wan_apn = wan_apn;
    }
    public String getWan_apn() {
        return wan_apn;
    }

    // RSRP
    String lte_rsrp;
    public void setLte_rsrp(String lte_rsrp) {
        this.lte_rsrp = lte_rsrp;
    }

    public String getLte_rsrp() {
        return lte_rsrp;
    }

    // SNR
    String lte_snr;
    public void setLte_snr(String lte_snr) {
        this.lte_snr = lte_snr;
    }

    public String getLte_snr() {
        return lte_snr;
    }

    String ecio;
    public String getEcio() {
        return ecio;
    }
    public void setEcio(String ecio) {
        this.ecio = ecio;
    }

    String Z5g_rsrp;
    public void setZ5g_rsrp(String z5g_rsrp) {
        Z5g_rsrp = z5g_rsrp;
    }
    public String getZ5g_rsrp() {
        return Z5g_rsrp;
    }
    String Z5g_SINR;
    public void setZ5g_SINR(String z5g_SINR) {
        Z5g_SINR = z5g_SINR;
    }
    public String getZ5g_SINR() {
        return Z5g_SINR;
    }

    // WAN CHANNEL
    String wan_active_channel;
    public void setWan_active_channel(String wan_active_channel) {
        this.wan_active_channel = wan_active_channel;
    }

    public String getWan_active_channel() {
        return wan_active_channel;
    }

    String nr5g_action_channel;
    public void setNr5g_action_channel(String nr5g_action_channel) {
        this.nr5g_action_channel = nr5g_action_channel;
    }

    public String getNr5g_action_channel() {
        return nr5g_action_channel;
    }

    // Lte PCI
    String lte_pci;
    public void setLte_pci(String lte_pci) {
        this.lte_pci = lte_pci;
    }
    public String getLte_pci() {
        return lte_pci;
    }

    // 5g NR PCI
    String nr5g_pci;

    public void setNr5g_pci(String nr5g_pci) {
        this.nr5g_pci = nr5g_pci;
    }
    public String getNr5g_pci() {
        return nr5g_pci;
    }

    // Lte Band
    String lte_band;

    public void setLte_band(String lte_band) {
        this.lte_band = lte_band;
    }
    public String getLte_band() {
        return lte_band;
    }

    // 5G Band
    String nr5g_action_band;

    public void setNr5g_action_band(String nr5g_action_band) {
        this.nr5g_action_band = nr5g_action_band;
    }
    public String getNr5g_action_band() {
        return nr5g_action_band;
    }

    String signal_quality;
    public void setSignal_quality(String signal_quality){
        this.signal_quality = signal_quality;
    }
    public String getSignal_quality(){
        return signal_quality;
    }

    String lte_ca_scell_pci;
    public void setLte_ca_scell_pci(String lte_ca_scell_pci){
        this.lte_ca_scell_pci = lte_ca_scell_pci;
    }
    public String getLte_ca_scell_pci(){
        return lte_ca_scell_pci;
    }

    String lte_ca_scell_band;
    public void setLte_ca_scell_band(String lte_ca_scell_band){
        this.lte_ca_scell_band = lte_ca_scell_band;
    }
    public String getLte_ca_scell_band(){
        return lte_ca_scell_band;
    }

    /**
     * Unlike the readings reset in clear(), this field and cell_id below start as null until a
     * setter is called.
     */
    String wan_active_band;
    public String getWan_active_band() {
        return wan_active_band;
    }
    public void setWan_active_band(String wan_active_band) {
        this.wan_active_band = wan_active_band;
    }

    String nr5g_action_nsa_band;
    public String getNr5g_action_nsa_band() {
        return nr5g_action_nsa_band;
    }
    public void setNr5g_action_nsa_band(String nr5g_action_nsa_band) {
        this.nr5g_action_nsa_band = nr5g_action_nsa_band;
    }

    String cell_id;
    public String getCell_id() {
        return cell_id;
    }
    public void setCell_id(String cell_id) {
        this.cell_id = cell_id;
    }

    /**
     * The spn strings start as empty through their initializers only; clear() does not reset them.
     */
    String spn_b1_flag = "";
    public String getSpn_b1_flag() {
        return spn_b1_flag;
    }
    public void setSpn_b1_flag(String spn_b1_flag) {
        this.spn_b1_flag = spn_b1_flag;
    }
    String spn_b2_flag = "";
    public String getSpn_b2_flag() {
        return spn_b2_flag;
    }
    public void setSpn_b2_flag(String spn_b2_flag) {
        this.spn_b2_flag = spn_b2_flag;
    }

    String spn_name_data = "";
    public String getSpn_name_data() {
        return spn_name_data;
    }
    public void setSpn_name_data(String spn_name_data) {
        this.spn_name_data = spn_name_data;
    }

    // 自动桥接/路由总模式
    CpeMode opms_wan_mode = CpeMode.WIRELESS;
    /**
     * When the stored mode is AUTO, the sub-mode decides the answer. AUTO with AUTO_LTE_GATEWAY
     * returns AUTOWIRELESS, and AUTO with any other sub-mode returns AUTO. Any non-AUTO mode is
     * returned unchanged, so the result can be a value that was never stored.
     */
    public CpeMode getOpms_wan_mode() {
        if (opms_wan_mode == CpeMode.AUTO){
            if (opms_wan_auto_mode == HttpApiData.AUTO_MODE.AUTO_LTE_GATEWAY){
                return CpeMode.AUTOWIRELESS;
            }
            return CpeMode.AUTO;
        } else {
            return opms_wan_mode;
        }
    }
    /**
     * The raw string is parsed with CpeMode.fromStringValue. Its result for an unknown string is
     * whatever that method returns.
     */
    public void setOpms_wan_mode(String opms_wan_mode_toSet) {
        this.opms_wan_mode = CpeMode.fromStringValue(opms_wan_mode_toSet);
    }

    // 自动桥接/路由子模式
    HttpApiData.AUTO_MODE opms_wan_auto_mode =  HttpApiData.AUTO_MODE.AUTO_PPPOE;
    public HttpApiData.AUTO_MODE getOpms_wan_auto_mode() {
        return opms_wan_auto_mode;
    }
    /**
     * Changing the sub-mode changes what getOpms_wan_mode reports, but only while the main mode is
     * AUTO.
     */
    public void setOpms_wan_auto_mode(String opms_wan_auto_mode_toSet) {
        this.opms_wan_auto_mode = HttpApiData.AUTO_MODE.fromStringValue(opms_wan_auto_mode_toSet);
    }

    String sms_received_flag = "";
    public String getSms_received_flag() {
        return sms_received_flag;
    }
    public void setSms_received_flag(String sms_received_flag) {
        this.sms_received_flag = sms_received_flag;
    }
    String LTE_CA_type;
    public String getLTE_CA_type() {
        return LTE_CA_type;
    }
    public void setLTE_CA_type(String CA_type) {
        this.LTE_CA_type = CA_type;
    }
    int sms_unread_num;
    public int getSms_unread_num() {
        return sms_unread_num;
    }
    /**
     * Negative counts are clamped, so -1 is stored as 0. A null argument throws
     * NullPointerException when it is unboxed into the int field.
     */
    public void setSms_unread_num(Integer sms_unread_num_toSet) {
        sms_unread_num = sms_unread_num_toSet;
        if (sms_unread_num_toSet < 0 ){
            sms_unread_num = 0;
        }
    }
    RoamStatus simcard_roam = RoamStatus.HOME;
    public RoamStatus getSimcard_roam() {
        return simcard_roam;
    }
    /**
     * Returns true only for INTERNAL or INTERNATIONAL roaming. HOME and every other status give
     * false.
     */
    public boolean isRoam() {
        if (simcard_roam ==RoamStatus.INTERNAL || simcard_roam ==RoamStatus.INTERNATIONAL)
            return true;
        return false;
    }
    public void setSimcard_roam(String simcard_roam) {
        this.simcard_roam = RoamStatus.fromStringValue(simcard_roam);
    }
    int signalbar;
    public int getSignalbar() {
        return signalbar;
    }
    /**
     * The Integer argument is unboxed into an int, so passing null throws NullPointerException
     * here and in the other int setters.
     */
    public void setSignalbar(Integer signalbar_toSet) {
        this.signalbar = signalbar_toSet;
    }


    int signalbar_5g;
    public int getSignalbar_5g() {
        return signalbar_5g;
    }
    public void setSignalbar_5g(Integer signalbar_5g_toSet) {
        // Each 5G signal-bar update is written to the debug log under the "zxllog" tag before it
        // is stored.
        Log.d("zxllog","signalbar_5g: " + signalbar_5g_toSet);
        this.signalbar_5g = signalbar_5g_toSet;
    }

    String network_type;
    public String getNetwork_type() {
        return network_type;
    }
    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }
    String network_provider;
    public String getNetwork_provider() {
        return network_provider;
    }
    public void setNetwork_provider(String network_provider) {
        this.network_provider = network_provider;
    }
    String RadioOff;
    public String getRadioOff() {
        return RadioOff;
    }
    public void setRadioOff(String radioOff_toSet) {
        RadioOff = radioOff_toSet;
    }
    PppStatus ppp_status;
    public PppStatus getPpp_status() { return ppp_status; }
    /**
     * The PPP state is parsed from its string form. isOverflow later asks this value whether the
     * link is connected.
     */
    public void setPpp_status(String ppp_status_toSet) {
        ppp_status = PppStatus.fromStringValue(ppp_status_toSet);
    }

    public int getWirelessDevicesNum() {
        return 0;
    }

    String lan_ipaddr;
    public String getLan_ipaddr() { return lan_ipaddr; }
    public void setLan_ipaddr(String lan_ipaddr_toSet) {
        this.lan_ipaddr = lan_ipaddr_toSet;
    }

    String ipv6_wan_ipaddr;
    public String getIpv6_wan_ipaddr() {
        return ipv6_wan_ipaddr;
    }
    public void setIpv6_wan_ipaddr(String ipv6_wan_ipaddr_toSet) {
        this.ipv6_wan_ipaddr = ipv6_wan_ipaddr_toSet;
    }

    String wan_ipaddr;
    public String getWan_ipaddr() { return wan_ipaddr; }
    public void setWan_ipaddr(String wan_ipaddr_toSet) {
        this.wan_ipaddr = wan_ipaddr_toSet;
    }

    ModemStatusCode modem_main_state;
    public ModemStatusCode getModem_main_state() { return modem_main_state; }
    /**
     * True only for modem_init_complete. Every other modem state, including the default
     * modem_undetected, gives false.
     */
    public boolean isSimInitComplete() {
        return modem_main_state == ModemStatusCode.modem_init_complete;
    }
    /**
     * The SIM counts as locked while the modem waits for either a PIN or a PUK.
     */
    public boolean isSimLocked() {
        return modem_main_state == ModemStatusCode.modem_waitpin
                || modem_main_state == ModemStatusCode.modem_waitpuk;
    }
    public boolean isSimUndetected() {
        return modem_main_state == ModemStatusCode.modem_sim_undetected;
    }
    /**
     * Covers a destroyed SIM as well as an undetected one. An undetected SIM therefore makes both
     * this method and isSimUndetected return true.
     */
    public boolean isSimUnknown () {
        return (modem_main_state == ModemStatusCode.modem_sim_destroy
                || modem_main_state == ModemStatusCode.modem_sim_undetected);
    }
    /**
     * The modem state string is parsed with ModemStatusCode.fromStringValue, and all the isSim
     * checks above compare against the parsed value.
     */
    public void setModem_main_state(String  modem_main_state_toSet) {
        this.modem_main_state = ModemStatusCode.fromStringValue(modem_main_state_toSet);
    }

    String loginfo = "";
    public String getLoginfo() { return loginfo; }
    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }
    public boolean isLogined() {
        return isLogined(loginfo);
    }
    /**
     * Static so that a raw login string can be checked without an instance. It needs an exact,
     * case-sensitive "ok", so null, "" and "OK" all give false.
     */
    public static boolean isLogined(String loginfo) {
        return loginfo != null && loginfo.equals("ok");
    }

    /**
     * Two battery level fields exist. getBattery_vol_percent reads both of them, preferring
     * battery_vol_percent.
     */
    int battery_vol_percent = 0;
    int battery_value = 0;
    int battery_pers = 0;
    int battery_charging = 0;
    /**
     * Uses battery_value as a fallback whenever battery_vol_percent is 0. For example, percent 0
     * with value 57 returns 57, while percent 80 returns 80. A real 0 percent reading therefore
     * shows battery_value instead.
     */
    public int getBattery_vol_percent() {
        if (battery_vol_percent == 0){
            return battery_value;
        }else {
            return battery_vol_percent;
        }
    }
    public void setBattery_vol_percent(Integer battery_vol_percent_toSet) {
        battery_vol_percent = battery_vol_percent_toSet;
    }
    public int getBattery_value() {
        return battery_value;
    }
    public void setBattery_value(Integer battery_value_toSet) {
        battery_value = battery_value_toSet;
    }
    public int getBattery_pers() {
        return battery_pers;
    }
    public void setBattery_pers(Integer battery_pers_toSet) {
        battery_pers = battery_pers_toSet;
    }
    public int getBattery_charging() {
        return battery_charging;
    }
    public void setBattery_charging(Integer battery_charging_toSet) {
        battery_charging = battery_charging_toSet;
    }

    /**
     * These monthly counters are the usage figures that getTrafficAlertInfo passes into
     * TrafficAlertInfo, in the order tx bytes, rx bytes, then time.
     */
    long monthly_tx_bytes = 0;
    long monthly_rx_bytes = 0;
    long monthly_time = 0;

    public long getMonthly_tx_bytes() { return monthly_tx_bytes; }
    public void setMonthly_tx_bytes(Long monthly_tx_bytes) { this.monthly_tx_bytes = monthly_tx_bytes; }
    public long getMonthly_rx_bytes() { return monthly_rx_bytes; }
    public void setMonthly_rx_bytes(Long monthly_rx_bytes) { this.monthly_rx_bytes = monthly_rx_bytes; }
    public long getMonthly_time() { return monthly_time; }
    public void setMonthly_time(Long monthly_time) { this.monthly_time = monthly_time; }

    long realtime_tx_bytes = 0;
    long realtime_rx_bytes = 0;
    long realtime_time = 0;
    /**
     * The throughput fields are stored exactly as reported; nothing in this class derives them
     * from the byte counters.
     */
    long realtime_tx_thrpt = 0;
    long realtime_rx_thrpt = 0;
    public long getRealtime_tx_bytes() { return realtime_tx_bytes; }
    public void setRealtime_tx_bytes(Long realtime_tx_bytes) { this.realtime_tx_bytes = realtime_tx_bytes; }
    public long getRealtime_rx_bytes() { return realtime_rx_bytes; }
    public void setRealtime_rx_bytes(Long realtime_rx_bytes) { this.realtime_rx_bytes = realtime_rx_bytes; }
    public long getRealtime_time() { return realtime_time; }
    public void setRealtime_time(Long realtime_time) { this.realtime_time = realtime_time; }

    public long getRealtime_tx_thrpt() {
        return realtime_tx_thrpt;
    }
    public void setRealtime_tx_thrpt(Long realtime_tx_thrpt) {
        this.realtime_tx_thrpt = realtime_tx_thrpt;
    }
    public long getRealtime_rx_thrpt() {
        return realtime_rx_thrpt;
    }
    public void setRealtime_rx_thrpt(Long realtime_rx_thrpt) {
        this.realtime_rx_thrpt = realtime_rx_thrpt;
    }

    // Data limit enabled
    Integer data_volume_limit_switch;
    /**
     * The switch is a boxed Integer, unlike the other numeric fields, so it can hold null if a
     * caller sets null. clear() sets it to 0.
     */
    public Integer getData_volume_limit_switch() {
        return data_volume_limit_switch;
    }
    public void setData_volume_limit_switch(Integer volume_limit_switch) {
        this.data_volume_limit_switch = volume_limit_switch;
    }

    String data_volume_limit_size = "0";
    public String getData_volume_limit_size() { return data_volume_limit_size; }
    public void setData_volume_limit_size(String volume_limit_size) {
        this.data_volume_limit_size = volume_limit_size;
    }

    // Data usage alert
    long data_volume_alert_percent = 100;
    /**
     * The alert threshold defaults to 100. It is stored as given with no range check, and a null
     * argument fails on unboxing.
     */
    public long getData_volume_alert_percent() { return data_volume_alert_percent; }
    public void setData_volume_alert_percent(Long volume_alert_percent) {
        this.data_volume_alert_percent = volume_alert_percent;
    }

    // Data usage quota type
    TrafficLimitType data_volume_limit_unit = TrafficLimitType.DATA;
    public TrafficLimitType getData_volume_limit_unit() {
        return data_volume_limit_unit;
    }
    /**
     * The unit string is parsed into a TrafficLimitType. The default DATA comes from clear() and
     * the field initializer.
     */
    public void setData_volume_limit_unit(String volume_limit_unit) {
        this.data_volume_limit_unit = TrafficLimitType.fromStringValue(volume_limit_unit);
    }

    /**
     * Builds a new TrafficAlertInfo on every call from the current limit settings and monthly
     * counters, plus two trailing empty strings. Because nothing is cached, a later change to any
     * of these fields shows up on the next call.
     */
    @Deprecated
    public TrafficAlertInfo getTrafficAlertInfo() {
        return new TrafficAlertInfo(data_volume_limit_switch
                , data_volume_limit_size
                , data_volume_alert_percent
                , data_volume_limit_unit
                , monthly_tx_bytes
                , monthly_rx_bytes
                , monthly_time, "", "");
    }

    @Deprecated
    public DataVolumeLimitAlert isOverflow(boolean ignoreConnection) {
        if (ignoreConnection || ppp_status.isConnected()) {
            return getTrafficAlertInfo().isOverflow();
        }
        return DataVolumeLimitAlert.NotReached;
    }

    String wan_lte_ca = "";
    /**
     * Whether an LTE carrier aggregation state (activated or deactivated) is reported.
     */
    public boolean isWanLteCa() {
        // True only for the exact strings "ca_activated" or "ca_deactivated". The empty default
        // and any other value give false, so this reports whether a carrier-aggregation state was
        // reported at all, not whether it is active.
        return wan_lte_ca != null && ("ca_activated".equals(wan_lte_ca) || "ca_deactivated".equals(wan_lte_ca));
    }
    public void setWan_lte_ca(String wan_lte_ca_toSet) {
        this.wan_lte_ca = wan_lte_ca_toSet;
    }


    /**
     * Stored as an int flag, default 0, and set straight from the reported value.
     */
    int battery_exist = 0; //是否有电池
    public int getBattery_exist() {
        return battery_exist;
    }
    public void setBattery_exist(Integer battery_exist_toSet) {
        this.battery_exist = battery_exist_toSet;
    }
    /**
     * A boxed Integer defaulting to 0, so unlike the int fields it can be set to null without an
     * exception.
     */
    Integer data_switch_state = 0;
    /* 数据流量开关 */
    public Integer getData_switch_state() {
        return data_switch_state;
    }
    public void setData_switch_state(Integer data_switch_state) {
        this.data_switch_state = data_switch_state;
    }
    /**
     * Defaults to 1 both here and in clear(), so a fresh or cleared snapshot reports version 1.
     */
    Integer wifi_nv_api_version = 1;
    /**
     * wifi api版本号,默认为1
     */
    public Integer getWifi_nv_api_version() {
        return wifi_nv_api_version;
    }
    public void setWifi_nv_api_version(Integer wifi_nv_api_version) {
        this.wifi_nv_api_version = wifi_nv_api_version;
    }

    // 升级状态
    String current_upgrade_state = "fota_idle";
    /**
     * The upgrade-state strings default to "fota_idle", "version_idle", "error" and "0".
     * getUpdateStatusCode combines all four of them.
     */
    public String getCurrent_upgrade_state() {
        return current_upgrade_state;
    }
    public void setCurrent_upgrade_state(String current_upgrade_state) {
        this.current_upgrade_state = current_upgrade_state;
    }
    String new_version_state = "version_idle";
    public String getNew_version_state() {
        return new_version_state;
    }
    public void setNew_version_state(String new_version_state) {
        this.new_version_state = new_version_state;
    }
    String upgrade_result = "error";
    public String getUpgrade_result() {
        return upgrade_result;
    }
    public void setUpgrade_result(String upgrade_result) {
        this.upgrade_result = upgrade_result;
    }
    String dm_update_package_file_exist = "0";
    public String getDm_update_package_file_exist() {
        return dm_update_package_file_exist;
    }
    public void setDm_update_package_file_exist(String dm_update_package_file_exist) {
        this.dm_update_package_file_exist = dm_update_package_file_exist;
    }
    /**
     * Passes the four upgrade strings to UpdateStatusInfo in the order result, current state,
     * new-version state, package-exists flag, and asks it for a status code. Any exception from
     * that lookup is printed and swallowed, and the method then returns UPDATE_IDLE.
     */
    public UpdateStatusCode getUpdateStatusCode(){
        // UPDATE_IDLE is the value returned whenever getStatusCode throws, because the assignment
        // inside the try never happens.
        UpdateStatusCode code = UpdateStatusCode.UPDATE_IDLE;
        UpdateStatusInfo uStatusInfo = new UpdateStatusInfo(getUpgrade_result()
                ,getCurrent_upgrade_state()
                ,getNew_version_state()
                ,getDm_update_package_file_exist());
        try{
            code = uStatusInfo.getStatusCode();
        }catch (Exception e){
            e.printStackTrace();
        }
        return code;
    }
}
