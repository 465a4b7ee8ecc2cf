/*
 * Binds NewsBean items into rows of a RecyclerArrayAdapter list using adapter_news_list, much as
 * IndexListAdapter binds its rows. The nested ViewHolder's setData shows HTML content, an optional
 * HTML time, phone text and link text. Content and link text open the item URL in WebviewActivity,
 * and the phone text calls nativeCallPhone with the item's number. The share label depends on the
 * item type: it opens the adapter's shared SharePopwidow for "msg" or the advertise page for "ad".
 */
package com.prinenor.info.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.prinenor.info.R;
import com.prinenor.info.activity.WebviewActivity;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.bean.NewsBean;
import com.prinenor.info.dialog.SharePopwidow;
import com.prinenor.info.utils.ViewUtil;

public class NewsAdapter extends RecyclerArrayAdapter<NewsBean> {

    private Context mContext;

    /**
     * One popup per adapter; each row's share click sets its own data with setShare right before
     * show.
     */
    private SharePopwidow sharePopwidow;

    public NewsAdapter(Context context) {
        super(context);
        this.mContext = context;
        sharePopwidow = new SharePopwidow(mContext);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    // 拨打电话
    @SuppressLint("MissingPermission")
    private void nativeCallPhone(String number) {
        // Dialing needs the CALL_PHONE runtime permission; without it a toast appears, and this
        // method does not ask for the permission itself.
        Intent intent = new Intent(Intent.ACTION_CALL); // 直接呼叫
        intent.setData(Uri.parse("tel:" + number));
        // 检查拨打电话权限
        if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ViewUtil.showCenterToast(mContext, "请先授予应用拨打电话的权限！");
        } else {
            mContext.startActivity(intent);
        }
    }

    class ViewHolder extends BaseViewHolder<NewsBean> {

        /**
         * These initializers run after the superclass constructor has inflated the row layout, so
         * itemView is ready.
         */
        TextView tv_content = itemView.findViewById(R.id.tv_content);
        TextView tv_mobile_txt = itemView.findViewById(R.id.tv_mobile_txt);
        TextView tv_linktext = itemView.findViewById(R.id.tv_linktext);
        TextView tv_share = itemView.findViewById(R.id.tv_share);
        TextView tv_time = itemView.findViewById(R.id.tv_time);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_news_list);
        }

        @Override
        public void setData(NewsBean item) {
            tv_content.setText(Html.fromHtml(item.getContent()));
            tv_content.setOnClickListener(v -> WebviewActivity.start(mContext, item.getUrl()));

            // Unlike the content, the time goes through Html.fromHtml only when non-empty. A null
            // or empty time clears the view, which also removes any time left from the row this
            // holder showed before.
            if(TextUtils.isEmpty(item.getTime())) {
                tv_time.setText("");
            } else {
                tv_time.setText(Html.fromHtml(item.getTime()));
            }

            if(TextUtils.isEmpty(item.getMobile_txt())) {
                tv_mobile_txt.setText("");
            } else {
                tv_mobile_txt.setText(Html.fromHtml(item.getMobile_txt()));
            }
            // Dials the item's mobile number, not the displayed text, and the listener is attached
            // even when the displayed phone text is blank.
            tv_mobile_txt.setOnClickListener(v -> nativeCallPhone(item.getMobile_num()));

            if(TextUtils.isEmpty(item.getLinktext())) {
                tv_linktext.setText("");
            } else {
                tv_linktext.setText(Html.fromHtml(item.getLinktext()));
            }
            tv_linktext.setOnClickListener(v -> WebviewActivity.start(mContext, item.getUrl()));

            // getType() must be non-null. Only "msg" shares and only "ad" opens the advertise
            // page. Other types get an empty label and their clicks do nothing.
            if(item.getType().equals("msg")) {
                tv_share.setText("【点击分享】");
            } else if(item.getType().equals("ad")) {
                tv_share.setText("【我要投放】");
            } else {
                tv_share.setText("");
            }
            tv_share.setOnClickListener(v -> {
                if(item.getType().equals("msg")) {
                    sharePopwidow.setShare(item.getShare());
                    sharePopwidow.show(v);
                } else if(item.getType().equals("ad")) {
                    WebviewActivity.start(mContext, "https://app.example/app_v1/app_go.asp?token=" + AuthPreferences.getToken() + "&tag=advertise");
                }
            });
        }
    }
}
