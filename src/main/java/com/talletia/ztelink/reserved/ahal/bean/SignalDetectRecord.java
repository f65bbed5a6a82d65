/*
 * Holds one record string with a plain getter and setter; it is null until set.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class SignalDetectRecord {
    private String detectRecord;

    public String getDetectRecord() {
        return detectRecord;
    }

    public void setDetectRecord(String detectRecord) {
        this.detectRecord = detectRecord;
    }
}
