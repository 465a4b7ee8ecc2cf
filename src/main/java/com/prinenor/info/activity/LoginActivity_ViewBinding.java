/*
 * Binds the LoginActivity layout's views to the activity's fields and sends clicks from fourteen
 * views to the one onViewClick handler. unbind undoes the binding. The constructor finds each
 * required view by id under the given root and casts the views that have a field. It also keeps
 * every clickable view in a private field so unbind can later remove its listener without looking
 * the view up again. unbind may run once after the constructor; a second call throws.
 */
package com.prinenor.info.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinenor.info.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private LoginActivity target;

  /**
   * These fields hold each view that got a click listener, including views with no activity field
   * (register, reset password, agreement and the rest), so unbind can detach every listener.
   */
  private View codeLoginView;
  private View pwdLoginView;
  private View validCodeButtonView;
  private View phoneClearView;
  private View pwdToggleView;
  private View checkView;
  private View registerView;
  private View resetPasswordView;
  private View agreementView;
  private View privacyView;
  private View signInButtonView;
  private View backView;
  private View chartIconView;
  private View chartView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the activity's whole
   * window; it has to run after the content view is set, since findRequiredView throws when an id
   * is not found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and reused both for the typed field and for the
    // listener; the description string only goes into the error message when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_codelogin, "field 'tv_codelogin' and method 'onViewClick'");
    target.tv_codelogin = Utils.castView(view, R.id.tv_codelogin, "field 'tv_codelogin'", TextView.class);
    codeLoginView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view itself, so onViewClick has to tell the views
        // apart by their id.
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwdlogin, "field 'tv_pwdlogin' and method 'onViewClick'");
    target.tv_pwdlogin = Utils.castView(view, R.id.tv_pwdlogin, "field 'tv_pwdlogin'", TextView.class);
    pwdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept in a listener
    // field, because unbind only has to null the activity field.
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    target.edt_valid_code = Utils.findRequiredViewAsType(source, R.id.edt_valid_code, "field 'edt_valid_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_valid_code, "field 'btn_valid_code' and method 'onViewClick'");
    target.btn_valid_code = Utils.castView(view, R.id.btn_valid_code, "field 'btn_valid_code'", Button.class);
    validCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_phone_clear, "field 'iv_phone_clear' and method 'onViewClick'");
    target.iv_phone_clear = Utils.castView(view, R.id.iv_phone_clear, "field 'iv_phone_clear'", ImageView.class);
    phoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ll_pwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'll_pwd'", LinearLayout.class);
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_guanbi_xianshi, "field 'iv_pwd_guanbi_xianshi' and method 'onViewClick'");
    target.iv_pwd_guanbi_xianshi = Utils.castView(view, R.id.iv_pwd_guanbi_xianshi, "field 'iv_pwd_guanbi_xianshi'", ImageView.class);
    pwdToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onViewClick'");
    target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here on the views only carry a click handler and have no activity field, so nothing is
    // cast and only the listener field is kept.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "method 'onViewClick'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "method 'onViewClick'");
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chart, "method 'onViewClick'");
    chartIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chart, "method 'onViewClick'");
    chartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the null check and the field
    // clearing below act on the same activity.
    LoginActivity target = this.target;
    // A null target means unbind already ran; a repeated call is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Clearing the activity's fields drops its references to the views; any activity code that
    // touches them after unbind sees null.
    target.tv_codelogin = null;
    target.tv_pwdlogin = null;
    target.ll_code = null;
    target.edt_valid_code = null;
    target.btn_valid_code = null;
    target.edt_phone = null;
    target.iv_phone_clear = null;
    target.ll_pwd = null;
    target.edit_pwd = null;
    target.iv_pwd_guanbi_xianshi = null;
    target.iv_check = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener, which holds target.
    codeLoginView.setOnClickListener(null);
    codeLoginView = null;
    pwdLoginView.setOnClickListener(null);
    pwdLoginView = null;
    validCodeButtonView.setOnClickListener(null);
    validCodeButtonView = null;
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
    pwdToggleView.setOnClickListener(null);
    pwdToggleView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    chartIconView.setOnClickListener(null);
    chartIconView = null;
    chartView.setOnClickListener(null);
    chartView = null;
  }
}
