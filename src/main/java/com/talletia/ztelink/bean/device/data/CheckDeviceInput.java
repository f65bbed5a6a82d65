/*
 * Static checks on user input: a login password must be non-null and non-empty, and the PIN and
 * PUK checks are handed to StringUtils.
 */
package com.talletia.ztelink.bean.device.data;

import com.talletia.ztelink.reserved.utils.StringUtils;

public class CheckDeviceInput {
    public static boolean isLoginPasswordValid(String password) {
        return password != null && !password.isEmpty();
    }

    public static boolean isPinValid(String pin) {
        return StringUtils.isPinValid(pin);
    }

    public static boolean isPukValid(String puk) {
        return StringUtils.isPukValid(puk);
    }
}
