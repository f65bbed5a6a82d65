/*
 * Classifies network type strings reported by the device into generation labels ("2G" to "5G") and
 * service states, and converts hex strings to decimal text. getNetworkTypeDisplayName is the
 * single classifier that is5GNetwork, is3GNetwork, isNoService and isLimitedService compare
 * against, while is4GNetwork matches "LTE" and "LTE+" directly. Types are upper-cased before list
 * checks, so matching ignores case.
 */
package com.talletia.fwainstallhelper.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Network type tools.
 */
public class NetworkTypeUtils {
    //2G
    private static final List<String> TYPES_2G = Arrays.asList("GSM", "GPRS", "EDGE", "CDMA");
    //3G
    public static final List<String> TYPES_3G = Arrays.asList("HSDPA", "HSUPA", "HSPA", "UMTS",
            "HSPA+", "DC-HSPA+", "TDSCDMA", "CDMA2000", "EVDO", "EVDO_EHRPD", "CDMA_EVDO", "DC", "DC-HSPA");
    //4G
    public static final List<String> TYPES_4G = Collections.singletonList("LTE");
    //4G+
    private static final List<String> TYPES_4G_PLUS = Collections.singletonList("LTE+");
    //5G
    private static final List<String> TYPES_5G = Arrays.asList("EN-DC", "LTE-NSA", "ENDC", "SA", "LTE_NSA");

    public static final String TYPE_2G = "2G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_4G_PLUS = "4G+";
    public static final String TYPE_5G = "5G";
    public static final String TYPE_5G_ENDC = "ENDC";
    public static final String TYPE_5G_SA = "SA";
    public static final String TYPE_LTE = "LTE";
    public static final String TYPE_LTE_NSA= "LTE-NSA";
    public static final String TYPE_LIMITED_SERVICE = "LLIX";
    public static final String TYPE_NO_SERVICE = "NSS";
    public static final String TYPE_CA_ACTIVATED = "ca_activated";
    public static final String TYPE_CA_INACTIVATED = "ca_deactivated";
    private static final String LIMITED_SERVICE = "LIMITED_SERVICE";
    private static final String NO_SERVICE = "NO_SERVICE";

    /**
     * type must be non-null. Lists are tried in the order 5G, 2G, 3G, 4G, 4G+, so "lte-nsa"
     * becomes "5G", not "4G". An empty string counts as limited service. An unrecognised type is
     * returned as given, without upper-casing, so "Foo" stays "Foo".
     */
    public static String getNetworkTypeDisplayName(String type) {
        String ntd = type;
        String ntype = type.toUpperCase();
        if (TYPES_5G.contains(ntype)) {
            ntd = TYPE_5G;
        } else if (TYPES_2G.contains(ntype)) {
            ntd = TYPE_2G;
        } else if (TYPES_3G.contains(ntype)) {
            ntd = TYPE_3G;
        } else if (TYPES_4G.contains(ntype)) {
            ntd = TYPE_4G;
        } else if (TYPES_4G_PLUS.contains(ntype)) {
            ntd = TYPE_4G_PLUS;
        } else if (ntype.contains(LIMITED_SERVICE) || ntype.contains("LIMITED SERVICE") || ntype.isEmpty()) {
            // These are substring checks, so both "LIMITED_SERVICE" and "Limited Service
            // (emergency)" map here to "LLIX".
            ntd = TYPE_LIMITED_SERVICE;
        } else if (ntype.contains(NO_SERVICE) || ntype.contains("NO SERVICE")) {
            ntd = TYPE_NO_SERVICE;
        }
        return ntd;
    }

    public static boolean is5GNetwork(String nt) {
        if (nt != null) {
            return TYPE_5G.equals(getNetworkTypeDisplayName(nt));
        }
        return false;
    }

    public static boolean is3GNetwork(String nt) {
        if (nt != null) {
            return TYPE_3G.equals(getNetworkTypeDisplayName(nt));
        }
        return false;
    }

    /**
     * Does not go through getNetworkTypeDisplayName, so only an exact "LTE" or "LTE+" in any case
     * counts, and none of the 5G anchor names do.
     */
    public static boolean is4GNetwork(String nt) {
        boolean result = false;
        if (nt != null) {
            String networkType = nt.toUpperCase();
            if (networkType.equals(TYPE_LTE) || networkType.equals("LTE+")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isNoService(String nt) {
        if (nt != null) {
            return TYPE_NO_SERVICE.equals(getNetworkTypeDisplayName(nt));
        }
        return false;
    }

    public static boolean isLimitedService(String nt) {
        if (nt != null) {
            return TYPE_LIMITED_SERVICE.equals(getNetworkTypeDisplayName(nt));
        }
        return false;
    }

    /**
     * Returns "" for null, empty or non-hex input; otherwise folds each digit in as
     * value*16+digit, so "1A" gives 1*16+10 = 26, returned as "26".
     */
    public static String hexToDecimal(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        // 检查输入是否为有效的十六进制字符串
        if (!hex.matches("[0-9a-fA-F]*")) {
            return "";
        }
        // 转换字符串到大写
        hex = hex.toUpperCase();
        // 将字符串转换为数字
        long decimalValue = 0;
        // The value accumulates in a long, so up to 15 digits convert without wrapping.
        for (int i = 0; i < hex.length(); i++) {
            char hexChar = hex.charAt(i);
            decimalValue = decimalValue * 16 + charToDecimal(hexChar);
        }
        return  "" + decimalValue;
    }

    /**
     * Relies on the caller having validated and upper-cased the character: 'A' to 'F' map to 10 to
     * 15 and digits to 0 to 9.
     */
    private static int charToDecimal(char c) {
        if (c >= 'A' && c <= 'F') {
            return 10 + c - 'A';
        } else {
            return c - '0';
        }
    }
}
