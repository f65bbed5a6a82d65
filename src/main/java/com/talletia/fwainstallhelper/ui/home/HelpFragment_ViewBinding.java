/*
 * Hooks five clickable layouts of a HelpFragment, two device-type entries and three install-type
 * entries, to the fragment's single onClick. That handler receives the tapped view and so has to
 * tell the entries apart by it. Each view is kept in its own field here because the fragment gets
 * no field for it, and unbind needs the view to detach its listener. unbind may run only once, and
 * a second call throws.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.fwainstallwizard.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  private View layoutDeviceTypeBle;

  private View layoutDeviceTypeWifi;

  private View layoutInstallType1;

  private View layoutInstallType2;

  private View layoutInstallType3;

  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_device_type_ble, "method 'onClick'");
    layoutDeviceTypeBle = view;
    // Each listener is debouncing, so a fast double tap on one entry, or taps on two entries in
    // quick succession, reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device_type_wifi, "method 'onClick'");
    layoutDeviceTypeWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_install_type_1, "method 'onClick'");
    layoutInstallType1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_install_type_2, "method 'onClick'");
    layoutInstallType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_install_type_3, "method 'onClick'");
    layoutInstallType3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed in the same order they were set, and after this the layouts no longer
    // reference the fragment.
    layoutDeviceTypeBle.setOnClickListener(null);
    layoutDeviceTypeBle = null;
    layoutDeviceTypeWifi.setOnClickListener(null);
    layoutDeviceTypeWifi = null;
    layoutInstallType1.setOnClickListener(null);
    layoutInstallType1 = null;
    layoutInstallType2.setOnClickListener(null);
    layoutInstallType2 = null;
    layoutInstallType3.setOnClickListener(null);
    layoutInstallType3 = null;
  }
}
