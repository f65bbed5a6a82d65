/*
 * The constructor keeps none of its arguments, and isOverflow always throws
 * UnsupportedOperationException, so an instance cannot report any alert state.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.extra.data.DataVolumeLimitAlert;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;

public class TrafficAlertInfo {
    public TrafficAlertInfo(Integer limitSwitch, String limitSize, long alertPercent, TrafficLimitType unit,
                            long txBytes, long rxBytes, long time, String used, String left) {
    }

    public DataVolumeLimitAlert isOverflow() {
        throw new UnsupportedOperationException("traffic alerts are not served");
    }
}
