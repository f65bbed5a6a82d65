/*
 * Fills seven TextView fields of a DeviceInfoDetailFragment from a given root view and clears them
 * in unbind. Each lookup is required and typed: if an id is missing from the layout or its view is
 * not a TextView, construction throws and no later field is set. After unbind the fragment must
 * not use these fields, since they are null.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.fwainstallwizard.R;

public class DeviceInfoDetailFragment_ViewBinding implements Unbinder {
  private DeviceInfoDetailFragment target;

  public DeviceInfoDetailFragment_ViewBinding(DeviceInfoDetailFragment target, View source) {
    this.target = target;

    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_device_model, "field 'mTvModel'", TextView.class);
    target.mTvImei = Utils.findRequiredViewAsType(source, R.id.tv_imei, "field 'mTvImei'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'mTvIp'", TextView.class);
    target.mTvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'mTvMac'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvConnectedDevice = Utils.findRequiredViewAsType(source, R.id.tv_connected_cable_device, "field 'mTvConnectedDevice'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoDetailFragment target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second one throws instead
    // of quietly passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvModel = null;
    target.mTvImei = null;
    target.mTvSn = null;
    target.mTvIp = null;
    target.mTvMac = null;
    target.mTvVersion = null;
    target.mTvConnectedDevice = null;
  }
}
