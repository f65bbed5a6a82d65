/*
 * Sets a BlueToothScanFragment's recycler view from a root view the caller passes, and unbind
 * clears it again. The fragment must call unbind only once, and the field is null after that.
 */
package com.talletia.fwainstallhelper.ui.ble;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.fwainstallwizard.R;

public class BlueToothScanFragment_ViewBinding implements Unbinder {
  private BlueToothScanFragment target;

  public BlueToothScanFragment_ViewBinding(BlueToothScanFragment target, View source) {
    this.target = target;

    target.mRecyclerViewBlueList = Utils.findRequiredViewAsType(source, R.id.bluetooth, "field 'mRecyclerViewBlueList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BlueToothScanFragment target = this.target;
    // The first unbind nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewBlueList = null;
  }
}
