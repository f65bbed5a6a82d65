/*
 * Declares no constants, so a variable of this type can only be null.
 */
package com.talletia.ztelink.bean.device.data;

public enum ProductType {
}
