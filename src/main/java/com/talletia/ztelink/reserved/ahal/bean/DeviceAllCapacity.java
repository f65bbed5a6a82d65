/*
 * toDeviceCapacity always throws UnsupportedOperationException and converts nothing.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class DeviceAllCapacity {
    public Object toDeviceCapacity() {
        throw new UnsupportedOperationException("device capacity is not served");
    }
}
