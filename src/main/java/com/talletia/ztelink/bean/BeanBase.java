package com.talletia.ztelink.bean;

/**
 * Base of the beans the SDK hands to the app.
 */
public class BeanBase {
}
