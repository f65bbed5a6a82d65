/*
 * Has the single constant NotReached, the only value this type can hold.
 */
package com.talletia.ztelink.bean.extra.data;

public enum DataVolumeLimitAlert {
    NotReached
}
