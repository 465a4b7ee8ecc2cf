/*
 * Connects SupplyFragment's fields to views in its inflated layout by id and routes clicks on
 * seven views to onViewClick. Each lookup fails with an error naming the field or method when the
 * id is missing from the layout. Click views are kept in fields so unbind can detach their
 * listeners; unbind also nulls the fragment's view fields and drops the target, after which a
 * second call throws.
 */
package com.prinenor.info.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.prinenor.info.R;
import com.prinenor.info.views.banner.MZBannerView;

/**
 * Built once per bind against a fragment and its root view; unbind may run only once.
 */
public class SupplyFragment_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound flag: unbind sets it to null and checks it first.
   */
  private SupplyFragment target;

  /**
   * Views that got click listeners, kept only so unbind can remove them.
   */
  private View viewIvSearch;
  private View viewIvTotop;
  private View viewIvSearchClear;
  private View viewIvSell;
  private View viewIvSubscribe;
  private View viewIvToAd;
  private View viewIvBuy;

  /**
   * source is the fragment's root view; every lookup searches under it.
   */
  public SupplyFragment_ViewBinding(final SupplyFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    // Looked up untyped first, then cast, because the view is needed both as a typed field and as
    // a click target.
    view = Utils.findRequiredView(source, R.id.iv_sell, "field 'iv_sell' and method 'onViewClick'");
    target.iv_sell = Utils.castView(view, R.id.iv_sell, "field 'iv_sell'", ImageView.class);
    viewIvSell = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_buy, "field 'iv_buy' and method 'onViewClick'");
    target.iv_buy = Utils.castView(view, R.id.iv_buy, "field 'iv_buy'", ImageView.class);
    viewIvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'iv_search_clear' and method 'onViewClick'");
    target.iv_search_clear = Utils.castView(view, R.id.iv_search_clear, "field 'iv_search_clear'", ImageView.class);
    viewIvSearchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.rv_sort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rv_sort'", RecyclerView.class);
    target.mNormalBanner = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mNormalBanner'", MZBannerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_totop, "field 'iv_totop' and method 'onViewClick'");
    target.iv_totop = Utils.castView(view, R.id.iv_totop, "field 'iv_totop'", ImageView.class);
    viewIvTotop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // iv_subscribe, iv_search and iv_toAd have no fields in the fragment; they are bound only for
    // clicks.
    view = Utils.findRequiredView(source, R.id.iv_subscribe, "method 'onViewClick'");
    viewIvSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClick'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toAd, "method 'onViewClick'");
    viewIvToAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SupplyFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view references drops them from the fragment.
    target.titleBar = null;
    target.iv_sell = null;
    target.iv_buy = null;
    target.edt_search = null;
    target.iv_search_clear = null;
    target.rv_sort = null;
    target.mNormalBanner = null;
    target.recyclerView = null;
    target.iv_totop = null;

    // Detach the listeners so these views no longer call into the fragment.
    viewIvSell.setOnClickListener(null);
    viewIvSell = null;
    viewIvBuy.setOnClickListener(null);
    viewIvBuy = null;
    viewIvSearchClear.setOnClickListener(null);
    viewIvSearchClear = null;
    viewIvTotop.setOnClickListener(null);
    viewIvTotop = null;
    viewIvSubscribe.setOnClickListener(null);
    viewIvSubscribe = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvToAd.setOnClickListener(null);
    viewIvToAd = null;
  }
}
