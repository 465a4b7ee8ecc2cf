/*
 * Builds the loading dialog's whole view in code when it is constructed: a vertical box holding a
 * spinner above a message line, with every size scaled by screen density, set as the dialog's
 * content. After that, setIndeterminate and setMessage only change those two views.
 */
package com.prinenor.info.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prinenor.info.R;

/**
 * The loading dialog of BaseFragment: a spinner over a short message on a dark rounded box, in
 * the app's Dialog style. Without setMessage it reads "加载中...".
 */
public class MyLoadingView extends Dialog {

    /**
     * Both views are created in initView, which runs from the constructor, so the setters can
     * always reach them.
     */
    private ProgressBar progressBar;
    private TextView tv_message;

    public MyLoadingView(Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    private void initView(Context context) {
        // Sizes are written in dp and multiplied by density, then truncated; for example, at
        // density 2.0 the padding is 40 px and the minimum width 220 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth((int) (110 * density));
        GradientDrawable background = new GradientDrawable();
        // The background color comes from resources, and the corners are rounded by the drawable
        // rather than by the dialog style.
        background.setColor(ContextCompat.getColor(context, R.color.loading_view_bg));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        progressBar = new ProgressBar(context);
        progressBar.setId(R.id.loading_progress);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        tv_message = new TextView(context);
        tv_message.setId(R.id.loading_message);
        tv_message.setTextColor(Color.WHITE);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setText("加载中...");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin sits only above the text, so when setMessage hides the text the spinner keeps
        // the box's padding alone.
        params.topMargin = (int) (12 * density);
        layout.addView(tv_message, params);

        setContentView(layout);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    /**
     * Empty or null hides the text line, leaving the spinner alone.
     */
    public void setMessage(CharSequence message) {
        tv_message.setText(message);
        // GONE rather than INVISIBLE removes the line's height as well as its text, so the box
        // shrinks to the spinner.
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
