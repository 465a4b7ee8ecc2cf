/*
 * Builds a non-cancelable confirm/cancel dialog through a Builder that creates the dialog and
 * inflates its layout in its constructor. The setters only record string resource ids and click
 * listeners. createDialog then binds them to the buttons, the message and the close view, and
 * returns the dialog. Setters called after createDialog change nothing until it is called again.
 */
package com.prinenor.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinenor.info.R;

public class ConfirmCancelDialog extends Dialog {

    public ConfirmCancelDialog(Context context) {
        super(context);
    }

    public ConfirmCancelDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private int message;
        private int positiveButtonTextRes;
        private int negativeButtonTextRes;
        private View.OnClickListener positiveButtonClickListener;
        private View.OnClickListener negativeButtonClickListener;
        private View layout;

        private ConfirmCancelDialog dialog;

        public Builder(Context context) {
            dialog = new ConfirmCancelDialog(context, R.style.Dialog);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_comfirm_cancel_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        }


        public Builder setMessage(int messageRes) {
            this.message = messageRes;
            return this;
        }


        public Builder setPositiveButton(int textRes, View.OnClickListener clickListener) {
            this.positiveButtonTextRes = textRes;
            positiveButtonClickListener = clickListener;
            return this;
        }

        public Builder setNegativeButton(int textRes, View.OnClickListener clickListener) {
            this.negativeButtonTextRes = textRes;
            negativeButtonClickListener = clickListener;
            return this;
        }

        /**
         * The message and both button texts default to resource id 0, and setText(0) throws a
         * resource-not-found error. setMessage and both button setters must therefore run before
         * this method.
         */
        public ConfirmCancelDialog createDialog() {
            // Listeners are attached as given, and none of them dismisses the dialog by itself, so
            // a passed listener must call dismiss if closing is wanted.
            layout.findViewById(R.id.negativeButton).setOnClickListener(negativeButtonClickListener);
            ((TextView) (layout.findViewById(R.id.negativeButton))).setText(negativeButtonTextRes);

            layout.findViewById(R.id.positiveButton).setOnClickListener(positiveButtonClickListener);
            ((TextView) (layout.findViewById(R.id.positiveButton))).setText(positiveButtonTextRes);

            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);

            // The close view reuses the negative listener, so closing acts exactly like cancel.
            layout.findViewById(R.id.dialog_close).setOnClickListener(negativeButtonClickListener);

            dialog.setContentView(layout);
            // With back-key and outside-touch cancel both off, the listeners are the only way to
            // close this dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }
}
