/*
 * Binds eighteen views of a SignalDetectionDetailFragment: text fields for provider, APN, network
 * type, earfcn, pci, rsrp, sinr, cell id and CA, a parallel set of 5G values, the cell-id, 5G and
 * CA container layouts, and a signal level indicator. Binding only assigns fields and adds no
 * listeners, so unbind only nulls them. Every lookup is required and typed, so one missing or
 * mistyped view throws during construction and leaves the later fields unset.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.fwainstallwizard.R;
import com.talletia.fwainstallhelper.ui.widget.SignalLevelIndicator;

public class SignalDetectionDetailFragment_ViewBinding implements Unbinder {
  private SignalDetectionDetailFragment target;

  public SignalDetectionDetailFragment_ViewBinding(SignalDetectionDetailFragment target,
      View source) {
    this.target = target;

    target.mTvNetworkProvider = Utils.findRequiredViewAsType(source, R.id.tv_network_provider, "field 'mTvNetworkProvider'", TextView.class);
    target.mTvApn = Utils.findRequiredViewAsType(source, R.id.tv_apn, "field 'mTvApn'", TextView.class);
    target.mTvNetworkType = Utils.findRequiredViewAsType(source, R.id.tv_network_type, "field 'mTvNetworkType'", TextView.class);
    target.mTvEarfcn = Utils.findRequiredViewAsType(source, R.id.tv_earfcn, "field 'mTvEarfcn'", TextView.class);
    target.mTvPci = Utils.findRequiredViewAsType(source, R.id.tv_pci, "field 'mTvPci'", TextView.class);
    target.mTvRsrp = Utils.findRequiredViewAsType(source, R.id.tv_rsrp, "field 'mTvRsrp'", TextView.class);
    target.mTvSinr = Utils.findRequiredViewAsType(source, R.id.tv_sinr, "field 'mTvSinr'", TextView.class);
    target.mTvCellId = Utils.findRequiredViewAsType(source, R.id.tv_cell_id, "field 'mTvCellId'", TextView.class);
    target.mTvCa = Utils.findRequiredViewAsType(source, R.id.tv_ca, "field 'mTvCa'", TextView.class);
    // The cell-id row and the 5G and CA blocks are bound as LinearLayout containers, apart from
    // the TextViews inside them that hold the values.
    target.mLLCellId = Utils.findRequiredViewAsType(source, R.id.ll_cell_id, "field 'mLLCellId'", LinearLayout.class);
    // The 5G text fields use their own ids, separate from the matching fields above, so the two
    // sets are filled independently.
    target.mTv5gEarfcn = Utils.findRequiredViewAsType(source, R.id.tv_5g_earfcn, "field 'mTv5gEarfcn'", TextView.class);
    target.mTv5gPci = Utils.findRequiredViewAsType(source, R.id.tv_5g_pci, "field 'mTv5gPci'", TextView.class);
    target.mTv5gRsrp = Utils.findRequiredViewAsType(source, R.id.tv_5g_rsrp, "field 'mTv5gRsrp'", TextView.class);
    target.mTv5gSinr = Utils.findRequiredViewAsType(source, R.id.tv_5g_sinr, "field 'mTv5gSinr'", TextView.class);
    target.mTv5gCellId = Utils.findRequiredViewAsType(source, R.id.tv_5g_cell_id, "field 'mTv5gCellId'", TextView.class);
    target.mLayout5g = Utils.findRequiredViewAsType(source, R.id.layout_5g, "field 'mLayout5g'", LinearLayout.class);
    target.mLayoutCa = Utils.findRequiredViewAsType(source, R.id.layout_ca, "field 'mLayoutCa'", LinearLayout.class);
    target.mSignalLevelIndicator = Utils.findRequiredViewAsType(source, R.id.signal_level_indicator, "field 'mSignalLevelIndicator'", SignalLevelIndicator.class);
  }

  @Override
  public void unbind() {
    SignalDetectionDetailFragment target = this.target;
    // A second unbind throws here, since the first one nulled target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later update from the fragment that touches these fields would hit null, so
    // updates must stop once unbind is called.
    target.mTvNetworkProvider = null;
    target.mTvApn = null;
    target.mTvNetworkType = null;
    target.mTvEarfcn = null;
    target.mTvPci = null;
    target.mTvRsrp = null;
    target.mTvSinr = null;
    target.mTvCellId = null;
    target.mTvCa = null;
    target.mLLCellId = null;
    target.mTv5gEarfcn = null;
    target.mTv5gPci = null;
    target.mTv5gRsrp = null;
    target.mTv5gSinr = null;
    target.mTv5gCellId = null;
    target.mLayout5g = null;
    target.mLayoutCa = null;
    target.mSignalLevelIndicator = null;
  }
}
