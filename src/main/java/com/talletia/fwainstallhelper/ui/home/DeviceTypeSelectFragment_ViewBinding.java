/*
 * Makes three device-type layouts in a DeviceTypeSelectFragment clickable, each routed to the
 * fragment's single onClick with the tapped view. The views are kept here so unbind can detach the
 * listeners. Only listeners are set, so there are no fragment fields for unbind to clear.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.fwainstallhelper.R;

public class DeviceTypeSelectFragment_ViewBinding implements Unbinder {
  private DeviceTypeSelectFragment target;

  private View layoutBleDevice;

  private View layoutWifiDevice;

  private View layoutWifi268Device;

  public DeviceTypeSelectFragment_ViewBinding(final DeviceTypeSelectFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id throws at bind time with this description, so a choice
    // cannot be left silently without a listener.
    view = Utils.findRequiredView(source, R.id.layout_ble_device, "method 'onClick'");
    layoutBleDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wifi_device, "method 'onClick'");
    layoutWifiDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_268_wifi_device, "method 'onClick'");
    layoutWifi268Device = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTypeSelectFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops the layouts from calling back into the fragment after unbind.
    layoutBleDevice.setOnClickListener(null);
    layoutBleDevice = null;
    layoutWifiDevice.setOnClickListener(null);
    layoutWifiDevice = null;
    layoutWifi268Device.setOnClickListener(null);
    layoutWifi268Device = null;
  }
}
