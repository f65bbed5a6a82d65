/*
 * Converts a traffic-limit value string into a number, turning data limits into bytes and time
 * limits into seconds.
 */
package com.talletia.ztelink.reserved.utils;

import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;

import java.util.regex.Pattern;

public class TransferUtils {
    public static long transferData(TrafficLimitType limitType, String dataString) {
        // Any type other than DATA, including null, is treated as hours.
        if (limitType == TrafficLimitType.DATA) {
            return transferMB(dataString);
        } else {
            return transferHour(dataString);
        }
    }

    /**
     * 方法功能为，将形如“2.5_1024”的字符串转化为字节数返回。
     * 该字符串表示为 流量值_单位转换值，即流量值的字节数=数的值乘以单位值再乘以1M。
     * 单位值默认为1，所以字符串可以简化为“流量值”形式数据
     *
     * @param data
     * @return
     */
    public static long transferMB(String data) {
        float dataFloat = 0.0f;
        long result = 0;
        int unitValue = 1;
        // Worked case: 2.5_1024 splits into 2.5 and 1024, giving 2560 before the MiB scaling, or
        // 2684354560 bytes. A part that fails to parse keeps its default (0 for the value, 1 for
        // the unit). 3_ acts as 3 because split drops the trailing empty part, and more than two
        // parts gives 0.
        if (data.contains("_")) {
            Pattern p = Pattern.compile("_");
            String[] items = p.split(data);
            if (items.length == 1) {
                try {
                    dataFloat = Float.valueOf(items[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (items.length == 2) {
                try {
                    dataFloat = Float.valueOf(items[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    unitValue = Integer.parseInt(items[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            dataFloat *= unitValue;


        } else {
            try {
                dataFloat = Float.valueOf(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The multiplication is done in float before widening to double, so large results carry
        // float precision.
        result = Math.round(dataFloat * 1024 * 1024 * 1.0);
        return result;
    }

    /**
     * 将小时转换成秒
     *
     * @param hour 流量时间 单位为小时
     * @return
     */
    public static long transferHour(String hour) {
        long result = 0;
        float data = 0;
        try {
            // 1.5 gives 5400; text that is not a number leaves 0.
            data = Float.valueOf(hour) * 3600;
        } catch (Exception e) {
            e.printStackTrace();
        }

        result = Math.round(data * 1.0);
        return result;
    }
}
