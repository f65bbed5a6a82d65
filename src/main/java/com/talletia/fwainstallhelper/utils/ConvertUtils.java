/*
 * Turns raw modem status strings into display text: carrier-aggregation state into localized
 * labels, network type codes into names such as "5G NSA", and LTE band numbers into frequency
 * strings built from LTE_FREQUENCY_CODE. convertFrequencyBands picks a carrier-aggregation path or
 * a single-band path from the CA state. In the CA path it joins the primary-cell text with the
 * secondary cells that parseScell pulls from a semicolon-separated list, each band resolved by
 * findFreq against the same shared static table.
 */
package com.talletia.fwainstallhelper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallwizard.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtils {
    private static final String TAG = "ConvertUtils";
    /**
     * Matches each non-digit character, so replaceAll with it keeps only digits: "LTE BAND 7"
     * becomes "7", while text holding two numbers joins them into one key that matches no band.
     */
    private static final String LTE_BAND_PATTERN = "[^0-9]";
    /**
     * Secondary-cell entries need more than this many comma-separated fields so that index 5, the
     * bandwidth, exists.
     */
    private static final int S_CELL_INFO_MIN_LENGTH = 5;
    /**
     * Keys are LTE band numbers as decimal strings; values are the text placed before "MHz" or
     * "(B" in the formatted results.
     */
    private static HashMap<String, String> LTE_FREQUENCY_CODE = new HashMap<String, String>() {{
                put("1", "2100"); put("2", "1900"); put("3", "1800"); put("4", "1700/2100");
                put("5", "850"); put("6", "800"); put("7", "2600"); put("8", "900"); put("12", "700");
                put("13", "700"); put("14", "700"); put("17", "700"); put("20", "800");
                put("25", "1900"); put("26", "B26"); put("28", "AC700"); put("29", "B29");
                put("30", "B30"); put("38", "2600"); put("39", "1900"); put("40", "2300");
                put("41", "2600");put("66", "AWS Extension");
            }};

    /**
     * Returns an empty string for any state other than the three listed; caState must not be null,
     * since a switch on a null String throws NullPointerException.
     */
    public static String convertCAState(Context context, String caState) {
        String caStateStr = "";
        switch (caState) {
            case "ca_activated":
                caStateStr = context.getString(R.string.ca_activite);
                break;
            case "ca_deactivated":
                caStateStr = context.getString(R.string.ca_inactivie);
                break;
            case "ca_deconfigured":
                caStateStr = context.getString(R.string.no_ca);
                break;
        }
        return caStateStr;
    }

    /**
     * networkType must not be null; ca is only read when the type is LTE or LTE+.
     */
    public static String convertNetworkTypeDisplay(String networkType, String ca) {
        ZLog.d(TAG, "networkType = " + networkType);
        ZLog.d(TAG, "ca = " + ca);
        String ntDisplay;
        if (networkType.equals(NetworkTypeUtils.TYPE_5G_ENDC)) {
            ntDisplay = "5G NSA";
        } else if (networkType.equals(NetworkTypeUtils.TYPE_5G_SA)) {
            ntDisplay = "5G SA";
        } else if (networkType.equals(NetworkTypeUtils.TYPE_LTE)) {
            ntDisplay = "LTE-4G";
        } else if (networkType.equals(NetworkTypeUtils.TYPE_LTE_NSA)) {
            ntDisplay = "LTE-4G Anchor";
        } else if (NetworkTypeUtils.TYPES_3G.contains(networkType)) {
            ntDisplay = "UMTS-3G";
        } else {ntDisplay = networkType;
        }
        // This check runs after the chain above and overrides its choice, so "LTE" with ca
        // "ca_deactivated" gives "LTE-4G+". is4GNetwork ignores case, so "lte" also qualifies here
        // although the equals checks above are case-sensitive.
        if (NetworkTypeUtils.is4GNetwork(networkType) && (ca.equals(NetworkTypeUtils.TYPE_CA_ACTIVATED) || ca.equals(NetworkTypeUtils.TYPE_CA_INACTIVATED))) ntDisplay = "LTE-4G+";
        return ntDisplay;
    }

    public static String convertFrequencyBands(MobileNetworkInfo networkInfo) {
        String frequency = "";
        // mlteCa must be non-null. With CA on, bandwidth "20", primary band "3" and secondary-cell
        // text "undefined", the result is "20MHz@1800(B3)"; an unknown primary band leaves
        // "20MHz@" because findFreq returns "".
        if (networkInfo.mlteCa.equals("ca_activated") || networkInfo.mlteCa.equals("ca_deactivated")) {
            String pcellFreq = findFreq(networkInfo.mLteCaPcellBand);
            frequency = networkInfo.mLteCaPcellBandwidth +"MHz@" + pcellFreq + parseScell(networkInfo.mLteMultiCaScell);
        } else {
            if(!TextUtils.isEmpty(networkInfo.mLteBand)) {
                Matcher noMatcher = Pattern.compile(LTE_BAND_PATTERN).matcher(networkInfo.mLteBand);
                String bandNumber = noMatcher.replaceAll("").trim();
                ZLog.d(TAG, "bandNumber = " + bandNumber);
                Iterator<String> it = LTE_FREQUENCY_CODE.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equals(bandNumber)) {
                        frequency = LTE_FREQUENCY_CODE.get(key) + "MHz" + "(B" + key + ")";
                        break;
                    }
                }
            }
        }
        // The CA path always produces at least "MHz@", so "--" only appears when the single-band
        // lookup finds nothing.
        if (TextUtils.isEmpty(frequency)){
            frequency = "--";
        }
        ZLog.d(TAG, "caFrequency = " + frequency);
        return frequency;
    }

    /**
     * Same single-band lookup as convertFrequencyBands, but only for input containing "LTE"
     * (case-sensitive): "LTE BAND 3" gives "1800MHz(B3)", anything else "--".
     */
    public static String convertFrequencyLteBands(String lteBand) {
        String frequency = "";
        if(!TextUtils.isEmpty(lteBand)) {
            if (lteBand.contains("LTE")) {
                Matcher noMatcher = Pattern.compile(LTE_BAND_PATTERN).matcher(lteBand);
                String bandNumber = noMatcher.replaceAll("").trim();
                ZLog.d(TAG, "bandNumber = " + bandNumber);
                Iterator<String> it = LTE_FREQUENCY_CODE.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equals(bandNumber)) {
                        frequency = LTE_FREQUENCY_CODE.get(key) + "MHz" + "(B" + key + ")";
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(frequency)){
            frequency = "--";
        }
        ZLog.d(TAG, "caFrequency = " + frequency);
        return frequency;
    }

    /**
     * value must be non-null because equals runs before the empty check. Each ';'-separated entry
     * with fields 3 (band) and 5 (bandwidth) set adds one part: "a,b,c,7,d,20" adds " +
     * 20MHz@2600(B7)". Entries with too few fields are skipped without notice.
     */
    public static String parseScell(String value) {
        String result = "";
        if (value.equals("undefined") || TextUtils.isEmpty(value)) {
            return result;
        }
        String[]lteScells = value.split(";");
        for (String scell: lteScells) {
            if (!TextUtils.isEmpty(scell)) {
                String[] split = scell.split(",");
                if (split.length > S_CELL_INFO_MIN_LENGTH && !TextUtils.isEmpty(split[3]) && !TextUtils.isEmpty(split[5])) {
                    result += " + " + split[5] + "MHz" + "@" + findFreq(split[3]);
                }
            }
        }
        return  result;
    }
    /**
     * Returns "" for a band missing from the table, otherwise the table value plus "(B<band>)",
     * e.g. "8" gives "900(B8)". Each key visited is printed to standard output.
     */
    private static String findFreq(String band) {
        Iterator<String> it = LTE_FREQUENCY_CODE.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            System.out.println("key= " + key + " and value= " + LTE_FREQUENCY_CODE.get(key));
            if (key.equals(band)) {
                return LTE_FREQUENCY_CODE.get(key) + "(B" + key + ")";
            }
        }
        return "";
    }

    /**
     * Same entry format and checks as parseScell, but appends field 3 unchanged with no table
     * lookup, e.g. " + 78" for an entry whose fourth field is "78".
     */
    public static String parse5gScell(String value) {
        String result = "";
        if (value.equals("undefined") || TextUtils.isEmpty(value)) {
            return result;
        }
        String[]lteScells = value.split(";");
        for (String scell: lteScells) {
            if (!TextUtils.isEmpty(scell)) {
                String[] split = scell.split(",");
                if (split.length > S_CELL_INFO_MIN_LENGTH && !TextUtils.isEmpty(split[3]) && !TextUtils.isEmpty(split[5])) {
                    result += " + " + split[3];
                }
            }
        }
        return  result;
    }
}
