/*
 * Holds a manufacturer, a device name and a product type. Each setter returns this so calls can be
 * chained, and this class declares no getters.
 */
package com.talletia.ztelink.bean.device;

public class DeviceBasicInfo {
    private String deviceManufacturer;
    private String deviceName;
    private String productType;

    public DeviceBasicInfo setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
        return this;
    }

    public DeviceBasicInfo setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public DeviceBasicInfo setProductType(String productType) {
        this.productType = productType;
        return this;
    }
}
