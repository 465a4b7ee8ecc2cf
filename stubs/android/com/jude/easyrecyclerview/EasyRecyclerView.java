// Working replacement of com.jude:easyrecyclerview (no registry serves it): only what the app calls.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A SwipeRefreshLayout round a RecyclerView; refreshing stops whenever the adapter's data changes. */
public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private RecyclerView.Adapter<?> adapter;
    /**
     * On any data change this observer only stops the refresh; the library's EasyRecyclerView also
     * switches between its empty view and the list according to the item count, which this stub
     * does not have.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { setRefreshing(false); }
        @Override public void onItemRangeChanged(int start, int count) { onChanged(); }
        @Override public void onItemRangeInserted(int start, int count) { onChanged(); }
        @Override public void onItemRangeRemoved(int start, int count) { onChanged(); }
        @Override public void onItemRangeMoved(int from, int to, int count) { onChanged(); }
    };

    public EasyRecyclerView(Context context) { this(context, null); }

    public EasyRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false); // pull to refresh only once a listener is set
        recycler = new RecyclerView(context);
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) { recycler.setLayoutManager(manager); }

    public void setAdapter(RecyclerView.Adapter<?> newAdapter) {
        if (adapter != null) adapter.unregisterAdapterDataObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        recycler.setAdapter(newAdapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) { recycler.addItemDecoration(decoration); }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) { recycler.addOnScrollListener(listener); }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setOnRefreshListener(listener);
        swipe.setEnabled(listener != null);
    }

    public void setRefreshing(boolean refreshing) { swipe.setRefreshing(refreshing); }

    public SwipeRefreshLayout getSwipeToRefresh() { return swipe; }

    public RecyclerView getRecyclerView() { return recycler; }
}
