/*
 * Holds the view references of one record row, looked up once when the holder is created. It also
 * holds a RecordItemDetails instance that the adapter updates with the bound position, so the
 * selection library can map a touched row to its key. The fields are package-private because
 * SignalRecordAdapter reads and writes them directly while binding.
 */
package com.talletia.fwainstallhelper.ui.home.recordAssist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.R;
import androidx.recyclerview.widget.RecyclerView;

public class SignalRecordVH extends RecyclerView.ViewHolder {
    /**
     * One instance per holder, reused across rebinds; only its position changes.
     */
    private RecordItemDetails details;
    TextView mTitle;
    TextView mSummary;
    TextView mSuggestionLabel;
    TextView mQuality;
    ImageView mImageViewExpand;
    /**
     * The detail section that the expand icon shows and hides.
     */
    LinearLayout mLinearLayoutInfo;
    TextView mEarfcn;
    TextView mEarfcn5g;
    TextView mPci;
    TextView mPci5g;
    TextView mRsrp;
    TextView mRsrp5g;
    TextView mSinr;
    TextView mSinr5g;
    TextView mCellId;
    TextView mCa;
    /**
     * The 4G and 5G blocks, shown or hidden according to the record's network type.
     */
    LinearLayout mLL4g;
    LinearLayout mLL5g;
    /**
     * These labels get different text for the bg_BG locale and a smaller size for Portuguese
     * locales.
     */
    TextView mSinrLabel;
    TextView mSinrLabel5g;
    TextView mRsrpLabel;
    TextView mRsrpLabel5g;

    /**
     * Returns the same instance every time, so the adapter's position write is what
     * getSelectionKey reports.
     */
    RecordItemDetails getItemDetails() {
        return details;
    }

    public SignalRecordVH(View view) {
        super(view);
        mTitle = view.findViewById(R.id.title);
        mSummary = view.findViewById(com.talletia.fwainstallwizard.R.id.summary);
        mSuggestionLabel = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_suggestion_label);
        mQuality = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal_level);
        mImageViewExpand = view.findViewById(com.talletia.fwainstallwizard.R.id.iv_expand);
        mLinearLayoutInfo = view.findViewById(com.talletia.fwainstallwizard.R.id.ll_detail_info);
        mEarfcn = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_earfcn_value);
        mEarfcn5g = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_earfcn_value_5g);
        mPci = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_pci_value);
        mPci5g = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_pci_value_5g);
        mRsrp = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal_value);
        mRsrp5g = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal_value_5g);
        mSinr = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal_quality_value);
        mSinr5g = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal_quality_value_5g);
        mCellId = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_cell_id_value);
        mCa = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_ca_value);
        mLL4g = view.findViewById(com.talletia.fwainstallwizard.R.id.ll_4g);
        mLL5g = view.findViewById(com.talletia.fwainstallwizard.R.id.ll_5g);
        mSinrLabel = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal_quality);
        mSinrLabel5g = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal_quality_5g);
        mRsrpLabel = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal);
        mRsrpLabel5g = view.findViewById(com.talletia.fwainstallwizard.R.id.tv_signal_5g);

        // Created with position -1, which stays until the first bind.
        details = new RecordItemDetails();
    }
}
