/*
 * Builds a two-button dialog with an icon and a message through a Builder that creates the dialog
 * and inflates its layout in its constructor. The setters only record resource ids and listeners.
 * createTwoButtonDialog binds them to the buttons, icon, message and close view, then returns the
 * dialog.
 */
package com.prinenor.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinenor.info.R;

public class TwoButtonDialog extends Dialog {

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private int iconId;
        private int message;
        private int positiveButtonTextRes;
        private int negativeButtonTextRes;
        private View.OnClickListener positiveButtonClickListener;
        private View.OnClickListener negativeButtonClickListener;
        private View layout;

        private TwoButtonDialog dialog;

        public Builder(Context context) {
            dialog = new TwoButtonDialog(context, R.style.Dialog);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_two_button_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        /**
         * An unset icon stays 0, which leaves the image view without a drawable rather than
         * failing.
         */
        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }
        
        /**
         * Unlike the icon, the message and both button texts must be real string resources by
         * creation time, because setText(0) throws a resource-not-found error.
         */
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

        public TwoButtonDialog createTwoButtonDialog() {
            layout.findViewById(R.id.positiveButton).setOnClickListener(positiveButtonClickListener);
            layout.findViewById(R.id.negativeButton).setOnClickListener(negativeButtonClickListener);
            ((TextView) (layout.findViewById(R.id.positiveButton))).setText(positiveButtonTextRes);
            ((TextView) (layout.findViewById(R.id.negativeButton))).setText(negativeButtonTextRes);

            ((ImageView) layout.findViewById(R.id.dialog_icon)).setImageResource(iconId);

            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);

            // The close view reuses the negative listener, so closing behaves like pressing the
            // negative button.
            layout.findViewById(R.id.dialog_close).setOnClickListener(negativeButtonClickListener);
            dialog.setContentView(layout);
            // Back can cancel the dialog without running either listener, but outside touches
            // cannot. No listener dismisses the dialog unless it calls dismiss itself.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }
}
