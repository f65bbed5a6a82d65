/*
 * Provides static validators for user-entered network and device values, such as SSIDs, passwords,
 * APNs, PINs, IP addresses and netmasks, plus MD5 hex hashing and a user-agent string. Most
 * validators are a single whole-string regular expression, and some add leading or trailing checks
 * or numeric range checks through checkRange. Every validator except isIpaddressEmpty dereferences
 * its argument, so null throws NullPointerException. agentInfo stays empty until initAgentInfo
 * succeeds, and getAgentInfo then returns it.
 */
package com.talletia.ztelink.reserved.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.security.MessageDigest;
import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

    private static String agentInfo = "";

    public static boolean isSsidValid(String ssid) {
        // Rejects a leading or trailing space before the pattern is tried; an empty string also
        // ends here, since lastIndexOf gives -1 and length - 1 is -1.
        if (ssid.indexOf(" ") == 0 || (ssid.lastIndexOf(" ") == ssid.length() - 1)) {
            return false;
        }
        if (ssid.matches("^[0-9a-zA-Z!#\\(\\)\\+\\-\\.\\/%=\\?@\\^_\\{|\\}~\\x20]{1,32}$")) {
            return true;
        }
        return false;
    }

    public static boolean isFileNameValid(String fileName) {
        // Needs at least one character and none of / : * ? " < > |; matches applies the pattern to
        // the whole string.
        if (fileName.matches("[^\\/:*?\"<>|]+$")) {
            return true;
        }
        return false;
    }

    public static boolean isHotspotPasswordValid(String password) {
        // The * quantifier accepts the empty string, there is no length limit, and space is not
        // allowed.
        if (password.matches("^[0-9a-zA-Z!#\\(\\)\\+\\-\\.\\/%=\\?@\\^_\\{|\\}~]*$")) {
            return true;
        }
        return false;
    }

    public static boolean isApnProfileNameValid(String profileName) {
        if (profileName
                .matches("^[0-9a-zA-Z\\.!#\\(\\)\\*\\+%\\-=\\?@\\[\\]\\^_\\{\\}\\|~:, ]{1,30}$")) {
            return true;
        }
        return false;
    }

    public static boolean isApnValid(String apn) {
        // A dot or hyphen at either end is rejected, and the empty string also returns false here
        // because -1 equals length - 1.
        if (apn.indexOf(".") == 0 || (apn.lastIndexOf(".") == apn.length() - 1)
                || (apn.indexOf("-") == 0) || apn.lastIndexOf("-") == apn.length() - 1) {
            return false;
        }
        if (apn.matches("^[0-9a-zA-Z\\.-]{1,64}$")) {
            return true;
        }
        return false;
    }

    public static boolean isPppUsernameValid(String ppUsername) {
        // Empty is accepted; the literal sequence ($) is refused even though each of its
        // characters is allowed on its own.
        if (ppUsername.matches("^[0-9a-zA-Z!#$&()*\\+,\\-\\.\\/%:;<=>?@\\[\\]^_\\{|\\}~ ]*$") &&
                ppUsername.indexOf("($)") == -1) {
            return true;
        }
        return false;
    }

    public static boolean isPppPasswordValid(String pppPassword) {
        if (pppPassword.matches("^[0-9a-zA-Z!#$&()*\\+,\\-\\.\\/%:;<=>?@\\[\\]^_\\{|\\}~ ]*$") &&
                pppPassword.indexOf("($)") == -1) {
            return true;
        }
        return false;
    }

    public static boolean isHostNameValid(String nickName) {
        if (nickName.indexOf(" ") == 0 || (nickName.lastIndexOf(" ") == nickName.length() - 1)) {
            return false;
        }
        // 1 to 24 characters, none of them from the excluded set, which includes the full-width
        // yen sign.
        if (nickName.matches("^[^\\*$/\\[&:,;<>'\"\\\\`\\]￥]{1,24}$")) {
            return true;
        }
        return false;
    }

    public static boolean isPinValid(String pin) {
        if (pin.matches("^[0-9]{4,8}$")) {
            return true;
        }
        return false;
    }

    public static boolean isPukValid(String puk) {
        if (puk.matches("^[0-9]{8}$")) {
            return true;
        }
        return false;
    }

    public static boolean isPhoneNumberValid(String number) {
        // A plus sign is allowed only as the first character: +8613800000000 passes and 1+2 fails;
        // the empty string fails because one character is required.
        if (number.matches("^[0-9#\\*\\+pe\\?][0-9#\\*pe\\?]{0,}$")) {
            return true;
        }
        return false;
    }

    public static boolean isEmailValid(String email) {
        // The final labels must be 2 or 3 letters or digits, so a.b@c-d.com passes but an address
        // ending in .info fails.
        if (email.matches("^\\w+(-\\w+)*(\\.\\w+)*@\\w+(-\\w+)*(\\.[\\da-zA-Z]{2,3})+$")) {
            return true;
        }
        return false;
    }

    public static String ListToString(List list, char separator) {
        StringBuilder stringBuilder = new StringBuilder();
        // The separator follows every element, including the last: [a, b] with ',' gives "a,b,",
        // and an empty list gives "".
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i)).append(separator);
        }
        return stringBuilder.toString();
    }

    public static boolean isIpaddressEmpty(String ip) {
        if (null == ip || ip.isEmpty()) {
            return true;
        }
        switch (ip) {
            case "0.0.0.0":
            case "::":
            case "0::0":
                return true;
            default:
                return false;
        }
    }

    public static boolean isIpValid(String address) {
        if (address.matches("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$")) {
            String[] sub = address.split("\\.");
            if (checkRange(sub[0], 1, 223) && checkRange(sub[1], 0, 255) && checkRange(sub[2], 0, 255)
                    && checkRange(sub[3], 1, 254)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isDmzIpValid(String address) {
        if (address.matches("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$")) {
            String[] sub = address.split("\\.");
            // Same as isIpValid except that the first octet may go up to 255.
            if (checkRange(sub[0], 1, 255) && checkRange(sub[1], 0, 255) && checkRange(sub[2], 0, 255)
                    && checkRange(sub[3], 1, 254)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isLanIpValid(String address) {
        if (address.matches("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$")) {
            String[] sub = address.split("\\.");
            // Same ranges as isIpValid, but the 127 loopback first octet is also excluded.
            if (checkRange(sub[0], 1, 223) && !checkRange(sub[0], 127, 127) && checkRange(sub[1], 0, 255) && checkRange(sub[2], 0, 255)
                    && checkRange(sub[3], 1, 254)) {
                return true;
            }
            return false;
        }
        return false;
    }

    private static boolean checkRange(String src, int lowRange, int highRange) {
        try {
            int value = Integer.parseInt(src, 10);
            if (value <= highRange && value >= lowRange) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isGatewayValid(String ip, String mask, String gateway) {
        String ipSubNet = applyMask(ip, mask);
        String gatewaySubnet = applyMask(mask, gateway);
        return ipSubNet.equals(gatewaySubnet);
    }

    private static String applyMask(String addr, String mask) {
        String[] addrElements = addr.split("\\.");
        String[] maskElements = mask.split("\\.");
        // Mismatched lengths are cut to the shorter one, and an octet that fails to parse is
        // skipped rather than failing, so the two strings may compare equal on fewer octets.
        int length = Math.min(addrElements.length, maskElements.length);
        StringBuilder destAddress = new StringBuilder();
        for (int i = 0; i < length; i++) {
            try {
                destAddress.append(String.valueOf(Integer.parseInt(addrElements[i]) & Integer.parseInt(maskElements[i]))).append(".");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return destAddress.toString();
    }

    public static boolean isNetmaskValid(String netmask) {
        String[] elements = netmask.split("\\.");
        if (elements.length != 4) {
            return false;
        }
        int[] subnet = new int[4];
        try {
            subnet[0] = Integer.parseInt(elements[0]);
            subnet[1] = Integer.parseInt(elements[1]);
            subnet[2] = Integer.parseInt(elements[2]);
            subnet[3] = Integer.parseInt(elements[3]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        if (subnet[3] != 0) {
            if (subnet[2] == 255 && subnet[1] == 255 && subnet[0] == 255) {
                if (!isNetmaskIPValid(subnet[3])) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (subnet[2] != 0) {
            if (subnet[1] == 255 && subnet[0] == 255) {
                if (!isNetmaskIPValid(subnet[2])) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (subnet[1] != 0) {
            if (subnet[0] == 255) {
                if (!isNetmaskIPValid(subnet[1])) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            if (subnet[0] != 255) {
                return false;
            }
        }
        if ("0.0.0.0".equals(netmask) ||
                "255.255.255.255".equals(netmask)) {
            return false;
        }
        return true;
    }

    private static boolean isNetmaskIPValid(int octet) {
        switch (octet) {
            case 255:
            case 254:
            case 252:
            case 248:
            case 240:
            case 224:
            case 192:
            case 128:
            case 0:
                return true;
            default:
                return false;
        }
    }

    public static String getMD5(String sourceString) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(sourceString.getBytes("UTF-8"));
            byte[] encryption = digest.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Pads single-digit bytes so each byte yields two lowercase hex digits, giving 32
                // characters whenever hashing succeeds.
                if (Integer.toHexString(0xFF & encryption[i]).length() == 1) {
                    buf.append("0").append(Integer.toHexString(0xFF & encryption[i]));
                } else {
                    buf.append(Integer.toHexString(0xFF & encryption[i]));
                }
            }
            return buf.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void initAgentInfo(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Uses the last segment of the package name: package a.b.demo at version 1.2 gives
            // demo/1.2/ZTELinkSDK. On failure the previous value is kept.
            agentInfo = packageInfo.packageName.substring(packageInfo.packageName.lastIndexOf(".")+1) + "/" +
                    packageInfo.versionName + "/ZTELinkSDK";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAgentInfo() {
        return agentInfo;
    }

}
