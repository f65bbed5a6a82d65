/*
 * Wires the login fragment's views to its fields and sends the password toggle's checked changes
 * and the confirm button's clicks to methods on the fragment. The constructor looks up each
 * required view in the source tree, failing if one is missing. The toggle and button views are
 * also kept in this object so that unbind can detach their listeners after nulling the fragment's
 * references. unbind can run once only, because a second call throws.
 */
package com.talletia.fwainstallhelper.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.fwainstallhelper.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept only so unbind can remove the checked-change listener set on this view.
   */
  private View toggleHidePasswordView;

  private View btConfirmView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both in the error.
    view = Utils.findRequiredView(source, R.id.toggle_hide_password, "field 'mToggleHidePassword' and method 'onCheckdChanged'");
    // castView checks the type, so the CompoundButton cast below holds, since ToggleButton is a
    // CompoundButton.
    target.mToggleHidePassword = Utils.castView(view, R.id.toggle_hide_password, "field 'mToggleHidePassword'", ToggleButton.class);
    toggleHidePasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
          CompoundButton button,
          boolean isChecked) {
        target.onCheckdChanged(button, isChecked);
      }
    });
    target.mTvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'mTvPasswordError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
    btConfirmView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so
    // onClick is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTvHeader'", TextView.class);
    target.mTvPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_password_hint, "field 'mTvPasswordHint'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeated unbind is rejected by the check above.
    this.target = null;

    target.mEtPassword = null;
    target.mToggleHidePassword = null;
    target.mTvPasswordError = null;
    target.mBtConfirm = null;
    target.mTvHeader = null;
    target.mTvPasswordHint = null;

    ((CompoundButton) toggleHidePasswordView).setOnCheckedChangeListener(null);
    toggleHidePasswordView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
