/*
 * Formats durations and timestamps as display strings.
 */
package com.talletia.ztelink.reserved.utils;

import android.text.format.Time;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理数据表示
 * *
 */
public class ShowDataUtils {


    /**
     * 将秒数设置成 xx:xx:xx格式的时间
     * 三个字段分别对应小时 分 秒
     *
     * @param second 秒数
     * @return
     */
    public static String transSecond2Time(int second) {
        // Negative input is clamped to zero, and hours are not capped at 24: 3725 gives 01:02:05
        // and 360000 gives 100:00:00.
        if (second < 0) {
            return "00:00:00";
        }
        return String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    public static String transFormatTime() {

        Time time = new Time();
        time.setToNow();

        // Time.month counts from 0, hence the + 1.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", time.year, time.month + 1, time.monthDay, time
                .hour, time.minute, time.second);
    }

    public static String transFormatTime(long timeInSeconds) {

        // Input is seconds since the epoch, scaled to milliseconds; the text uses the device's
        // default time zone.
        Date date = new Date(timeInSeconds * 1000);

        String formatTime = "";


        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatTime = sdf.format(date);
        } catch (Exception ex) {
            Log.e("transFormatTime", timeInSeconds + "");
        }
        return formatTime;
    }
}
