/*
 * Binds the DeviceInfoFragment's signal and status views to a supplied root view and sends their
 * events back to the fragment. Both clickable views call the one onClick with the tapped view, and
 * both notification check boxes call the one onCheckedChanged with the box and its new state, so
 * the fragment tells the sources apart by the view it receives. The four views that carry
 * listeners are also kept here, so unbind can detach them after clearing the fragment's fields.
 * Lookups run in order, and a missing or mistyped view stops construction with an exception.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.fwainstallhelper.R;
import com.talletia.fwainstallhelper.ui.widget.SignalLevelIndicator;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  private DeviceInfoFragment target;

  /**
   * Each of the four fields below keeps one view that has a listener, so unbind can remove it
   * without reading the fragment's already-cleared fields.
   */
  private View tvSeeDetailView;

  private View cbAppNotificationView;

  private View cbRouterNotificationView;

  private View btDetectionView;

  public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
    this.target = target;

    View view;
    // These containers are fetched as plain View with no type check, so any widget type in the
    // layout is accepted for them.
    target.mLayoutDeviceNotReady = Utils.findRequiredView(source, R.id.layout_device_not_ready, "field 'mLayoutDeviceNotReady'");
    target.mIconDeviceNotReadyState = Utils.findRequiredViewAsType(source, R.id.icon_device_not_ready_state, "field 'mIconDeviceNotReadyState'", ImageView.class);
    target.mTvDeviceNotReadyState = Utils.findRequiredViewAsType(source, R.id.tv_device_not_ready_state, "field 'mTvDeviceNotReadyState'", TextView.class);
    target.mLayoutDeviceReady = Utils.findRequiredView(source, R.id.layout_device_ready, "field 'mLayoutDeviceReady'");
    target.mLayoutSignalDetection = Utils.findRequiredView(source, R.id.layout_signal_detection, "field 'mLayoutSignalDetection'");
    target.mInfoLte = Utils.findRequiredView(source, R.id.info_lte, "field 'mInfoLte'");
    target.mInfo5G = Utils.findRequiredView(source, R.id.info_5G, "field 'mInfo5G'");
    target.mTvSinr = Utils.findRequiredViewAsType(source, R.id.tv_sinr, "field 'mTvSinr'", TextView.class);
    target.mTvRsrp = Utils.findRequiredViewAsType(source, R.id.tv_rsrp, "field 'mTvRsrp'", TextView.class);
    target.mTvSinr_5G = Utils.findRequiredViewAsType(source, R.id.tv_sinr_5g, "field 'mTvSinr_5G'", TextView.class);
    target.mTvRsrp_5G = Utils.findRequiredViewAsType(source, R.id.tv_rsrp_5g, "field 'mTvRsrp_5G'", TextView.class);
    target.mTvNoService = Utils.findRequiredViewAsType(source, R.id.no_service_tips, "field 'mTvNoService'", TextView.class);
    // The description names both the field and the handler, so a failed lookup reports which
    // binding needed the view. The same view is then cast to TextView and given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_see_detail, "field 'mTvSeeDetail' and method 'onClick'");
    target.mTvSeeDetail = Utils.castView(view, R.id.tv_see_detail, "field 'mTvSeeDetail'", TextView.class);
    tvSeeDetailView = view;
    // A debouncing listener drops a repeat tap until it re-enables itself, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSignalLevelIndicator = Utils.findRequiredViewAsType(source, R.id.signal_level_indicator, "field 'mSignalLevelIndicator'", SignalLevelIndicator.class);
    // Check-box changes are not debounced. Every change of checked state, including one made from
    // code through setChecked, reaches onCheckedChanged, with p1 as the new state.
    view = Utils.findRequiredView(source, R.id.checkbox_app_notification, "field 'mCbAppNotification' and method 'onCheckedChanged'");
    target.mCbAppNotification = Utils.castView(view, R.id.checkbox_app_notification, "field 'mCbAppNotification'", CheckBox.class);
    cbAppNotificationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Shares onCheckedChanged with the app notification box, so the handler has to compare p0 with
    // each box to know which one changed.
    view = Utils.findRequiredView(source, R.id.checkbox_router_notification, "field 'mCbRouterNotification' and method 'onCheckedChanged'");
    target.mCbRouterNotification = Utils.castView(view, R.id.checkbox_router_notification, "field 'mCbRouterNotification'", CheckBox.class);
    cbRouterNotificationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Like see-detail, this button ends in the shared onClick, so the two are told apart only by
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.bt_detection, "field 'mBtDetection' and method 'onClick'");
    target.mBtDetection = Utils.castView(view, R.id.bt_detection, "field 'mBtDetection'", Button.class);
    btDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinearlayoutInfo = Utils.findRequiredViewAsType(source, R.id.linearlayout_info, "field 'mLinearlayoutInfo'", LinearLayout.class);
    target.mRelativeLayout3g = Utils.findRequiredViewAsType(source, R.id.info_3g, "field 'mRelativeLayout3g'", RelativeLayout.class);
    target.mTextViewRscp = Utils.findRequiredViewAsType(source, R.id.tv_rscp, "field 'mTextViewRscp'", TextView.class);
    target.mTexeViewNetworkType = Utils.findRequiredViewAsType(source, R.id.textview_network_type, "field 'mTexeViewNetworkType'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoFragment target = this.target;
    // Throws on a second unbind, because the first one nulls target before doing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding on to views from a hierarchy it
    // has unbound.
    target.mLayoutDeviceNotReady = null;
    target.mIconDeviceNotReadyState = null;
    target.mTvDeviceNotReadyState = null;
    target.mLayoutDeviceReady = null;
    target.mLayoutSignalDetection = null;
    target.mInfoLte = null;
    target.mInfo5G = null;
    target.mTvSinr = null;
    target.mTvRsrp = null;
    target.mTvSinr_5G = null;
    target.mTvRsrp_5G = null;
    target.mTvNoService = null;
    target.mTvSeeDetail = null;
    target.mSignalLevelIndicator = null;
    target.mCbAppNotification = null;
    target.mCbRouterNotification = null;
    target.mBtDetection = null;
    target.mLinearlayoutInfo = null;
    target.mRelativeLayout3g = null;
    target.mTextViewRscp = null;
    target.mTexeViewNetworkType = null;

    // Detaching the listeners removes the views' links back to the fragment, so they no longer
    // call into it once it is unbound.
    tvSeeDetailView.setOnClickListener(null);
    tvSeeDetailView = null;
    ((CompoundButton) cbAppNotificationView).setOnCheckedChangeListener(null);
    cbAppNotificationView = null;
    ((CompoundButton) cbRouterNotificationView).setOnCheckedChangeListener(null);
    cbRouterNotificationView = null;
    btDetectionView.setOnClickListener(null);
    btDetectionView = null;
  }
}
