/*
 * Binds a MarketFragment to its inflated layout. The constructor finds each view by id, casts it
 * and stores it in the fragment's fields. It also attaches debouncing click listeners that all
 * forward to onViewClick, which switches on the clicked view's id. Each clickable view is also
 * kept here so that unbind can detach its listener later. unbind clears all of these references
 * and may run only once.
 */
package com.prinenor.info.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.prinenor.info.R;
import com.prinenor.info.views.banner.MZBannerView;

public class MarketFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private MarketFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View bigTypeClick;
  private View smallTypeClick;
  private View dateClick;
  private View toTopClick;
  private View subscribeClick;
  private View noDataClick;

  public MarketFragment_ViewBinding(final MarketFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing or has the wrong type. The description
    // string names the field or method in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.rv_sort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rv_sort'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_bigType, "field 'll_bigType' and method 'onViewClick'");
    target.ll_bigType = Utils.castView(view, R.id.ll_bigType, "field 'll_bigType'", LinearLayout.class);
    bigTypeClick = view;
    // The debouncing listener ignores further clicks until the first one has been handled on the
    // main thread, so a double tap opens one dialog or popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tv_bigType = Utils.findRequiredViewAsType(source, R.id.tv_bigType, "field 'tv_bigType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_smallType, "field 'll_smallType' and method 'onViewClick'");
    target.ll_smallType = Utils.castView(view, R.id.ll_smallType, "field 'll_smallType'", LinearLayout.class);
    smallTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tv_smallType = Utils.findRequiredViewAsType(source, R.id.tv_smallType, "field 'tv_smallType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_date, "field 'll_date' and method 'onViewClick'");
    target.ll_date = Utils.castView(view, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    dateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.mNormalBanner = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mNormalBanner'", MZBannerView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_totop, "field 'iv_totop' and method 'onViewClick'");
    target.iv_totop = Utils.castView(view, R.id.iv_totop, "field 'iv_totop'", ImageView.class);
    toTopClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // iv_subscribe and tv_nodata have no field in the fragment; they are looked up only to attach
    // the click handler.
    view = Utils.findRequiredView(source, R.id.iv_subscribe, "method 'onViewClick'");
    subscribeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nodata, "method 'onViewClick'");
    noDataClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MarketFragment target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the views be released while the fragment object
    // lives on.
    target.titleBar = null;
    target.rv_sort = null;
    target.ll_bigType = null;
    target.tv_bigType = null;
    target.ll_smallType = null;
    target.tv_smallType = null;
    target.ll_date = null;
    target.tv_date = null;
    target.mNormalBanner = null;
    target.ll_nodata = null;
    target.recyclerView = null;
    target.iv_totop = null;

    // Each listener holds the fragment, so it is removed from its view before the reference is
    // dropped.
    bigTypeClick.setOnClickListener(null);
    bigTypeClick = null;
    smallTypeClick.setOnClickListener(null);
    smallTypeClick = null;
    dateClick.setOnClickListener(null);
    dateClick = null;
    toTopClick.setOnClickListener(null);
    toTopClick = null;
    subscribeClick.setOnClickListener(null);
    subscribeClick = null;
    noDataClick.setOnClickListener(null);
    noDataClick = null;
  }
}
