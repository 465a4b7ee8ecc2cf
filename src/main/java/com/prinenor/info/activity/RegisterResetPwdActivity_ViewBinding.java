/*
 * Connects RegisterResetPwdActivity's fields to views looked up by id under a root view. Clicks on
 * the code button, the submit button and the back arrow all go to onViewClick. Each lookup is
 * required: a missing id or a view of the wrong type throws, and the message names the field.
 * unbind clears the target first, then the seven fields, then the three listeners, so a repeated
 * call throws immediately.
 */
package com.prinenor.info.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinenor.info.R;

public class RegisterResetPwdActivity_ViewBinding implements Unbinder {
  private RegisterResetPwdActivity target;

  private View ivLeftView;
  private View validCodeButtonView;
  private View submitView;

  public RegisterResetPwdActivity_ViewBinding(RegisterResetPwdActivity target) {
    // The decor view is the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterResetPwdActivity_ViewBinding(final RegisterResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.edt_valid_code = Utils.findRequiredViewAsType(source, R.id.edt_valid_code, "field 'edt_valid_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_valid_code, "field 'btn_valid_code' and method 'onViewClick'");
    target.btn_valid_code = Utils.castView(view, R.id.btn_valid_code, "field 'btn_valid_code'", Button.class);
    // Kept apart from the field so unbind can still reach the view after the target's fields have
    // been nulled.
    validCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread has moved on, so a
    // rapid double tap on submit sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back arrow has no field and is bound only for its click. ivLeftView is its only
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterResetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.title_txt = null;
    target.edt_phone = null;
    target.edt_valid_code = null;
    target.btn_valid_code = null;
    target.edit_pwd = null;
    target.btn_submit = null;

    validCodeButtonView.setOnClickListener(null);
    validCodeButtonView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
