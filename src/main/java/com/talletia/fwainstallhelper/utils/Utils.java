/*
 * Gathers small helpers: formatting a timestamp with the default locale's pattern, decoding an
 * operator name sent as hex-encoded UTF-16 units and combining it with a default operator name
 * according to operator and roaming flags, and opening a URL through an ACTION_VIEW intent.
 */
package com.talletia.fwainstallhelper.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common methods.
 */

public class Utils {
    /**
     * Hex groups dropped while decoding operator names; only the constructor fills it, so before
     * any Utils instance exists every group is kept.
     */
    private static ArrayList<String> specialCharsIgnoreWrap = new ArrayList<>();

    public static final String PRIVACY_POLICY_URL = "https://www.device-maker.example/cn/Privacy-Policy/install-helper-privacy-policy/";
    public static final String ICP_NUMBER_URL = "https://beian.miit.gov.cn/";

    public Utils() {
        specialCharsIgnoreWrap.add("0009");
        specialCharsIgnoreWrap.add("0000");
    }

    /**
     * Get formated date and time.
     */
    public static String getFormatedDateTime(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // The no-argument SimpleDateFormat uses the default locale's short date and time pattern,
        // and Calendar uses the default time zone.
        SimpleDateFormat formater = new SimpleDateFormat();
        return formater.format(calendar.getTime());
    }

    private static String decodeMessage(String opeNameMsg) {
        if (TextUtils.isEmpty(opeNameMsg)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Greedy groups of one to four hex digits, so "00540045" splits into "0054" and "0045" and
        // decodes to "TE"; any non-hex character ends a group.
        Pattern p = Pattern.compile("([A-Fa-f0-9]{1,4})");
        Matcher m = p.matcher(opeNameMsg);
        while(m.find()){
            String hex = m.group();
            if (!specialCharsIgnoreWrap.contains(hex)) {
                sb.append(hex2char(hex));
            }
        }
        return  sb.toString();
    }

    /**
     * Groups have at most four digits, so the value is at most 0xFFFF and becomes a single char.
     */
    private static String hex2char(String hex) {
        StringBuilder sb = new StringBuilder();
        int charCode = Integer.parseInt(hex, 16);
        if (charCode <= 0xFFFF) {
            sb.append((char) charCode);
        } else if (charCode <= 0x10FFFF) {
            charCode -= 0x10000;
            sb.append(0xD800 | (charCode >> 10));
            sb.append(0xDC00 | (charCode & 0x3FF));
        }
        return sb.toString();
    }

    /**
     * Returns defaultOper when operName is empty. With operFlag "1", roamFlag "0" and a decoded
     * name "X" differing from defaultOper "D", the result is "X D". Flag pairs not covered, such
     * as operFlag "0" with a null roamFlag, return "".
     */
    public static String getNetWorkProvider(String operFlag, String operName, String roamFlag, String defaultOper, boolean bEnforceDefault) {
        String strRet = "";
        if (TextUtils.isEmpty(operName)) {
            return defaultOper;
        }
        String sName = decodeMessage(operName);
        if ("1".equals(operFlag) && "1".equals(roamFlag)) {
            strRet = bEnforceDefault ? defaultOper : (!sName.equals(defaultOper) ? sName + " " + defaultOper : defaultOper);
        } else if ("1".equals(operFlag)) {
            strRet = !sName.equals(defaultOper) ? sName + " " + defaultOper : defaultOper;
        } else if ("1".equals(roamFlag)) {
            strRet = bEnforceDefault ? defaultOper : sName;
        } else if ("0".equals(operFlag) && "0".equals(roamFlag)) {
            if (bEnforceDefault) {
                strRet = !sName.equals(defaultOper) ? sName + " " + defaultOper : defaultOper;
            } else {
                strRet = sName;
            }
        }
        return strRet;
    }

    /**
     * Does nothing for an empty URL; if no app handles the view intent, the exception is caught
     * and only its stack trace is printed.
     */
    public static void startActivityForUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
