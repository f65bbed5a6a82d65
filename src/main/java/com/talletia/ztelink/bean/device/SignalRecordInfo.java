/*
 * Stores one record string, fixed at construction; there is no getter.
 */
package com.talletia.ztelink.bean.device;

public class SignalRecordInfo {
    private final String detectRecord;

    public SignalRecordInfo(String detectRecord) {
        this.detectRecord = detectRecord;
    }
}
