/*
 * Holds a snapshot of mobile network state as public fields that callers read and write directly.
 * Text fields start at "- -", so an unfilled value shows as a placeholder. The two readiness flags
 * and mIsLteCaNetwork start false.
 */
package com.talletia.fwainstallhelper.devicemanager.deviceinfo;

public class MobileNetworkInfo {
    public boolean mSimCardReady = false;
    public boolean mMobileNetworkReady = false;
    public String mNetworkProvider = "- -";
    public String mAPN = "- -";
    public String mMobileNetworkType = "- -";
    public String mEarfcn = "- -";
    public String mPci = "- -";

    public String mRsrp = "- -";
    public String mSinr = "- -";
    public String mRsrq = "- -";
    public String mRssi = "- -";
    public String mBand = "- -";

    public String mLteBand = "- -";
    public String mSinr_lte = "- -";
    public String mSinr_ecio = "- -";
    public String mRsrp_lte = "- -";
    public String mSinr_5g = "- -";
    public String mRsrp_5g = "- -";
    /**
     * Unlike the other text fields, this one starts empty rather than "- -", so an unset value
     * prints as nothing.
     */
    public String mSignal_quality = "";
    public String mlteEarfcn = "- -";
    public String m5gEarfcn = "- -";
    public String mltePci = "- -";
    public String m5gPci = "- -";
    public String mlteCa = "- -";
    public String mlteCellId = "- -";
    public String m5gCellId = "- -";
    public String mRscp = "- -";

    public String mLteCaPcellBand = "- -";
    public String mLteCaPcellBandwidth = "- -";

    public String mLteMultiCaScell = "- -";
    public String mNegotiationSpeed = "- -";
    public String mNetSelectMode = "- -";
    public String m5gMultiCaScell = "- -";
    public boolean mIsLteCaNetwork = false;

    @Override
    public String toString() {
        // Prints only some of the fields. The LTE- and 5G-specific earfcn, pci, cell id and CA
        // fields, mRscp, the primary-cell band fields and mIsLteCaNetwork do not appear in the log
        // text.
        return "mSimCardReady= " + mSimCardReady
                + " mMobileNetworkReady= " + mMobileNetworkReady
                + " mNetworkProvider= " + mNetworkProvider
                + " mAPN= " + mAPN
                + " mMobileNetworkType= " + mMobileNetworkType
                + " mEarfcn= " + mEarfcn
                + " mPci= " + mPci
                + " mRsrp= " + mRsrp
                + " mSinr= " + mSinr
                + " mRsrq= " + mRsrq
                + " mRssi= " + mRssi
                + " mBand= " + mBand
                + " mLteBand= " + mLteBand
                + " mSinr_lte= " + mSinr_lte
                + " mSinr_ecio= " + mSinr_ecio
                + " mRsrp_lte= " + mRsrp_lte
                + " mSinr_5g= " + mSinr_5g
                + " mRsrp_5g= " + mRsrp_5g
                + " mSignal_quality= " + mSignal_quality
                + " mNegotiationSpeed= " + mNegotiationSpeed
                + " mNetSelectMode=" + mNetSelectMode;
    }
}
