/*
 * Routes taps on the connect button of a NoDeviceFragment to its onClick, and unbind removes that
 * listener. The fragment holds no reference to the button, so the view is kept here.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.fwainstallhelper.R;

public class NoDeviceFragment_ViewBinding implements Unbinder {
  private NoDeviceFragment target;

  private View btConnect;

  public NoDeviceFragment_ViewBinding(final NoDeviceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_connect, "method 'onClick'");
    btConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoDeviceFragment target = this.target;
    // The first unbind nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btConnect.setOnClickListener(null);
    btConnect = null;
  }
}
