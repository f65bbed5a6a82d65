/*
 * The constructor keeps none of its arguments, and getStatusCode always throws
 * UnsupportedOperationException.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.update.data.UpdateStatusCode;

public class UpdateStatusInfo {
    public UpdateStatusInfo(String upgradeResult, String upgradeState, String newVersionState, String packageExist) {
    }

    public UpdateStatusCode getStatusCode() {
        throw new UnsupportedOperationException("update status is not served");
    }
}
