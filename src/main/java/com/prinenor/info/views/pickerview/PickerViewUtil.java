package com.prinenor.info.views.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.prinenor.info.R;

import java.util.List;

/**
 * Picker dialogs built on the platform's NumberPicker.
 */
public class PickerViewUtil {

    /**
     * Shows a dialog with one wheel of items, starting on selectedIndex.
     * "确定" hands the picked index to the listener and closes; "取消" only closes.
     * Returns the dialog shown.
     */
    public static AlertDialog alertOneWheel(Context context, List<String> items, int selectedIndex,
                                            String title, OnWheelListener listener) {
        NumberPicker picker = new NumberPicker(context);
        picker.setId(R.id.picker_one_wheel);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setValue(selectedIndex);
        picker.setWrapSelectorWheel(false);
        // Keeps the keyboard away: the values are picked, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton("确定", (d, which) -> listener.onSelected(picker, picker.getValue()))
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }

    public interface OnWheelListener {
        /**
         * @param view  the wheel
         * @param index the index in the list of the item picked
         */
        void onSelected(View view, int index);
    }
}
