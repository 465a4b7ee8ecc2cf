// Working replacement of com.jude:easyrecyclerview (no registry serves it): only what the app calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items plus one footer row: "more" after a non-empty addAll (bound: onMoreShow, or clicked: onMoreClick,
 * once per appearance), "no more" after an empty addAll, none after clear().
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnMoreListener {
        void onMoreShow();
        void onMoreClick();
    }

    private static final int NONE = 0, MORE = -20001, NO_MORE = -20002; // footer states = footer view types
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private int moreRes, noMoreRes, footer = NONE;
    private OnMoreListener moreListener;
    private boolean moreArmed;

    /**
     * The context is ignored in this stub, unlike the library's adapter, which keeps it and
     * returns it from getContext().
     */
    public RecyclerArrayAdapter(Context context) { }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutRes, OnMoreListener listener) {
        moreRes = layoutRes;
        moreListener = listener;
    }

    public void setNoMore(int layoutRes) { noMoreRes = layoutRes; }

    public void addAll(Collection<? extends T> data) {
        int start = items.size(), n = data == null ? 0 : data.size();
        if (n > 0) {
            items.addAll(data);
            notifyItemRangeInserted(start, n);
        }
        int old = footer;
        footer = n > 0 ? (moreRes != 0 ? MORE : NONE) : (noMoreRes != 0 ? NO_MORE : NONE);
        moreArmed = true;
        int pos = items.size();
        if (old == NONE && footer != NONE) notifyItemInserted(pos);
        else if (old != NONE && footer == NONE) notifyItemRemoved(pos);
        else if (old != NONE) notifyItemChanged(pos); // rebinding it counts as a new appearance
        else if (n == 0) notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        footer = NONE;
        moreArmed = false;
        notifyDataSetChanged();
    }

    public int getCount() { return items.size(); }

    @Override
    public int getItemCount() {
        return items.size() + (footer == NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : footer;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MORE || viewType == NO_MORE) {
            BaseViewHolder holder = new BaseViewHolder<Object>(parent, viewType == MORE ? moreRes : noMoreRes);
            if (viewType == MORE) holder.itemView.setOnClickListener(v -> {
                if (takeMore()) moreListener.onMoreClick();
            });
            return holder;
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < items.size()) {
            holder.setData(items.get(position));
        } else if (footer == MORE && moreArmed) {
            // posted: the listener must not change the adapter while RecyclerView lays out
            handler.post(() -> {
                if (footer == MORE && takeMore()) moreListener.onMoreShow();
            });
        }
    }

    private boolean takeMore() {
        boolean armed = moreArmed && footer == MORE && moreListener != null;
        moreArmed = false;
        return armed;
    }
}
