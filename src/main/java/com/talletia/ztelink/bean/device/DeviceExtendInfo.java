/*
 * Device details held as strings, each null until its setter runs. Every setter returns this, so
 * an instance can be built in one expression, for example new
 * DeviceExtendInfo().setImei(a).setDeviceName(b).
 */
package com.talletia.ztelink.bean.device;

public class DeviceExtendInfo {
    private String firmwareVersion;
    /**
     * hardwareVersion, msisdn, simImsi and hotspotWebUIVersion have setters but no getters here,
     * so their values cannot be read back through this class.
     */
    private String hardwareVersion;
    private String msisdn;
    private String imei;
    private String deviceName;
    /**
     * lan_ipaddr and modem_msn keep their underscore names in their accessors as well, for example
     * setLan_ipaddr and getModem_msn.
     */
    private String lan_ipaddr;
    private String modem_msn;
    private String simImsi;
    private String hotspotMacAddress;
    private String hotspotWebUIVersion;

    public DeviceExtendInfo setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public DeviceExtendInfo setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
        return this;
    }

    public DeviceExtendInfo setMsisdn(String msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public DeviceExtendInfo setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public DeviceExtendInfo setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public DeviceExtendInfo setLan_ipaddr(String lan_ipaddr) {
        this.lan_ipaddr = lan_ipaddr;
        return this;
    }

    public String getLan_ipaddr() {
        return lan_ipaddr;
    }

    public DeviceExtendInfo setModem_msn(String modem_msn) {
        this.modem_msn = modem_msn;
        return this;
    }

    public String getModem_msn() {
        return modem_msn;
    }

    public DeviceExtendInfo setSimImsi(String simImsi) {
        this.simImsi = simImsi;
        return this;
    }

    public DeviceExtendInfo setHotspotMacAddress(String hotspotMacAddress) {
        this.hotspotMacAddress = hotspotMacAddress;
        return this;
    }

    public String getHotspotMacAddress() {
        return hotspotMacAddress;
    }

    public DeviceExtendInfo setHotspotWebUIVersion(String hotspotWebUIVersion) {
        this.hotspotWebUIVersion = hotspotWebUIVersion;
        return this;
    }
}
