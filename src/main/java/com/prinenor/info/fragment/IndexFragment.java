/*
 * Home screen fragment that shows a category tab row, a searchable paged list and an image banner.
 * sort_index loads the tabs and then calls refreshList. refreshList and loadMoreList both go
 * through list_index, which sends the selected tab id, the trimmed search text and the startid
 * cursor, then keeps the cursor the server returns. Tab taps, text edits, the search key and
 * button, pull to refresh, re-showing the fragment and EventBus events all reload the first page.
 * The inflated view is cached, so setup and EventBus registration run once per instance.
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
import com.prinenor.info.adapter.IndexListAdapter;
import com.prinenor.info.adapter.SortHorAdapter;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.bean.AdImgBean;
import com.prinenor.info.bean.EventBusBean;
import com.prinenor.info.bean.EventTag;
import com.prinenor.info.bean.ListIndexResBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment {
    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.rv_sort)
    RecyclerView rv_sort;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.bannerView)
    MZBannerView<AdImgBean> mNormalBanner;
    @BindView(R.id.iv_totop)
    ImageView iv_totop;
    /**
     * This is the same list object the tab adapter was given, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<SortBean> sortBeanList;
    private SortHorAdapter mSortHorAdapter;
    private SmoothScrollLayoutManager smoothScrollLayoutManager;
    /**
     * Cached root view; once it is non-null, later onCreateView calls skip all setup and reuse it.
     */
    private View view;
    private Context mContext;
    /**
     * Paging cursor sent as startid: it is set to 0 before each first-page request and then to the
     * value the server returns, with -1 marking the last page.
     */
    private int startid;
    private IndexListAdapter indexListAdapter;


    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate so it is already set when the setup in onCreateView uses it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while no view is cached, so EventBus registration happens once and pairs
        // with the unregister in onDestroy.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_index, container, false);
            ButterKnife.bind(this, view);
            EventBus.getDefault().register(this);
            initTitleBar();
            initData();
            initRecyclerView();
            sort_index();
        }
        // A cached view can still be attached to an earlier container, and a view may have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    private void initTitleBar() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // A top margin equal to the status bar height moves the title bar down by that height.
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);
        titleBar.setLayoutParams(layoutParams);
    }

    private void initData() {
        sortBeanList = new ArrayList<>();
        mSortHorAdapter = new SortHorAdapter(mContext, sortBeanList);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_sort.setLayoutManager(centerLayoutManager);
        rv_sort.setAdapter(mSortHorAdapter);
        // Centers the tapped tab and reloads; the request reads the selected id from the adapter
        // when it runs, 500 ms later.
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
                // The clear icon shows only while there is text. Every edit schedules its own
                // delayed refresh, including clearing through iv_search_clear, so typing three
                // characters posts three reloads.
                iv_search_clear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                refreshList();
            }
        });
        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            // 0 is IME_ACTION_UNSPECIFIED and is accepted along with the search action; returning
            // true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) edt_search.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of whichever view in the activity
                // currently has focus.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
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
        // Reloads the first page each time the fragment is shown again after being hidden.
        if (!hidden) {
            refreshList();
        }
    }

    /**
     * A single handler serves four views and tells them apart by id; IndexFragment_ViewBinding
     * attaches it to exactly these ids.
     */
    @OnClick({R.id.iv_search_clear, R.id.iv_totop, R.id.iv_search, R.id.iv_subscribe})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_subscribe:
                // Opens the subscription page in WebviewActivity, passing the stored token and a
                // fixed tag as query parameters.
                WebviewActivity.start(mContext, "https://app.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=subscribe_index");
                break;
            case R.id.iv_search_clear:
                // Emptying the field reaches refreshList through the TextWatcher, not through a
                // direct call.
                edt_search.setText("");
                break;
            case R.id.iv_totop:
                // Smoothly scrolls the inner RecyclerView back to the first item.
                smoothScrollLayoutManager.smoothScrollToPosition(recyclerView.getRecyclerView(), null, 0);
                break;
            case R.id.iv_search:
                refreshList();
                break;
        }
    }

    private void initRecyclerView() {
        indexListAdapter = new IndexListAdapter(mContext);
        smoothScrollLayoutManager = new SmoothScrollLayoutManager(mContext);
        recyclerView.setLayoutManager(smoothScrollLayoutManager);
        recyclerView.setAdapter(indexListAdapter);

        // Both showing and tapping the more footer fetch the next page, starting from the current
        // startid.
        indexListAdapter.setMore(R.layout.easyrecyclerview_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadMoreList();
            }

            @Override
            public void onMoreClick() {
                loadMoreList();
            }
        });

        // This footer appears once the adapter is told no more data follows; see the empty addAll
        // in list_index.
        indexListAdapter.setNoMore(R.layout.easyrecyclerview_nomore);
        recyclerView.setRefreshListener(() -> refreshList());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The to-top button hides as soon as a drag starts; once scrolling stops, it
                // reappears unless the first visible item is position 0.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (firstVisibleItemPosition == 0) {
                        iv_totop.setVisibility(View.GONE);
                    } else {
                        iv_totop.setVisibility(View.VISIBLE);
                    }
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    iv_totop.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Loads the tabs, selects the first one and reloads the list. An empty tab list makes get(0)
     * throw, the catch prints the error, and no list request is made.
     */
    private void sort_index() {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        HttpUtil.getInstance().getRequestData(Api.sort_index, param, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseResponse<SortIndexResBean> response = DataUtils.getGson().fromJson(result,
                            new TypeToken<BaseResponse<SortIndexResBean>>() {
                            }.getType());
                    sortBeanList.clear();
                    sortBeanList.addAll(response.getData().getTab());
                    sortBeanList.get(0).setSelect(true);
                    mSortHorAdapter.notifyDataSetChanged();
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure only a toast is shown, and the existing tabs stay as they were.
                ViewUtil.showCenterToast(mContext, msg);
            }

        });
    }

    private void refreshList() {
        // The spinner starts at once, while the cursor reset and the first-page request run 500 ms
        // later in the posted task.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        recyclerView.postDelayed(() -> {
            startid = 0;
            list_index("refreshType");
        }, 500);


    }

    /**
     * Continues from the cursor stored by the last successful response.
     */
    private void loadMoreList() {
        list_index("loadType");
    }

    /**
     * type is "refreshType" for a first page or "loadType" for later pages, and only the first
     * clears the list and rebuilds the banner. Example: a refresh sends startid 0, the server
     * answers 20, and the next load more sends 20; an answer of -1 ends paging.
     */
    private void list_index(final String type) {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("tid", mSortHorAdapter.getSelectId());
        param.put("keyword", edt_search.getText().toString().trim());
        param.put("startid", startid);
        HttpUtil.getInstance().getRequestData(Api.list_index, param, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseResponse<ListIndexResBean> response = DataUtils.getGson().fromJson(result,
                            new TypeToken<BaseResponse<ListIndexResBean>>() {
                            }.getType());
                    // Stored before the remaining steps, so the next request uses the new cursor
                    // even if one of those steps throws.
                    startid = response.getData().getStartid();
                    if (type.equals("refreshType")) {
                        indexListAdapter.clear();
                        setBanner(response.getData().getAdimg());
                    }
                    indexListAdapter.addAll(response.getData().getList());
                    if (startid == -1) {
                        // An empty batch is how the adapter learns the data has ended, so the
                        // nomore footer replaces the more footer.
                        indexListAdapter.addAll(new ArrayList<>());
                    }
                    // Any response that carries a notice URL, whether first page or not, opens
                    // that URL in WebviewActivity.
                    if (!TextUtils.isEmpty(response.getData().getNoticeurl())) {
                        WebviewActivity.start(mContext, response.getData().getNoticeurl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or display errors are printed and the refresh spinner is stopped.
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ViewUtil.showCenterToast(mContext, msg);
                // A network failure shows the message and stops the spinner, leaving the list
                // unchanged.
                recyclerView.setRefreshing(false);
            }

        });
    }

    /**
     * 设置 Banner
     * 无数据时隐藏 banner
     */
    private void setBanner(List<AdImgBean> adImgBeans) {
        // An empty list hides the banner and returns without touching its earlier pages.
        if (adImgBeans.size() == 0) {
            mNormalBanner.setVisibility(View.GONE);
            return;
        }
        mNormalBanner.setVisibility(View.VISIBLE);
        // The click handler indexes into the list passed to this call, so positions match the
        // latest banner data.
        mNormalBanner.setBannerPageClickListener((view, position) -> WebviewActivity.start(mContext, adImgBeans.get(position).getUrl()));
        mNormalBanner.setCanLoop(true);
        mNormalBanner.setIndicatorVisible(true);
        // The factory returns a fresh BannerViewHolder on each call.
        mNormalBanner.setPages(adImgBeans, () -> new BannerViewHolder());
        mNormalBanner.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventBusBean eventBusBean) {
        // One tag reloads the tabs, which in turn refreshes the list; the other tag refreshes only
        // the list.
        if (eventBusBean.getTag() == EventTag.nativeUpdateIndexSort) {
            sort_index();
        } else if (eventBusBean.getTag() == EventTag.update_index_list) {
            refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what the first onCreateView registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Banner page holder: createView inflates banner_item and keeps its image view, and onBindView
     * loads the page's image into it with a 1000 ms cross-fade.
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
        public void onBindView(Context context, int i, AdImgBean imgBean) {
            Glide.with(context).load(imgBean.getImg()).crossFade(1000).into(mImageView);
        }
    }


}
