/*
 * Wires AdminInfoActivity's annotated fields and its click handler. The constructor looks up each
 * required view in the source view and stores it in the target's fields. Clicks on the back icon
 * and the logout button go through a debouncing listener to onViewClick. The one-argument
 * constructor uses the activity window's decor view as the source. unbind clears the target, its
 * fields and both listeners.
 */
package com.prinenor.info.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinenor.info.R;

public class AdminInfoActivity_ViewBinding implements Unbinder {
  private AdminInfoActivity target;

  /**
   * These two views are kept only so unbind can detach their click listeners.
   */
  private View ivLeftView;
  private View btnLogoutView;

  public AdminInfoActivity_ViewBinding(AdminInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdminInfoActivity_ViewBinding(final AdminInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClick'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClick'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdminInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so the clearing below runs at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.title_txt = null;
    target.tv_account = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}
