/*
 * Connects an AppGuideActivity to its layout: the constructor finds the pager, the dots indicator
 * and the go button, stores them in the activity's fields and makes a click on the button call
 * setGuideDone. unbind undoes all of this, and it may run only once per binding.
 */
package com.talletia.fwainstallhelper.ui.appguide;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.fwainstallwizard.R;
import com.talletia.fwainstallhelper.ui.widget.DotsPageIndicator;

public class AppGuideActivity_ViewBinding implements Unbinder {
  private AppGuideActivity target;

  private View btGo;

  /**
   * With no root given, the window's decor view is searched, so the activity must have set its
   * content view before this constructor runs.
   */
  public AppGuideActivity_ViewBinding(AppGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppGuideActivity_ViewBinding(final AppGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", DotsPageIndicator.class);
    view = Utils.findRequiredView(source, R.id.bt_go, "field 'mBtGo' and method 'go'");
    target.mBtGo = Utils.castView(view, R.id.bt_go, "field 'mBtGo'", Button.class);
    // Kept here so unbind can still detach the click listener after the activity's field has been
    // cleared.
    btGo = view;
    // A debouncing listener ignores a repeat tap until it re-enables itself, so a quick double tap
    // runs setGuideDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGuideDone();
      }
    });
  }

  @Override
  public void unbind() {
    AppGuideActivity target = this.target;
    // target is nulled before anything else, so a second unbind call fails here instead of
    // touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mBtGo = null;

    btGo.setOnClickListener(null);
    btGo = null;
  }
}
