/*
 * Shows a searchable, paged list of sell or buy listings with a horizontal category strip and an
 * ad banner. The selected state of the sell and buy icons is the shared mode flag. sort_index
 * fetches the category tabs for that mode, then refreshList resets the startid cursor and calls
 * list_sell or list_buy, whose response replaces the adapter contents and the banner. loadMoreList
 * appends the next page, starting from the cursor the previous response returned. Category taps,
 * search edits, the search action, pull-to-refresh and the fragment being shown again all lead to
 * refreshList, so views must be bound and both adapters built before any request is sent.
 */
package com.prinenor.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.prinenor.info.R;
import com.prinenor.info.activity.WebviewActivity;
import com.prinenor.info.adapter.SortHorAdapter;
import com.prinenor.info.adapter.SupplyAdapter;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.bean.AdImgBean;
import com.prinenor.info.bean.ListBuyResBean;
import com.prinenor.info.bean.ListSellResBean;
import com.prinenor.info.bean.SortBean;
import com.prinenor.info.bean.SortIndexResBean;
import com.prinenor.info.manager.CenterLayoutManager;
import com.prinenor.info.manager.SmoothScrollLayoutManager;
import com.prinenor.info.retrofit.Api;
import com.prinenor.info.retrofit.BaseResponse;
import com.prinenor.info.retrofit.HttpUtil;
import com.prinenor.info.retrofit.NetCallBack;
import com.prinenor.info.utils.DataUtils;
import com.prinenor.info.utils.ViewUtil;
import com.prinenor.info.utils.sys.ScreenUtil;
import com.prinenor.info.views.banner.MZBannerView;
import com.prinenor.info.views.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps its inflated view across view re-creation, so the bound fields, adapters and loaded list
 * live as long as the fragment instance.
 */
public class SupplyFragment extends BaseFragment {
    @BindView(R.id.iv_sell)
    ImageView iv_sell;
    @BindView(R.id.iv_buy)
    ImageView iv_buy;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.rv_sort)
    RecyclerView rv_sort;
    /**
     * Category tab adapter; its getSelectId supplies the tid filter for every list request.
     */
    private SortHorAdapter mSortHorAdapter;
    /**
     * Backing list shared with mSortHorAdapter; sort_index refills it in place so the adapter sees
     * the new tabs without being replaced.
     */
    private List<SortBean> sortBeanList;
    /**
     * Activity context used for adapters, toasts, web view launches and the status bar height.
     */
    private Context mContext;
    /**
     * Kept as a field so the to-top button can scroll the main list smoothly.
     */
    private SmoothScrollLayoutManager smoothScrollLayoutManager;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.iv_totop)
    ImageView iv_totop;
    private SupplyAdapter supplyAdapter;
    /**
     * Cached root view that onCreateView returns again instead of inflating a new one.
     */
    private View view;

    @BindView(R.id.bannerView)
    MZBannerView<AdImgBean> mNormalBanner;
    /**
     * Paging cursor: 0 for the first page, then whatever the last response returned; -1 means no
     * more pages.
     */
    private int startid;

    //加载类型
    private final String refreshType = "refreshType";
    /**
     * Tags passed to list_sell and list_buy: refreshType clears the list and rebuilds the banner,
     * loadType only appends, compared with equals.
     */
    private final String loadType = "loadType";


    /**
     * Returns an instance with an empty arguments bundle; no arguments are read back.
     */
    public static SupplyFragment newInstance() {
        SupplyFragment fragment = new SupplyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so it is available before the view is built.
        mContext = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //复用已创建的视图
        if (view == null) {
            // Inflate, bind and initialise only the first time; later calls return the same view
            // with its loaded list and scroll position.
            view = inflater.inflate(R.layout.fragment_supply, container, false);
            ButterKnife.bind(this, view);
            initTitleBar();
            initData();
            initRecyclerView();
            // Runs last because its response calls refreshList, which needs supplyAdapter and the
            // list set up by initRecyclerView.
            sort_index();
        }

        // A reused view can still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initTitleBar() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // A top margin equal to the status bar height pushes the title bar below the status bar.
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);
        titleBar.setLayoutParams(layoutParams);
    }

    private void initData() {
        // Sell is the default mode, matching setSell_buy_type("sell") in initRecyclerView.
        iv_sell.setSelected(true);
        iv_buy.setSelected(false);

        sortBeanList = new ArrayList<>();
        mSortHorAdapter = new SortHorAdapter(mContext, sortBeanList);
        CenterLayoutManager mCenterLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_sort.setLayoutManager(mCenterLayoutManager);
        rv_sort.setAdapter(mSortHorAdapter);

        // Tapping a tab centres it in the strip and reloads the list for the newly selected
        // category.
        mSortHorAdapter.setOnItemClickListener(position -> {
            mCenterLayoutManager.smoothScrollToPosition(rv_sort, new RecyclerView.State(), position);
            refreshList();
        });

        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                // Every edit, including clearing through iv_search_clear, toggles the clear icon
                // and schedules a refresh with the new keyword.
                iv_search_clear.setVisibility(TextUtils.isEmpty(cs.toString()) ? View.GONE : View.VISIBLE);
                refreshList();
            }
        });


        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL covers the Enter key from a hardware keyboard, which reports no IME action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                InputMethodManager imm = (InputMethodManager) edt_search.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hide the keyboard before reloading; returning true consumes the action so the
                // editor does nothing further.
                imm.hideSoftInputFromWindow(
                        getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                refreshList();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reload each time the fragment is shown again after being hidden.
        if (!hidden) {
            refreshList();
        }
    }

    @OnClick({R.id.iv_buy, R.id.iv_sell, R.id.iv_search, R.id.iv_search_clear, R.id.iv_totop,R.id.iv_subscribe,R.id.iv_toAd})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // The mode icons are selected before sort_index, because it picks the sell or buy tab
            // endpoint from iv_buy's selected state.
            case R.id.iv_buy:
                supplyAdapter.setSell_buy_type("buy");
                iv_sell.setSelected(false);
                iv_buy.setSelected(true);
                sort_index();
                break;
            case R.id.iv_sell:
                iv_sell.setSelected(true);
                iv_buy.setSelected(false);
                supplyAdapter.setSell_buy_type("sell");
                sort_index();
                break;
            case R.id.iv_search:
                refreshList();
                break;
            case R.id.iv_search_clear:
                // No refresh here: clearing the text fires afterTextChanged, which hides this icon
                // and refreshes.
                edt_search.setText("");
                break;
            case R.id.iv_totop:
                // Scrolls back to the first item; the scroll listener hides this button once the
                // list stops at position 0.
                smoothScrollLayoutManager.smoothScrollToPosition(recyclerView.getRecyclerView(), null, 0);
                break;
            case R.id.iv_subscribe:
                // Subscribe and publish pages open in a web view whose address carries the auth
                // token and a tag for the current mode; with neither icon selected nothing opens.
                if (iv_buy.isSelected()) {
                    WebviewActivity.start(mContext, "https://app.infohub.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=subscribe_buy");
                } else if (iv_sell.isSelected()) {
                    WebviewActivity.start(mContext, "https://app.infohub.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=subscribe_sell");
                }
                break;
            case R.id.iv_toAd:
                if (iv_buy.isSelected()) {
                    WebviewActivity.start(mContext, "https://app.infohub.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=pubbuy");
                } else if (iv_sell.isSelected()) {
                    WebviewActivity.start(mContext, "https://app.infohub.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=pubsell");
                }
                break;
            default:
                break;
        }
    }

    //装配列表
    private void initRecyclerView() {
        supplyAdapter = new SupplyAdapter(mContext);
        supplyAdapter.setSell_buy_type("sell");
        smoothScrollLayoutManager = new SmoothScrollLayoutManager(mContext);
        recyclerView.setLayoutManager(smoothScrollLayoutManager);
        // Divider of height 5 between items, with none drawn after the last one.
        DividerDecoration dividerDecoration = new DividerDecoration(0, 5, 0, 0);
        dividerDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(supplyAdapter);
        // The more footer loads the next page both when it scrolls into view and when tapped.
        supplyAdapter.setMore(R.layout.easyrecyclerview_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadMoreList();
            }

            @Override
            public void onMoreClick() {
                loadMoreList();
            }
        });
        // Shown once the adapter learns there are no more pages, which list_sell and list_buy
        // signal with an empty addAll.
        supplyAdapter.setNoMore(R.layout.easyrecyclerview_nomore);
        recyclerView.setRefreshListener(() -> refreshList());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = layoutManager.findFirstVisibleItemPosition(); //获取列表可视化的第一个条目的索引
                // Example: stopping with item 12 first visible shows the to-top button, stopping
                // at item 0 hides it, and any drag hides it until the next stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //列表已经停止滚动了
                    if (pos == 0) {
                        iv_totop.setVisibility(View.GONE);
                    } else {
                        iv_totop.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { //列表开始被拖动
                    iv_totop.setVisibility(View.GONE);
                }
            }
        });
    }

    //获取排序
    private void sort_index() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Endpoint follows the mode: buy tabs when iv_buy is selected, sell tabs otherwise.
        String url = Api.sort_sell;
        if (iv_buy.isSelected()) {
            url = Api.sort_buy;
        }
        HttpUtil.getInstance().getRequestData(url, map, new NetCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    BaseResponse<SortIndexResBean> resBeanBaseResponse = DataUtils.getGson().fromJson(data, new TypeToken<BaseResponse<SortIndexResBean>>() {
                    }.getType());
                    // Refill in place, select the first tab, then reload the list so its tid
                    // matches the new tabs. An empty tab list makes get(0) throw, which the catch
                    // only logs, so the list is not refreshed then.
                    sortBeanList.clear();
                    sortBeanList.addAll(resBeanBaseResponse.getData().getTab());
                    sortBeanList.get(0).setSelect(true);
                    mSortHorAdapter.notifyDataSetChanged();
                    refreshList();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ViewUtil.showCenterToast(mContext, msg);
            }
        });
    }

    //刷新列表
    private void refreshList() {
        // Shows the spinner at once and sends the request 500 ms later; the cursor is reset to 0
        // inside the delayed task, just before the first-page request.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        recyclerView.postDelayed(() -> {
            startid = 0;
            if (iv_buy.isSelected()) {
                list_buy(refreshType);
            } else if (iv_sell.isSelected()) {
                list_sell(refreshType);
            }
        }, 500);
    }

    /**
     * Sends no reset, so the request continues from the startid the last response left.
     */
    private void loadMoreList() {
        if (iv_buy.isSelected()) {
            list_buy(loadType);
        } else if (iv_sell.isSelected()) {
            list_sell(loadType);
        }
    }

    //供应列表
    private void list_sell(final String type) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Filters: selected category id, trimmed search text and the paging cursor.
        map.put("tid", mSortHorAdapter.getSelectId());
        map.put("keyword", edt_search.getText().toString().trim());
        map.put("startid", startid);
        HttpUtil.getInstance().getRequestData(Api.list_sell, map, new NetCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    BaseResponse<ListSellResBean> response = DataUtils.getGson().fromJson(data, new TypeToken<BaseResponse<ListSellResBean>>() {
                    }.getType());
                    // Stores the server's next cursor, which the end-of-data check below and the
                    // next loadMoreList both read.
                    startid = response.getData().getStartid();
                    // A refresh replaces the list and the banner; a load-more only appends.
                    if (type.equals(refreshType)) {
                        supplyAdapter.clear();
                        setBanner(response.getData().getAdimg());
                    }
                    supplyAdapter.addAll(response.getData().getList());
                    //没有更多数据
                    if (startid == -1) {
                        // Adding an empty list tells the adapter the data has ended, so it shows
                        // the no-more footer instead of loading again.
                        supplyAdapter.addAll(new ArrayList<>());
                    }
                    // A non-empty notice URL in any response, page loads included, opens in a web
                    // view.
                    if (!TextUtils.isEmpty(response.getData().getNoticeurl())) {
                        WebviewActivity.start(mContext, response.getData().getNoticeurl());
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    // A parse or binding error stops the spinner but leaves the current list as it
                    // was.
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ViewUtil.showCenterToast(mContext, msg);
                recyclerView.setRefreshing(false);
            }
        });
    }

    //求购列表
    private void list_buy(final String type) {
        // Mirrors list_sell against the buy endpoint, with the same filters, cursor handling and
        // refresh or append rules.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("tid", mSortHorAdapter.getSelectId());
        map.put("keyword", edt_search.getText().toString().trim());
        map.put("startid", startid);
        HttpUtil.getInstance().getRequestData(Api.list_buy, map, new NetCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    BaseResponse<ListBuyResBean> response = DataUtils.getGson().fromJson(data, new TypeToken<BaseResponse<ListBuyResBean>>() {
                    }.getType());
                    startid = response.getData().getStartid();
                    if (type.equals(refreshType)) {
                        supplyAdapter.clear();
                        setBanner(response.getData().getAdimg());
                    }
                    supplyAdapter.addAll(response.getData().getList());
                    //没有更多数据
                    if (startid == -1) {
                        supplyAdapter.addAll(new ArrayList<>());
                    }
                    if (!TextUtils.isEmpty(response.getData().getNoticeurl())) {
                        WebviewActivity.start(mContext, response.getData().getNoticeurl());
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ViewUtil.showCenterToast(mContext, msg);
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void setBanner(final List<AdImgBean> list) {
        // An empty list hides the banner and returns early; otherwise the click listener indexes
        // into this same list, so tapping page i opens list.get(i)'s URL.
        if (list.size() == 0) {
            mNormalBanner.setVisibility(View.GONE);
            return;
        } else {
            mNormalBanner.setVisibility(View.VISIBLE);
            mNormalBanner.setBannerPageClickListener((view1, i) -> {
                WebviewActivity.start(mContext, list.get(i).getUrl());
            });
        }
        //设置是否循环播放
        mNormalBanner.setCanLoop(true);
        //设置指示器是否可见
        mNormalBanner.setIndicatorVisible(true);
        //设置页面
        mNormalBanner.setPages(list, BannerViewHolder::new);
        mNormalBanner.start();
    }

    /**
     * Holds one banner page's image view: createView inflates the item and keeps the image, and
     * onBindView loads that page's ad into it.
     */
    static class BannerViewHolder implements MZViewHolder<AdImgBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBindView(Context context, int position, AdImgBean data) {
            // Loads the ad image with a 1000 ms cross-fade.
            Glide.with(context).load(data.getImg()).crossFade(1000).into(mImageView);
        }
    }
}
