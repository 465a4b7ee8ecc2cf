/*
 * Shows a themed dialog with a text body and a positive and a negative button, all from one
 * inflated layout. Each constructor stores its strings before calling initView, which reads them,
 * so the assignments must come first. The theme-only constructor leaves all three strings null.
 * The negative button dismisses by default, while the positive one does nothing until
 * setOnConfirmListener is called.
 */
package com.prinenor.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinenor.info.R;

public class ConCanlContentDialog extends Dialog {

    private Context mContext;
    private String contentStr;

    private String positiveStr;
    private String negativeStr;

    private TextView positiveButton;
    private TextView negativeButton;

    public ConCanlContentDialog(Context context, String contentStr) {
        super(context, R.style.Dialog);
        mContext = context;
        this.contentStr = contentStr;
        initView();
    }

    public ConCanlContentDialog(Context context, String contentStr,String positiveStr,String negativeStr) {
        super(context, R.style.Dialog);
        mContext = context;
        this.contentStr = contentStr;
        this.positiveStr = positiveStr;
        this.negativeStr = negativeStr;
        initView();
    }

    public ConCanlContentDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_con_can_content, null);
        positiveButton = view.findViewById(R.id.positiveButton);
        negativeButton = view.findViewById(R.id.negativeButton);
        // This is the default dismiss. setOnCancelListener later replaces this listener, so a
        // replacement must call dismiss itself if the dialog should close.
        view.findViewById(R.id.negativeButton).setOnClickListener(v -> dismiss());
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(contentStr);
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(positiveStr)){
            positiveButton.setText(positiveStr);
        }
        if (!TextUtils.isEmpty(negativeStr)){
            negativeButton.setText(negativeStr);
        }
        super.setContentView(view);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    /**
     * This overload takes a View listener for the button and does not touch Dialog's own cancel
     * callback.
     */
    public void setOnCancelListener(View.OnClickListener listener){
        negativeButton.setOnClickListener(listener);
    }
}
