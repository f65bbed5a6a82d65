/*
 * Device details held as ten string fields in snake_case, each null until set, with setters that
 * return void. BeanBase builds a query for a class from its declared field names, so renaming a
 * field here changes the name used in any query built for this class.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class ExtendDeviceInfo {
    private String wa_version;
    private String hardware_version;
    private String msisdn;
    private String imei;
    private String model_name;
    private String lan_ipaddr;
    private String modem_msn;
    private String sim_imsi;
    /**
     * mac_address is read through getHotSpotMacAddress but written through setMac_address, so code
     * that pairs accessors by name will not match them.
     */
    private String mac_address;
    /**
     * The same mismatch applies here: web_version is read through getWebUiVersion but written
     * through setWeb_version.
     */
    private String web_version;

    public String getWa_version() {
        return wa_version;
    }

    public void setWa_version(String wa_version) {
        this.wa_version = wa_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getLan_ipaddr() {
        return lan_ipaddr;
    }

    public void setLan_ipaddr(String lan_ipaddr) {
        this.lan_ipaddr = lan_ipaddr;
    }

    public String getModem_msn() {
        return modem_msn;
    }

    public void setModem_msn(String modem_msn) {
        this.modem_msn = modem_msn;
    }

    public String getSim_imsi() {
        return sim_imsi;
    }

    public void setSim_imsi(String sim_imsi) {
        this.sim_imsi = sim_imsi;
    }

    public String getHotSpotMacAddress() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getWebUiVersion() {
        return web_version;
    }

    public void setWeb_version(String web_version) {
        this.web_version = web_version;
    }
}
