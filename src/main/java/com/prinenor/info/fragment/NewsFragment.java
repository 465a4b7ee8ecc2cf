/*
 * Shows a news feed screen: a horizontal row of category tabs, a search box, an ad banner and a
 * paged list of news items loaded from the server. Creating the view first fetches the tabs with
 * sort_news, which selects the first tab and calls refreshList. Tab clicks, search edits,
 * pull-to-refresh and re-showing the fragment also call refreshList, which resets the startid
 * cursor and reloads page one through list_news. When the list's load-more footer shows,
 * loadMoreList fetches the next page from the cursor the last response returned. The selected tab
 * and the trimmed search text are read again on every request, so each page matches the current
 * filter.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.prinenor.info.R;
import com.prinenor.info.activity.WebviewActivity;
import com.prinenor.info.adapter.NewsAdapter;
import com.prinenor.info.adapter.SortHorAdapter;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.bean.AdImgBean;
import com.prinenor.info.bean.ListNewsResBean;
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

public class NewsFragment extends BaseFragment {
    @BindView(R.id.rv_sort)
    RecyclerView rv_sort;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    @BindView(R.id.bannerView)
    MZBannerView<AdImgBean> mNormalBanner;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.iv_totop)
    ImageView iv_totop;
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    private SortHorAdapter mSortHorAdapter;
    private NewsAdapter newsAdapter;
    private List<SortBean> sortBeanList;
    /**
     * Paging cursor sent as "startid": refreshList sets it to 0, each successful response replaces
     * it with the server's next value, and -1 means the feed has no more items.
     */
    private int startid;
    private SmoothScrollLayoutManager smoothScrollLayoutManager;
    /**
     * The two marker values passed to list_news; only refreshType clears the adapter and rebuilds
     * the banner, while loadType appends.
     */
    private final String refreshType = "refreshType";
    private final String loadType = "loadType";
    private Context mContext;
    /**
     * Inflated root kept for the fragment's lifetime, so the setup in onCreateView runs only on
     * the first call and later calls reuse the same views and data.
     */
    private View view;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate, bind and load only once, so returning to this fragment keeps its list, scroll
        // position and cursor instead of refetching everything.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_news, container, false);
            ButterKnife.bind(this, view);
            initTitleBar();
            initData();
            initRecyclerView();
            sort_news();
        }
        // A reused view may still be attached to the container from an earlier pass, and a view
        // with a parent cannot be added again, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initTitleBar() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // Top margin equal to the status bar height keeps the title bar below the status bar.
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);
        titleBar.setLayoutParams(layoutParams);
    }

    private void initData() {
        sortBeanList = new ArrayList<>();
        mSortHorAdapter = new SortHorAdapter(mContext, sortBeanList);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_sort.setLayoutManager(centerLayoutManager);
        rv_sort.setAdapter(mSortHorAdapter);
        // A tab click centers that tab in the row and reloads page one for the newly selected
        // category.
        mSortHorAdapter.setOnItemClickListener(position -> {
            centerLayoutManager.smoothScrollToPosition(rv_sort, new RecyclerView.State(), position);
            refreshList();
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while there is text, and each edit schedules its
                // own page-one reload, so typing a word triggers one reload per keystroke.
                iv_search_clear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                refreshList();
            }
        });
        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL covers the Enter key from a hardware keyboard; either action hides the
            // keyboard and reloads, and returning true marks the action as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_NULL) {
                InputMethodManager imm = (InputMethodManager) edt_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                refreshList();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page one whenever the fragment becomes visible again after being hidden.
        if (!hidden) {
            refreshList();
        }
    }

    @OnClick({R.id.iv_subscribe, R.id.iv_search, R.id.iv_search_clear, R.id.iv_totop})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_subscribe:
                // Opens the subscription page in the web view, with the stored auth token passed
                // in the query string.
                WebviewActivity.start(mContext, "https://app.portal.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=subscribe_news");
                break;
            case R.id.iv_search:
                refreshList();
                break;
            case R.id.iv_search_clear:
                edt_search.setText("");
                break;
            case R.id.iv_totop:
                // Scrolls back to the first item through the same layout manager the list uses.
                smoothScrollLayoutManager.smoothScrollToPosition(recyclerView.getRecyclerView(), null, 0);
                break;
        }
    }

    private void initRecyclerView() {
        newsAdapter = new NewsAdapter(mContext);
        smoothScrollLayoutManager = new SmoothScrollLayoutManager(mContext);
        recyclerView.setLayoutManager(smoothScrollLayoutManager);
        recyclerView.setAdapter(newsAdapter);
        // Both showing and tapping the load-more footer fetch the next page from the current
        // startid.
        newsAdapter.setMore(R.layout.easyrecyclerview_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadMoreList();
            }

            @Override
            public void onMoreClick() {
                loadMoreList();
            }
        });
        newsAdapter.setNoMore(R.layout.easyrecyclerview_nomore);
        recyclerView.setRefreshListener(() -> refreshList());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The back-to-top button is hidden while the user drags and, once scrolling stops,
                // shown only if the first visible item is not position 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItemPosition == 0) {
                        iv_totop.setVisibility(View.GONE);
                    } else {
                        iv_totop.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    iv_totop.setVisibility(View.GONE);
                }
            }
        });
    }

    private void sort_news() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        HttpUtil.getInstance().getRequestData(Api.sort_news, params, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseResponse<SortIndexResBean> sortBeanBaseResponse = DataUtils.getGson().fromJson(result, new TypeToken<BaseResponse<SortIndexResBean>>() {
                    }.getType());
                    // The shared list is refilled in place because the tab adapter holds this same
                    // list instance.
                    sortBeanList.clear();
                    sortBeanList.addAll(sortBeanBaseResponse.getData().getTab());
                    // The first tab becomes selected before the first news load, so list_news has
                    // a category to send; an empty tab list throws here, is caught below and no
                    // news load happens.
                    sortBeanList.get(0).setSelect(true);
                    mSortHorAdapter.notifyDataSetChanged();
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ViewUtil.showCenterToast(mContext, msg);
            }
        });
    }

    private void refreshList() {
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        // The spinner shows at once, while the cursor reset and the request wait 500 ms; several
        // triggers inside that time each post their own request.
        recyclerView.postDelayed(() -> {
            startid = 0;
            list_news(refreshType);
        }, 500);
    }

    private void loadMoreList() {
        list_news(loadType);
    }

    private void list_news(final String type) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Category id of the currently selected tab, read from the tab adapter at request time.
        params.put("tid", mSortHorAdapter.getSelectId());
        params.put("keyword", edt_search.getText().toString().trim());
        params.put("startid", startid);
        HttpUtil.getInstance().getRequestData(Api.list_news, params, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseResponse<ListNewsResBean> listNewsResBeanBaseResponse = DataUtils.getGson().fromJson(result, new TypeToken<BaseResponse<ListNewsResBean>>() {
                    }.getType());
                    // Stored before the items are added, so the next loadMoreList continues from
                    // where this page ended.
                    startid = listNewsResBeanBaseResponse.getData().getStartid();
                    // A refresh clears the old items and rebuilds the banner from this response; a
                    // load-more only appends.
                    if (type.equals(refreshType)) {
                        newsAdapter.clear();
                        setBanner(listNewsResBeanBaseResponse.getData().getAdimg());
                    }
                    newsAdapter.addAll(listNewsResBeanBaseResponse.getData().getList());
                    // Adding an empty batch after the last page lets the adapter's more/no-more
                    // footer logic register that nothing further arrived, so the no-more layout
                    // set in initRecyclerView can show.
                    if (startid == -1) { //没有数据了
                        newsAdapter.addAll(new ArrayList<>());
                    }
                    // When the response carries a non-empty notice URL, it is opened in the web
                    // view after every successful page, load-more included.
                    if (!TextUtils.isEmpty(listNewsResBeanBaseResponse.getData().getNoticeurl())) {
                        WebviewActivity.start(mContext, listNewsResBeanBaseResponse.getData().getNoticeurl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the parse-failure and network-failure paths turn the refresh spinner
                    // off here.
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ViewUtil.showCenterToast(mContext, msg);
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void setBanner(List<AdImgBean> adimg) {
        // With no ads the banner is hidden and the old pages and click listener are left as they
        // were.
        if (adimg.size() == 0) {
            mNormalBanner.setVisibility(View.GONE);
            return;
        }
        mNormalBanner.setVisibility(View.VISIBLE);
        // The click listener reads from this call's list, so a page position maps to the ad at the
        // same index.
        mNormalBanner.setBannerPageClickListener((view, position) -> {
            WebviewActivity.start(mContext, adimg.get(position).getUrl());
        });
        mNormalBanner.setCanLoop(true);
        mNormalBanner.setIndicatorVisible(true);
        mNormalBanner.setPages(adimg, BannerViewHolder::new);
        mNormalBanner.start();
    }

    /**
     * Page holder for the banner: createView inflates the page and keeps its image view, which
     * onBindView then fills with the ad's image.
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
            // Loads the ad image with a 1000 ms cross-fade into the view captured by createView.
            Glide.with(context).load(data.getImg()).crossFade(1000).into(mImageView);
        }
    }
}
