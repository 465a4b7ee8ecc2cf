/*
 * Builds a one-button message dialog with an icon through a Builder that creates the dialog and
 * inflates its layout up front. setIcon, setMessage and setPositiveButton only store values.
 * createDialog binds them, wires the close view to the same listener as the button, and returns
 * the dialog.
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

public class SingleButtonDialog extends Dialog {

    public SingleButtonDialog(Context context) {
        super(context);
    }

    public SingleButtonDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private int iconId;
        private String message;
        private int positiveButtonTextRes;
        private View.OnClickListener positiveButtonClickListener;
        private View layout;

        private SingleButtonDialog dialog;

        public Builder(Context context) {
            dialog = new SingleButtonDialog(context, R.style.Dialog);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_single_button_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        /**
         * Takes plain text rather than a resource id; a null message shows as empty text.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * textRes must be a valid string resource before createDialog runs, because setText(0) on
         * the default value throws a resource-not-found error.
         */
        public Builder setPositiveButton(int textRes, View.OnClickListener clickListener) {
            this.positiveButtonTextRes = textRes;
            positiveButtonClickListener = clickListener;
            return this;
        }

        public SingleButtonDialog createDialog() {
            layout.findViewById(R.id.positiveButton).setOnClickListener(positiveButtonClickListener);
            ((TextView) (layout.findViewById(R.id.positiveButton))).setText(positiveButtonTextRes);

            ((ImageView) layout.findViewById(R.id.dialog_icon)).setImageResource(iconId);

            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);

            // The close view and the button share one listener, and neither dismisses by itself,
            // so the listener must call dismiss if closing is wanted.
            layout.findViewById(R.id.dialog_close).setOnClickListener(positiveButtonClickListener);
            dialog.setContentView(layout);
            // The back key can still cancel, which closes the dialog without running the button
            // listener; outside touches cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }
}
