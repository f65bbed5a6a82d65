/*
 * Binds three views from the record-list layout onto fields of a SignalDetectionRecordFragment in
 * the constructor and clears them in unbind. The constructor must run first, and unbind works
 * once: a second call finds target already null and throws.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.fwainstallwizard.R;

public class SignalDetectionRecordFragment_ViewBinding implements Unbinder {
  private SignalDetectionRecordFragment target;

  public SignalDetectionRecordFragment_ViewBinding(SignalDetectionRecordFragment target,
      View source) {
    this.target = target;

    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
    target.mLayoutRecordList = Utils.findRequiredView(source, R.id.layout_record_list, "field 'mLayoutRecordList'");
    // Unlike the two plain lookups above, this one also checks that the found view is a
    // RecyclerView before assigning it.
    target.mRecyclerViewRecordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'mRecyclerViewRecordList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SignalDetectionRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.mLayoutEmpty = null;
    target.mLayoutRecordList = null;
    target.mRecyclerViewRecordList = null;
  }
}
