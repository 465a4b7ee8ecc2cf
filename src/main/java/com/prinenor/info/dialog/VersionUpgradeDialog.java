/*
 * Builds an update prompt that cannot be cancelled. The Builder inflates the
 * dialog_version_upgrade layout into a new dialog as soon as it is constructed. Chained setters
 * collect two click listeners and an AppVersionBean, and createDialog fills the views from the
 * bean and returns the dialog for the caller to show. setAppVersionBean must be called before
 * createDialog, because createDialog reads the bean's state, description and image URL with no
 * null check.
 */
package com.prinenor.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinenor.info.R;
import com.prinenor.info.bean.AppVersionBean;

public class VersionUpgradeDialog extends Dialog {
    public VersionUpgradeDialog(Context context) {
        super(context);
    }

    public VersionUpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private View.OnClickListener positiveButtonClickListener, negativeButtonClickListener;
        private AppVersionBean appVersionBean;
        private VersionUpgradeDialog dialog;
        private View layout;


        public Builder(Context context) {
            // Uses the R.style.Dialog theme; the layout is inflated with a null parent, so its
            // size comes from the MATCH_PARENT by WRAP_CONTENT params passed below.
            this.dialog = new VersionUpgradeDialog(context, R.style.Dialog);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过 LayoutInflater来加载一个xml的布局文件作为一个View对象
            layout = inflater.inflate(R.layout.dialog_version_upgrade, null);
            //设置自定义布局
            this.dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
        }

        public Builder setAppVersionBean(AppVersionBean appVersionBean) {
            this.appVersionBean = appVersionBean;
            return this;
        }


        /**
         * Set the Dialog button after the click action
         */
        public Builder setPositiveButton(View.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(View.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public VersionUpgradeDialog createDialog() {
            // Listeners are attached here rather than in the setters, so the setters can be called
            // in any order; a null listener leaves that button with no handler, and neither button
            // dismisses the dialog unless its listener does.
            layout.findViewById(R.id.positiveButton).setOnClickListener(positiveButtonClickListener);
            layout.findViewById(R.id.negativeButton).setOnClickListener(negativeButtonClickListener);
            // When the state string is "2" the negative button becomes INVISIBLE rather than GONE,
            // so it still takes up its space in the layout.
            if (appVersionBean.getState().equals("2"))
                layout.findViewById(R.id.negativeButton).setVisibility(View.INVISIBLE);
            ((TextView) layout.findViewById(R.id.tv_desc)).setText(Html.fromHtml(appVersionBean.getDesc()));
            Glide.with(context).load(appVersionBean.getImageurl()).into((ImageView) layout.findViewById(R.id.dialog_icon));
            dialog.setContentView(layout);
            // Neither the back key nor a touch outside can close the dialog, which leaves only the
            // button listeners to do so.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Assigning flags replaces any window flags already set with FLAG_DIM_BEHIND alone,
            // and dimAmount 0.5 sets how strongly the content behind is darkened.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(lp);
            return dialog;
        }

    }
}
