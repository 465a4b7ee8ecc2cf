package com.prinenor.info.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinenor.info.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    private View view7f080215;
    private View view7f0800f7;
    private View view7f080205;
    private View view7f080071;
    private View view7f08010e;
    private View view7f080112;
    private View view7f08010c;
    private View view7f080119;
    private View view7f08010b;
    private View view7f080115;
    private View view7f080104;
    private View view7f080100;
    private View view7f080102;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_username, "field 'tv_username' and method 'onViewClick'");
        target.tv_username = Utils.castView(view, R.id.tv_username, "field 'tv_username'", TextView.class);
        view7f080215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vip, "field 'iv_vip' and method 'onViewClick'");
        target.iv_vip = Utils.castView(view, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
        view7f0800f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.tv_not_read_mail_num = Utils.findRequiredViewAsType(source, R.id.tv_not_read_mail_num, "field 'tv_not_read_mail_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_notice_switch, "field 'tv_notice_switch' and method 'onViewClick'");
        target.tv_notice_switch = Utils.castView(view, R.id.tv_notice_switch, "field 'tv_notice_switch'", TextView.class);
        view7f080205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login_logout, "field 'btn_login_logout' and method 'onViewClick'");
        target.btn_login_logout = Utils.castView(view, R.id.btn_login_logout, "field 'btn_login_logout'", Button.class);
        view7f080071 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_inbox, "method 'onViewClick'");
        view7f08010e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClick'");
        view7f080119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_advertise, "method 'onViewClick'");
        view7f080100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fontsize, "method 'onViewClick'");
        view7f08010b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bind_phone, "method 'onViewClick'");
        view7f080102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_push, "method 'onViewClick'");
        view7f080112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_contact, "method 'onViewClick'");
        view7f080104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_online_con, "method 'onViewClick'");
        view7f080115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClick'");
        view7f08010c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tv_username = null;
        target.iv_vip = null;
        target.tv_not_read_mail_num = null;
        target.tv_notice_switch = null;
        target.tv_version = null;
        target.btn_login_logout = null;

        view7f080215.setOnClickListener(null);
        view7f080215 = null;
        view7f0800f7.setOnClickListener(null);
        view7f0800f7 = null;
        view7f080205.setOnClickListener(null);
        view7f080205 = null;
        view7f080071.setOnClickListener(null);
        view7f080071 = null;
        view7f08010e.setOnClickListener(null);
        view7f08010e = null;
        view7f080112.setOnClickListener(null);
        view7f080112 = null;
        view7f08010c.setOnClickListener(null);
        view7f08010c = null;
        view7f080119.setOnClickListener(null);
        view7f080119 = null;
        view7f08010b.setOnClickListener(null);
        view7f08010b = null;
        view7f080115.setOnClickListener(null);
        view7f080115 = null;
        view7f080104.setOnClickListener(null);
        view7f080104 = null;
        view7f080100.setOnClickListener(null);
        view7f080100 = null;
        view7f080102.setOnClickListener(null);
        view7f080102 = null;
    }
}
