/*
 * Binds IndexBean items into rows of a RecyclerArrayAdapter list, each row showing HTML content, a
 * time, a phone text and a link text. OnCreateViewHolder builds the nested ViewHolder, and its
 * setData fills the row and wires its clicks: content and link text open the item URL in
 * WebviewActivity, and the phone text goes through nativeCallPhone. The share label either opens
 * the adapter's one shared SharePopwidow or the advertise page, depending on the item type.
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
import com.prinenor.info.bean.IndexBean;
import com.prinenor.info.dialog.SharePopwidow;
import com.prinenor.info.utils.ViewUtil;

public class IndexListAdapter extends RecyclerArrayAdapter<IndexBean> {

    private Context mContext;

    /**
     * Created once in the constructor and reused by every row; each share click loads that row's
     * data with setShare just before show, so the popup holds the share data of the row clicked
     * last.
     */
    private SharePopwidow sharePopwidow;

    public IndexListAdapter(Context context) {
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
        // ACTION_CALL dials at once and needs the CALL_PHONE runtime permission; when it is
        // missing, only a toast is shown and this method does not request it.
        Intent intent = new Intent(Intent.ACTION_CALL); // 直接呼叫
        intent.setData(Uri.parse("tel:" + number));
        // 检查拨打电话权限
        if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ViewUtil.showCenterToast(mContext, "请先授予应用拨打电话的权限！");
        } else {
            mContext.startActivity(intent);
        }
    }

    class ViewHolder extends BaseViewHolder<IndexBean> {

        /**
         * These initializers run after the superclass constructor has inflated the layout, so
         * itemView already exists when findViewById is called.
         */
        TextView tv_content = itemView.findViewById(R.id.tv_content);
        TextView tv_mobile_txt = itemView.findViewById(R.id.tv_mobile_txt);
        TextView tv_linktext = itemView.findViewById(R.id.tv_linktext);
        TextView tv_share = itemView.findViewById(R.id.tv_share);
        TextView tv_time = itemView.findViewById(R.id.tv_time);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_index_list);
        }

        @Override
        public void setData(IndexBean item) {
            tv_content.setText(Html.fromHtml(item.getContent()));
            tv_content.setOnClickListener(view -> WebviewActivity.start(mContext, item.getUrl()));
            tv_time.setText(item.getTime());
            // TextUtils.isEmpty treats null and "" alike, and both clear the view explicitly,
            // because a recycled holder would otherwise keep the phone text of the row it showed
            // before. The click listener is attached even when the text is blank.
            if(TextUtils.isEmpty(item.getMobile_txt())) {
                tv_mobile_txt.setText("");
            } else {
                tv_mobile_txt.setText(Html.fromHtml(item.getMobile_txt()));
            }
            tv_mobile_txt.setOnClickListener(view -> nativeCallPhone(item.getMobile_num()));

            if(TextUtils.isEmpty(item.getLinktext())) {
                tv_linktext.setText("");
            } else {
                tv_linktext.setText(Html.fromHtml(item.getLinktext()));
            }
            tv_linktext.setOnClickListener(view -> WebviewActivity.start(mContext, item.getUrl()));

            // getType() must be non-null. Only "msg" gets a share label and opens the popup, and
            // only "ad" gets an advertise label and opens a page. Other types get an empty label.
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
