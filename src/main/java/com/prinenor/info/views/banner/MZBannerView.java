package com.prinenor.info.views.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinenor.info.R;
import com.prinenor.info.views.banner.holder.MZHolderCreator;
import com.prinenor.info.views.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner: a ViewPager of pages made by an MZHolderCreator, with a row of dots at the
 * bottom. After start() the pages turn by themselves every few seconds while the banner is on
 * screen; detaching from the window stops them.
 * A click on a page calls the BannerPageClickListener with the position of its data item.
 */
public class MZBannerView<T> extends FrameLayout {

    /** With looping, the pager holds this many copies of the pages and starts in the middle. */
    private static final int LOOP_COPIES = 500;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;

    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> mCreator;
    private BannerPageClickListener mBannerPageClickListener;

    private boolean mCanLoop = true;
    private boolean mIndicatorVisible = true;
    private static final int DELAYED_TIME = 3000;
    private boolean mAutoPlay;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTurnRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAutoPlay || mDatas.size() < 2) {
                return;
            }
            if (isShown()) {
                turnToNextPage();
            }
            mHandler.postDelayed(this, DELAYED_TIME);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setId(R.id.banner_view_pager);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setId(R.id.banner_indicator);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp2px(8);
        addView(mIndicatorLayout, params);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * Shows one page per item of datas (the list is copied), each made by a new holder from
     * creator, and starts on the first item.
     */
    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mCreator = creator;
        refreshPages();
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        mBannerPageClickListener = bannerPageClickListener;
    }

    /**
     * With looping the last page is followed by the first, in both directions.
     */
    public void setCanLoop(boolean canLoop) {
        if (mCanLoop != canLoop) {
            mCanLoop = canLoop;
            refreshPages();
        }
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorVisible = visible;
        updateIndicator();
    }

    /**
     * Starts turning the pages by themselves. Calling it again restarts the wait.
     */
    public void start() {
        mAutoPlay = true;
        mHandler.removeCallbacks(mTurnRunnable);
        mHandler.postDelayed(mTurnRunnable, DELAYED_TIME);
    }

    /**
     * The position in the data list of the page shown.
     */
    private int getCurrentPosition() {
        return mDatas.isEmpty() ? 0 : mViewPager.getCurrentItem() % mDatas.size();
    }

    private boolean isLooping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private void refreshPages() {
        if (mCreator == null) {
            return;
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(isLooping() ? mDatas.size() * (LOOP_COPIES / 2) : 0, false);
        buildIndicator();
    }

    private void turnToNextPage() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current + 1 >= adapter.getCount()) {
            if (isLooping()) {
                // The far end of the copies: jump back to the same page in the middle, then turn.
                current = mDatas.size() * (LOOP_COPIES / 2) + current % mDatas.size();
                mViewPager.setCurrentItem(current, false);
            } else {
                mViewPager.setCurrentItem(0, true);
                return;
            }
        }
        mViewPager.setCurrentItem(current + 1, true);
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        int size = dp2px(6);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = dp2px(3);
            params.rightMargin = dp2px(3);
            mIndicatorLayout.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        mIndicatorLayout.setVisibility(mIndicatorVisible && mDatas.size() > 1 ? VISIBLE : GONE);
        int current = getCurrentPosition();
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(ContextCompat.getColor(getContext(),
                    i == current ? R.color.banner_indicator_selected : R.color.banner_indicator_normal));
            mIndicatorLayout.getChildAt(i).setBackground(drawable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            mHandler.removeCallbacks(mTurnRunnable);
            mHandler.postDelayed(mTurnRunnable, DELAYED_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnRunnable);
        super.onDetachedFromWindow();
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface BannerPageClickListener {
        /**
         * @param position the position in the list given to setPages
         */
        void onPageClick(View view, int position);
    }

    /**
     * Keeps its own copy of the items and of the loop flag, so its count changes only with a new
     * adapter (ViewPager throws when an adapter's count changes behind its back).
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private final List<T> datas = new ArrayList<>(mDatas);
        private final boolean loop = isLooping();

        @Override
        public int getCount() {
            return loop ? datas.size() * LOOP_COPIES : datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = position % datas.size();
            MZViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBindView(container.getContext(), realPosition, datas.get(realPosition));
            view.setOnClickListener(v -> {
                if (mBannerPageClickListener != null) {
                    mBannerPageClickListener.onPageClick(v, realPosition);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
