/*
 * Binds six IndicateLight widgets of an IndicateLightFragment from a supplied root view: three
 * signal lights plus the network, LAN and power lights. unbind clears them again. None of them
 * gets a listener, so binding is only field assignment, and unbind only nulls the fields.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.fwainstallwizard.R;
import com.talletia.fwainstallhelper.ui.widget.IndicateLight;

public class IndicateLightFragment_ViewBinding implements Unbinder {
  private IndicateLightFragment target;

  public IndicateLightFragment_ViewBinding(IndicateLightFragment target, View source) {
    this.target = target;

    // Each lookup also checks the type, so a layout id that points at a view other than
    // IndicateLight throws here.
    target.mLightSigTop = Utils.findRequiredViewAsType(source, R.id.light_signal_top, "field 'mLightSigTop'", IndicateLight.class);
    target.mLightSigMid = Utils.findRequiredViewAsType(source, R.id.light_signal_mid, "field 'mLightSigMid'", IndicateLight.class);
    target.mLightSigBelow = Utils.findRequiredViewAsType(source, R.id.light_signal_below, "field 'mLightSigBelow'", IndicateLight.class);
    target.mLightNet = Utils.findRequiredViewAsType(source, R.id.light_network, "field 'mLightNet'", IndicateLight.class);
    target.mLightLan = Utils.findRequiredViewAsType(source, R.id.light_lan, "field 'mLightLan'", IndicateLight.class);
    target.mLightPower = Utils.findRequiredViewAsType(source, R.id.light_power, "field 'mLightPower'", IndicateLight.class);
  }

  @Override
  public void unbind() {
    IndicateLightFragment target = this.target;
    // Throws if unbind was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightSigTop = null;
    target.mLightSigMid = null;
    target.mLightSigBelow = null;
    target.mLightNet = null;
    target.mLightLan = null;
    target.mLightPower = null;
  }
}
