/*
 * Connects IndexFragment to its layout. The constructor looks up each bound id in source, fills
 * the fragment's view fields, and makes four clickable views forward clicks to onViewClick; unbind
 * reverses all of this. DebouncingOnClickListener drops clicks that arrive right after one has
 * been handled. Each lookup throws if its id is absent or its view has the wrong type, and the
 * message names the field or method.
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

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners; iv_subscribe and
   * iv_search have no fragment field and exist only as click targets.
   */
  private View ivSearchClearView;

  private View ivTotopView;

  private View ivSubscribeView;

  private View ivSearchView;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so its listener can be attached after the lookup.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    target.rv_sort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rv_sort'", RecyclerView.class);
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    // This view is both a bound field and a click source, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'iv_search_clear' and method 'onViewClick'");
    target.iv_search_clear = Utils.castView(view, R.id.iv_search_clear, "field 'iv_search_clear'", ImageView.class);
    ivSearchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mNormalBanner = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mNormalBanner'", MZBannerView.class);
    view = Utils.findRequiredView(source, R.id.iv_totop, "field 'iv_totop' and method 'onViewClick'");
    target.iv_totop = Utils.castView(view, R.id.iv_totop, "field 'iv_totop'", ImageView.class);
    ivTotopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    // Looked up only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.iv_subscribe, "method 'onViewClick'");
    ivSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClick'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A second call throws, because the first call clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, and removing the listeners
    // stops the views from reaching the fragment.
    target.titleBar = null;
    target.rv_sort = null;
    target.edt_search = null;
    target.iv_search_clear = null;
    target.mNormalBanner = null;
    target.iv_totop = null;
    target.recyclerView = null;

    ivSearchClearView.setOnClickListener(null);
    ivSearchClearView = null;
    ivTotopView.setOnClickListener(null);
    ivTotopView = null;
    ivSubscribeView.setOnClickListener(null);
    ivSubscribeView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
