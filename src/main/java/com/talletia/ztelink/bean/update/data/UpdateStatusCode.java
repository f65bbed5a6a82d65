/*
 * Has the single constant UPDATE_IDLE, the only value this type can hold.
 */
package com.talletia.ztelink.bean.update.data;

public enum UpdateStatusCode {
    UPDATE_IDLE
}
