/*
 * Runs a market list screen with a horizontal tab row, big and small category filters, a date
 * filter, an ad banner and a paged list. onCreateView builds the view once and calls sort_market,
 * which loads the tabs, selects the first one and starts refreshList. Tab clicks, filter picks,
 * pull-down and re-showing the fragment all go through refreshList. refreshList resets startid to
 * 0 and asks for the first page; loadMoreList sends the startid returned by the previous response,
 * so pages must be fetched in order. Each refresh response also rebuilds the category popups and
 * the banner.
 */
package com.prinenor.info.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.prinenor.info.adapter.MarketListAdapter;
import com.prinenor.info.adapter.SortHorAdapter;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.bean.AdImgBean;
import com.prinenor.info.bean.CategoryBean;
import com.prinenor.info.bean.CategorySubBean;
import com.prinenor.info.bean.ListMarketResBean;
import com.prinenor.info.bean.SortBean;
import com.prinenor.info.bean.SortIndexResBean;
import com.prinenor.info.bean.common.SelectBean;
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
import com.prinenor.info.views.widget.PopupCheckChoose;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class MarketFragment extends BaseFragment {

    @BindView(R.id.titleBar)
    LinearLayout titleBar;
    @BindView(R.id.rv_sort)
    RecyclerView rv_sort;
    @BindView(R.id.ll_bigType)
    LinearLayout ll_bigType;
    @BindView(R.id.tv_bigType)
    TextView tv_bigType;
    @BindView(R.id.ll_smallType)
    LinearLayout ll_smallType;
    @BindView(R.id.tv_smallType)
    TextView tv_smallType;
    @BindView(R.id.ll_date)
    LinearLayout ll_date;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.bannerView)
    MZBannerView<AdImgBean> mNormalBanner;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.iv_totop)
    ImageView iv_totop;

    private SortHorAdapter mSortHorAdapter;
    private List<SortBean> sortBeanList;
    private MarketListAdapter marketListAdapter;
    private View view;
    private Context mContext;
    /**
     * Paging cursor sent with each list request. It is set to 0 before a refresh and replaced by
     * the value each response returns; -1 from the server means there are no more pages.
     */
    private int startid;
    /**
     * list_market compares against this marker with equals. A refresh clears the list, rebuilds
     * the categories and banner, and updates the empty view. Any other string, such as the one
     * loadMoreList passes, is treated as load-more.
     */
    private final String refreshType = "refreshType";
    private SmoothScrollLayoutManager smoothScrollLayoutManager;
    private PopupCheckChoose bigTypePopup;
    private PopupCheckChoose smallTypePopup;
    /**
     * These lists are static, so every instance of the fragment shares them. The popups are handed
     * these same list objects, and both lists are cleared and refilled in place.
     */
    private static List<SelectBean> bigTypeSelectBeanList = new ArrayList<>();
    private static List<SelectBean> smallTypeSelectBeanList = new ArrayList<>();
    /**
     * Ids of the last chosen big and small type. Each is sent only while its label text is
     * non-empty, so clearing tv_smallType drops pid2 even though smallTypeId keeps its old value.
     */
    private int bigTypeId;
    private int smallTypeId;

    public static MarketFragment newInstance() {
        // Arguments bundle is empty; nothing is read from it.
        Bundle args = new Bundle();
        MarketFragment fragment = new MarketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached activity context, used for adapters, dialogs, toasts and starting activities.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so binding, adapter setup and the tab request
        // happen only once per fragment instance. Later calls reuse the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_market, container, false);
            ButterKnife.bind(this, view);
            initTitleBar();
            initData();
            initRecyclerView();
            sort_market();//分类读取
        }
        // A reused view may still be attached to the previous container. Detaching it first avoids
        // the exception Android throws when adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private void initTitleBar() {
        // Pushes the title bar below the status bar with a top margin. The cast requires the title
        // bar's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);
        titleBar.setLayoutParams(layoutParams);
    }

    private void initData() {
        sortBeanList = new ArrayList<>();
        mSortHorAdapter = new SortHorAdapter(mContext, sortBeanList);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_sort.setLayoutManager(centerLayoutManager);
        rv_sort.setAdapter(mSortHorAdapter);
        // A tab click centres the tapped tab and reloads from page one. list_market sends the
        // adapter's selected id as tid.
        mSortHorAdapter.setOnItemClickListener(position -> {
            centerLayoutManager.smoothScrollToPosition(rv_sort, new RecyclerView.State(), position);
            refreshList();
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the list each time the fragment is shown again after being hidden.
        if (!hidden) {
            refreshList();
        }
    }

    @OnClick({R.id.tv_nodata, R.id.ll_date,R.id.ll_smallType, R.id.ll_bigType, R.id.iv_totop, R.id.iv_subscribe})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
                Calendar mCalendar = Calendar.getInstance();
                // The picker opens on today's date each time. The chosen date is written into
                // tv_date, whose text list_market sends as dt, and then the list reloads.
                DatePickerDialog mDateDialog = new DatePickerDialog(mContext, (datePicker, year, month, dayOfMonth) -> {
                    mCalendar.set(year, month, dayOfMonth);
                    tv_date.setText(DateFormat.format("yyy-MM-dd", mCalendar));
                    refreshList();
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                mDateDialog.show();
                break;
            case R.id.ll_bigType:
                // The big-type popup is built only when a refresh response arrives, so a click
                // before that just shows a toast.
                if(bigTypePopup==null){
                    ViewUtil.showCenterToast(mContext,"未找到大类数据");
                    return;
                }
                bigTypePopup.showPop(ll_bigType);
                break;
            case R.id.ll_smallType:
                // The small-type popup exists only after a big type has been picked. It is also
                // refused when that big type has no sub-categories.
                if(smallTypePopup==null){
                    ViewUtil.showCenterToast(mContext,"请先选择大类");
                    return;
                }
                if(smallTypeSelectBeanList.size()==0){
                    ViewUtil.showCenterToast(mContext,"当前大类下没有小类数据");
                    return;
                }
                smallTypePopup.showPop(ll_smallType);
                break;
            case R.id.iv_totop:
                smoothScrollLayoutManager.smoothScrollToPosition(recyclerView.getRecyclerView(), null, 0);
                break;
            case R.id.iv_subscribe:
                // Opens the subscribe page in the in-app web view and passes the stored login
                // token as a query parameter.
                WebviewActivity.start(mContext, "https://app.market.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=subscribe_market");
                break;
            case R.id.tv_nodata:
                // Dials a fixed number; nativeCallPhone checks the permission first.
                nativeCallPhone("15500000000");
                break;
        }
    }

    private void initRecyclerView() {
        marketListAdapter = new MarketListAdapter(mContext);
        // Kept in a field so the to-top button can scroll the list through it.
        smoothScrollLayoutManager = new SmoothScrollLayoutManager(mContext);
        recyclerView.setLayoutManager(smoothScrollLayoutManager);
        DividerDecoration dividerDecoration = new DividerDecoration(0, 5, 0, 0);
        // Draws dividers between rows but not after the last row.
        dividerDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(marketListAdapter);
        // The footer view calls loadMoreList both when it scrolls into sight and when it is
        // tapped.
        marketListAdapter.setMore(R.layout.easyrecyclerview_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadMoreList();
            }

            @Override
            public void onMoreClick() {
                loadMoreList();
            }
        });
        marketListAdapter.setNoMore(R.layout.easyrecyclerview_nomore);
        // Pull-to-refresh waits 500 ms before calling refreshList, which waits another 500 ms. The
        // request therefore goes out about one second after the pull.
        recyclerView.setRefreshListener(() -> {
            recyclerView.postDelayed(() -> {
                refreshList();
            }, 500);
        });
        // The to-top button shows only when scrolling stops with the first visible item past
        // position 0. It hides while the user drags and when the list rests at the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstPos == 0) {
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

    /**
     * 分类读取
     */
    private void sort_market() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Sends an empty parameter map. On success the tab list is replaced and the first page is
        // requested.
        HttpUtil.getInstance().getRequestData(Api.sort_market, map, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A parse error or missing data throws inside the try and is only printed. In
                    // that case the tabs stay as they were and no list request is made.
                    BaseResponse<SortIndexResBean> response = DataUtils.getGson().fromJson(result, new TypeToken<BaseResponse<SortIndexResBean>>() {
                    }.getType());
                    sortBeanList.clear();
                    sortBeanList.addAll(response.getData().getTab());
                    // Marking index 0 as selected gives list_market a tid before the user taps
                    // anything. An empty tab list throws here and ends in the catch.
                    sortBeanList.get(0).setSelect(true);
                    mSortHorAdapter.notifyDataSetChanged();
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ViewUtil.showCenterToast(mContext, errMsg);
            }
        });
    }


    /**
     * 下拉刷新
     */
    private void refreshList() {
        // Shows the spinner at once. After 500 ms it resets the cursor and requests the first page
        // with refreshType.
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        recyclerView.postDelayed(() -> {
            // The reset runs inside the delayed task, so a load-more that starts during the 500 ms
            // still uses the old cursor.
            startid = 0;
            list_market(refreshType);
        }, 500);

    }

    /**
     * 上拉加载
     */
    private void loadMoreList() {
        // Requests the page after the startid left by the previous response.
        list_market("loadType");
    }

    /**
     * 起始页分页
     */
    private void list_market(String type) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // tid comes from whichever tab the sort adapter has selected.
        map.put("tid", mSortHorAdapter.getSelectId());
        map.put("startid", startid);
        // pid1 and pid2 are added only when a type has been chosen. A chosen type is detected by
        // non-empty label text, not by the id fields.
        if(!TextUtils.isEmpty(tv_bigType.getText().toString())){
            map.put("pid1", bigTypeId);
        }
        if(!TextUtils.isEmpty(tv_smallType.getText().toString())){
            map.put("pid2", smallTypeId);
        }
        // dt is always sent, and it is an empty string until a date is picked.
        map.put("dt", tv_date.getText().toString());
        HttpUtil.getInstance().getRequestData(Api.list_market, map, new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseResponse<ListMarketResBean> response = DataUtils.getGson().fromJson(result, new TypeToken<BaseResponse<ListMarketResBean>>() {
                    }.getType());
                    // The returned startid becomes the cursor for the next load-more.
                    startid = response.getData().getStartid();
                    if (type.equals(refreshType)) {
                        // Only a refresh clears the old rows and rebuilds the category popups and
                        // banner. Load-more pages are appended.
                        marketListAdapter.clear();
                        initCategorySelectView(response.getData().getCategory());
                        setBanner(response.getData().getAdimg());
                    }
                    marketListAdapter.addAll(response.getData().getList());
                    if (startid == -1) {
                        // An empty addAll on the last page tells the adapter no more rows follow.
                        // The adapter then switches the footer to the no-more layout set in
                        // initRecyclerView.
                        marketListAdapter.addAll(new ArrayList<>());
                    }
                    if (!TextUtils.isEmpty(response.getData().getNoticeurl())) {
                        // A notice URL in any response, refresh or load-more, opens the web view.
                        WebviewActivity.start(mContext, response.getData().getNoticeurl());
                    }
                    if (type.equals(refreshType)) {
                        // The empty view follows only the first page's row count. For example, a
                        // refresh returning 0 rows shows it, and later load-more pages leave it as
                        // it is.
                        if (response.getData().getList().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Stops the pull-to-refresh spinner when the response cannot be parsed.
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ViewUtil.showCenterToast(mContext, errMsg);
                recyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * Rebuilds the big-type popup from each refresh response's categories. Picking a big type
     * stores its id and label, reloads the list, and rebuilds the small-type options from that
     * category's sub list.
     */
    private void initCategorySelectView(List<CategoryBean> list) {
        bigTypeSelectBeanList.clear();
        for(CategoryBean bean:list){
            bigTypeSelectBeanList.add(new SelectBean(bean.getId(),bean.getName()));
        }
        bigTypePopup = new PopupCheckChoose(mContext, bigTypeSelectBeanList);
        bigTypePopup.setTagTxt("请选择大类").setChoiceMode(1);
        bigTypePopup.setOnEventLisenter(new PopupCheckChoose.onEventLisenter() {
            @Override
            public void onClickButtom(ArrayList<SelectBean> checkedList) {
                // Only the first checked entry is used.
                bigTypeId=checkedList.get(0).getId();
                tv_bigType.setText(checkedList.get(0).getName());
                // refreshList delays its request by 500 ms. By then the small-type label cleared
                // below is already empty, so the new request carries pid1 but not pid2.
                refreshList();
                smallTypeSelectBeanList.clear();
                // Every category whose id equals the chosen one adds its sub entries, so
                // categories with duplicate ids merge their sub lists.
                for (CategoryBean categoryBean : list) {
                    if(bigTypeId==categoryBean.getId()){
                        List<CategorySubBean> sub_list = categoryBean.getSub_list();
                        for(CategorySubBean sub_bean:sub_list){
                            smallTypeSelectBeanList.add(new SelectBean(sub_bean.getSub_id(),sub_bean.getSub_name()));
                        }
                    }
                }
                tv_smallType.setText("");
                smallTypePopup=new PopupCheckChoose(mContext,smallTypeSelectBeanList);
                smallTypePopup.setTagTxt("请选择小类").setChoiceMode(1);
                smallTypePopup.setOnEventLisenter(new PopupCheckChoose.onEventLisenter() {
                    @Override
                    public void onClickButtom(ArrayList<SelectBean> checkedList) {
                        smallTypeId=checkedList.get(0).getId();
                        tv_smallType.setText(checkedList.get(0).getName());
                        refreshList();
                    }
                });
            }
        });
    }

    /**
     * 设置轮播的图片
     */
    private void setBanner(List<AdImgBean> list) {
        // An empty ad list hides the banner and leaves its earlier pages untouched.
        if (list.size() == 0) {
            mNormalBanner.setVisibility(View.GONE);
            return;
        }
        mNormalBanner.setVisibility(View.VISIBLE);
        // A page tap opens that ad's URL by position in the same list the pages were built from.
        mNormalBanner.setBannerPageClickListener((view, position) -> WebviewActivity.start(mContext, list.get(position).getUrl()));
        mNormalBanner.setCanLoop(true);
        mNormalBanner.setIndicatorVisible(true);
        mNormalBanner.setPages(list, BannerViewHolder::new);
        mNormalBanner.start();
    }

    /**
     * Each holder inflates one banner page and loads the ad image into it with a 1000 ms
     * cross-fade.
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
            Glide.with(context).load(data.getImg()).crossFade(1000).into(mImageView);
        }
    }

    //检查拨打电话权限后拨打电话
    private void nativeCallPhone(String phone) {
        // Uses the direct call action, which needs the CALL_PHONE runtime permission. Without that
        // permission a toast is shown and nothing is dialed; this method never requests the
        // permission itself.
        Intent phoneIntent = new Intent(
                "android.intent.action.CALL");
        phoneIntent.setData(Uri.parse("tel:" + phone));
        if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 没有授权，提示用户授权
            ViewUtil.showCenterToast(mContext, "请先授予应用拨打电话的权限！");
            return;
        } else {
            mContext.startActivity(phoneIntent);
        }
    }
}
