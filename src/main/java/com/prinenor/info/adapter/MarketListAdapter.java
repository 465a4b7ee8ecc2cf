/*
 * Binds MarketBean price rows into a striped RecyclerArrayAdapter list. OnCreateViewHolder creates
 * the nested ViewHolder, and its setData paints the row background by position, fills name, price
 * range, market, average, unit, change, rate and time, then colors the price-related texts from
 * the item's color value. The three data blocks and the history text all open the item URL in
 * WebviewActivity. The share text opens the adapter's one shared SharePopwidow after loading the
 * row's share data.
 */
package com.prinenor.info.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.prinenor.info.R;
import com.prinenor.info.activity.WebviewActivity;
import com.prinenor.info.bean.MarketBean;
import com.prinenor.info.dialog.SharePopwidow;

public class MarketListAdapter extends RecyclerArrayAdapter<MarketBean> {

    private Context mContext;

    /**
     * Shared by all rows; setShare runs right before each show, so the popup always shows the
     * share data of the row clicked last.
     */
    private SharePopwidow sharePopwidow;

    public MarketListAdapter(Context context) {
        super(context);
        this.mContext = context;
        sharePopwidow = new SharePopwidow(mContext);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MarketBean> {

        /**
         * Field initializers run after the superclass constructor inflates adapter_market_list, so
         * itemView exists for these lookups.
         */
        LinearLayout content = itemView.findViewById(R.id.content);
        LinearLayout ll_data1 = itemView.findViewById(R.id.ll_data1);
        LinearLayout ll_data2 = itemView.findViewById(R.id.ll_data2);
        LinearLayout ll_data3 = itemView.findViewById(R.id.ll_data3);
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        TextView tv_min = itemView.findViewById(R.id.tv_min);
        TextView tv_market = itemView.findViewById(R.id.tv_market);
        TextView tv_avg = itemView.findViewById(R.id.tv_avg);
        TextView tv_unit = itemView.findViewById(R.id.tv_unit);
        TextView tv_change = itemView.findViewById(R.id.tv_change);
        TextView tv_rate = itemView.findViewById(R.id.tv_rate);
        TextView tv_history = itemView.findViewById(R.id.tv_history);
        TextView tv_share = itemView.findViewById(R.id.tv_share);
        TextView tv_time = itemView.findViewById(R.id.tv_time);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_market_list);
        }

        @Override
        public void setData(MarketBean item) {

            // Alternates backgrounds by adapter position: positions 0, 2 and 4 get light gray,
            // while 1, 3 and 5 get white. Both branches set a color, so a recycled holder does not
            // keep the stripe of its former position.
            if(getAdapterPosition()%2 == 0) {
                content.setBackgroundColor(mContext.getResources().getColor(R.color.gray_F5F5F5));
            } else {
                content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            // 历史跳转
            ll_data1.setOnClickListener(view -> WebviewActivity.start(mContext, item.getUrl()));
            // All three data blocks and tv_history open the same item URL, so a tap anywhere on
            // the figures leads to one page.
            ll_data2.setOnClickListener(view -> WebviewActivity.start(mContext, item.getUrl()));
            ll_data3.setOnClickListener(view -> WebviewActivity.start(mContext, item.getUrl()));

            tv_name.setText(item.getName());
            // Joins the two bounds with a spaced dash: a min of 100 and a max of 120 shows as "100
            // - 120".
            tv_min.setText(item.getMin() + " - " + item.getMax());
            tv_market.setText(item.getMarket());
            tv_avg.setText(item.getAvg());
            tv_unit.setText(item.getUnit());
            tv_change.setText(item.getChange());
            tv_rate.setText(item.getRate());
            tv_time.setText(item.getTime());

            // getColor() must be non-null, because a switch on a null String throws
            // NullPointerException. Any value other than "red" or "green" colors these four texts
            // as "black" does. Name, market, unit and time are never recolored.
            switch (item.getColor()) {
                // default has no statements of its own and sits directly above case "black", so it
                // falls through into the black branch. Each branch sets all four views, so a
                // recycled row never keeps an earlier row's color.
                default:
                case "black":
                    tv_min.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                    tv_avg.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                    tv_change.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                    tv_rate.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                    break;
                case "red":
                    tv_min.setTextColor(mContext.getResources().getColor(R.color.red_FC0202));
                    tv_avg.setTextColor(mContext.getResources().getColor(R.color.red_FC0202));
                    tv_change.setTextColor(mContext.getResources().getColor(R.color.red_FC0202));
                    tv_rate.setTextColor(mContext.getResources().getColor(R.color.red_FC0202));
                    break;
                case "green":
                    tv_min.setTextColor(mContext.getResources().getColor(R.color.green_01D001));
                    tv_avg.setTextColor(mContext.getResources().getColor(R.color.green_01D001));
                    tv_change.setTextColor(mContext.getResources().getColor(R.color.green_01D001));
                    tv_rate.setTextColor(mContext.getResources().getColor(R.color.green_01D001));
                    break;
            }

            tv_history.setOnClickListener(view -> WebviewActivity.start(mContext, item.getUrl()));

            // Unlike the index and news lists, there is no type check here: the share text of
            // every market row opens the popup.
            tv_share.setOnClickListener(v -> {
                sharePopwidow.setShare(item.getShare());
                sharePopwidow.show(v);
            });
        }
    }
}
