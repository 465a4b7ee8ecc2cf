/*
 * Binds SellBuyBean entries into supply or purchase rows of a RecyclerArrayAdapter list. The
 * adapter-wide sell_buy_type, set through setSell_buy_type, chooses the badge icon drawn on every
 * row. Each row's setData loads the item image with Glide, fills name, num, city, price and time,
 * and makes the whole row open the item URL in WebviewActivity.
 */
package com.prinenor.info.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.prinenor.info.R;
import com.prinenor.info.activity.WebviewActivity;
import com.prinenor.info.bean.SellBuyBean;

public class SupplyAdapter extends RecyclerArrayAdapter<SellBuyBean> {

    private Context mContext;

    /**
     * Null until setSell_buy_type runs, and setData calls equals on it, so the setter must run
     * before any row is bound. A later change affects only rows bound after it.
     */
    private String sell_buy_type;

    public SupplyAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /*
    * @Param: [sell_buy_type] "sell" 供应，其他为求购
    * @return: void
    */
    public void setSell_buy_type(String sell_buy_type){
        this.sell_buy_type = sell_buy_type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SellBuyBean> {

        LinearLayout content = itemView.findViewById(R.id.content);
        ImageView iv_img = itemView.findViewById(R.id.iv_img);
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        TextView tv_num = itemView.findViewById(R.id.tv_num);
        TextView tv_city = itemView.findViewById(R.id.tv_city);
        TextView tv_price = itemView.findViewById(R.id.tv_price);
        TextView tv_mobile = itemView.findViewById(R.id.tv_mobile);
        ImageView iv_sell_buy_type = itemView.findViewById(R.id.iv_sell_buy_type);
        TextView tv_time = itemView.findViewById(R.id.tv_time);


        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_supply_list);
        }

        @Override
        public void setData(SellBuyBean item) {

            // 跳转
            content.setOnClickListener(view -> WebviewActivity.start(mContext, item.getUrl()));


            // A null or empty image path loads the bundled no-picture drawable instead. Loading
            // into iv_img on every bind lets Glide replace any request still pending from the row
            // this view showed before.
            if (TextUtils.isEmpty(item.getImg())) {
                Glide.with(mContext).load(R.drawable.icon_hy_nopic).into(iv_img);
            } else {
                Glide.with(mContext).load(item.getImg()).into(iv_img);
            }
            tv_name.setText(item.getName());
            tv_num.setText(item.getNum());
            tv_city.setText(item.getCity());
            tv_price.setText(item.getPrice());


            // Compares against exactly "sell"; any other value, including a different letter case,
            // picks the other badge.
            if (sell_buy_type.equals("sell")) {
                iv_sell_buy_type.setImageResource(R.drawable.icon_hy_hy_2);
            } else {
                iv_sell_buy_type.setImageResource(R.drawable.icon_hy_cg_2);
            }

            tv_time.setText(item.getTime());
        }
    }
}
