/*
 * Builds each tab in code as a plain TextView and styles it from its SortBean. The selected tab
 * gets the selected colour, bold type and the view's selected state. The adapter changes the
 * caller's list in place, so the selection flags it sets are the ones getSelectId later reads.
 */
package com.prinenor.info.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinenor.info.R;
import com.prinenor.info.bean.SortBean;

import java.util.List;

/**
 * The horizontal category tabs. The selected tab is the SortBean whose isSelect() is true; a tap
 * selects that tab alone and then calls the listener with its position.
 */
public class SortHorAdapter extends RecyclerView.Adapter<SortHorAdapter.ViewHolder> {

    private Context mContext;
    private List<SortBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public SortHorAdapter(Context context, List<SortBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The id of the selected category, sent as the list calls' tid; 0 when none is selected.
     */
    public int getSelectId() {
        // Returns the id of the first selected bean, so any later flagged beans are ignored. An
        // empty list, or a list with none selected, gives 0.
        for (SortBean bean : mList) {
            if (bean.isSelect()) {
                return bean.getId();
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // dp2px rounds to the nearest pixel. At density 2.75, 14dp gives 38.5 + 0.5 = 39 px and
        // 10dp gives 28 px.
        int padH = dp2px(14);
        int padV = dp2px(10);
        textView.setPadding(padH, padV, padH, padV);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SortBean bean = mList.get(position);
        TextView textView = holder.textView;
        textView.setText(bean.getName());
        textView.setSelected(bean.isSelect());
        textView.setTextColor(ContextCompat.getColor(mContext,
                bean.isSelect() ? R.color.sort_hor_selected : R.color.sort_hor_normal));
        textView.setTypeface(Typeface.DEFAULT, bean.isSelect() ? Typeface.BOLD : Typeface.NORMAL);
        textView.setOnClickListener(v -> {
            // The position is read at click time rather than captured during binding, because
            // items may have moved since. NO_POSITION means the holder no longer maps to an item.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Every flag is rewritten so exactly one bean stays selected. All rows are redrawn
            // because the previously selected one could be anywhere. The listener runs after the
            // update, so getSelectId inside it already returns the new id.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(i == pos);
            }
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs.
        return mList == null ? 0 : mList.size();
    }

    private int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
