/*
 * Holds the manufacturer, model name and product type as plain strings, each null until set.
 * Unlike DeviceBasicInfo, the setters here return void, so calls cannot be chained.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class BasicDeviceInfo {
    private String manufacturer;
    private String model_name;
    private String product_type;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }
}
