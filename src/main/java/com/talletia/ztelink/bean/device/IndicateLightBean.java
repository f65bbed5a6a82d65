/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.talletia.ztelink.bean.device;

public class IndicateLightBean {
}
