/*
 * Shows a bottom share sheet with three share targets and a cancel item, and dims the host window
 * while it is open. show lowers the window alpha to 0.4, and the dismiss listener set in initView
 * sets it back to 1, so every way of closing undoes the dim. Each share item first checks that its
 * target app's package is installed. If it is not, the item shows a toast and the sheet stays
 * open; otherwise it dismisses and passes the ShareBean's URL, title and description, with an app
 * logo, to the share helper. The Context must be an Activity, and setShare must be called before
 * any share item is tapped.
 */
package com.prinenor.info.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prinenor.info.R;
import com.prinenor.info.bean.ShareBean;
import com.prinenor.info.utils.TencentShareUtil;

public class SharePopwidow extends PopupWindow {

    private Context mContext;

    private LinearLayout ll_share_weixin,ll_share_weixin_zone,ll_share_qq;
    private TextView tv_cancel;
    private ShareBean share;

    public SharePopwidow(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_share, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // On older platform versions, PopupWindow needs some background set before outside touches
        // will close it. show later swaps in a rounded drawable.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.pop_from_bottom);
        setOnDismissListener(() -> {
            WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
            attributes.alpha = 1f;
            ((Activity) mContext).getWindow().setAttributes(attributes);
        });
        findView(view);
        setListener();
    }

    private void findView(View view) {
        ll_share_weixin = view.findViewById(R.id.ll_share_weixin);
        ll_share_weixin_zone = view.findViewById(R.id.ll_share_weixin_zone);
        ll_share_qq = view.findViewById(R.id.ll_share_qq);
        tv_cancel = view.findViewById(R.id.tv_cancel);
    }

    /**
     * The share handlers read this bean when tapped, so it must be set beforehand, or they fail
     * with a NullPointerException.
     */
    public void setShare(ShareBean share) {
        this.share = share;
    }

    private void setListener() {
        ll_share_weixin.setOnClickListener(view -> {
            if (!TencentShareUtil.isAppAvilible(mContext, "com.tencent.mm")) {
                Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            }else {
                // Dismissing first runs the dismiss listener, so the window alpha is back to 1
                // before the share call starts.
                dismiss();
                // A fresh logo bitmap is decoded from resources on each tap.
                TencentShareUtil.shareWeixin(mContext, share.getUrl(), share.getTitle(), share.getDesc(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_app_wxshare));
            }
        });

        ll_share_weixin_zone.setOnClickListener(view -> {
            if (!TencentShareUtil.isAppAvilible(mContext, "com.tencent.mm")) {
                Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            }else {
                dismiss();
                TencentShareUtil.shareWeixinZone(mContext, share.getUrl(), share.getTitle(), share.getDesc(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_app_wxshare));
            }
        });

        ll_share_qq.setOnClickListener(view -> {
            if (!TencentShareUtil.isAppAvilible(mContext, "com.tencent.mobileqq")) {
                Toast.makeText(mContext, "您还没有安装QQ", Toast.LENGTH_SHORT).show();
            }else {
                dismiss();
                TencentShareUtil.qqShare((Activity) mContext, share.getUrl(), share.getTitle(), share.getDesc(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_app_wxshare));
            }
        });

        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });
    }



    public void show(View parent) {
        WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
        attributes.alpha = .4f;
        ((Activity) mContext).getWindow().setAttributes(attributes);
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.so_trans_st_trans_rad7));
        // parent only supplies the window to attach to. Gravity.BOTTOM with zero offsets pins the
        // sheet to the bottom edge.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);



    }

}
