/*
 * Binds MainActivity's bottom bar, its five tab layouts, the red-dot text and the not-logged-in
 * panel to views under a root view. It sends clicks on the five tabs and on the login text to the
 * single onViewClick, passing the clicked view. Every lookup is required, so a layout that lacks
 * one of these ids throws at bind time, and the message names the field. The click listeners are
 * debounced. unbind undoes both the field assignments and the listeners.
 */
package com.prinenor.info.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinenor.info.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tvLoginView;
  private View llHomeView;
  private View llQuotesView;
  private View llSupplyView;
  private View llMsgView;
  private View llMineView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Using the window's decor view as the root means setContentView must already have run before
    // this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.main_bottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'main_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'll_home' and method 'onViewClick'");
    target.ll_home = Utils.castView(view, R.id.ll_home, "field 'll_home'", LinearLayout.class);
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_supply, "field 'll_supply' and method 'onViewClick'");
    target.ll_supply = Utils.castView(view, R.id.ll_supply, "field 'll_supply'", LinearLayout.class);
    llSupplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'll_msg' and method 'onViewClick'");
    target.ll_msg = Utils.castView(view, R.id.ll_msg, "field 'll_msg'", LinearLayout.class);
    llMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quotes, "field 'll_quotes' and method 'onViewClick'");
    target.ll_quotes = Utils.castView(view, R.id.ll_quotes, "field 'll_quotes'", LinearLayout.class);
    llQuotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'll_mine' and method 'onViewClick'");
    // ll_mine is a RelativeLayout, unlike the other tabs. castView throws if the view with this id
    // has a different type.
    target.ll_mine = Utils.castView(view, R.id.ll_mine, "field 'll_mine'", RelativeLayout.class);
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_dot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tv_dot'", TextView.class);
    target.ll_notLogin = Utils.findRequiredViewAsType(source, R.id.ll_notLogin, "field 'll_notLogin'", LinearLayout.class);
    // tv_login is bound only for its click. No field on the target holds it, so tvLoginView is the
    // only reference unbind can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_bottom = null;
    target.ll_home = null;
    target.ll_supply = null;
    target.ll_msg = null;
    target.ll_quotes = null;
    target.ll_mine = null;
    target.tv_dot = null;
    target.ll_notLogin = null;

    // Each anonymous listener captures target. Removing the listeners stops the views from keeping
    // the activity reachable after unbind.
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llSupplyView.setOnClickListener(null);
    llSupplyView = null;
    llMsgView.setOnClickListener(null);
    llMsgView = null;
    llQuotesView.setOnClickListener(null);
    llQuotesView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
