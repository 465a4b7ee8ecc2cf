/*
 * Enables a button only while every registered EditText holds text, and reports the same state to
 * a listener. addEditText attaches this watcher to each box, and after any edit afterTextChanged
 * rechecks all boxes, so setListener has to be called before the first edit.
 */
package com.prinenor.info.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class CheckEditForButton implements TextWatcher {

    private Button mButton;

    private EditText[] mEditTexts;

    public CheckEditForButton(Button mButton) {
        this.mButton = mButton;
    }

    private EditTextChangeListener mListener;

    public void setListener(EditTextChangeListener listener) {
        mListener = listener;
    }

    /**
     * The given boxes replace any earlier set used by the check.
     */
    public void addEditText(EditText... editTexts) {
        mEditTexts = editTexts;       //给数组赋值
        for (EditText editText : mEditTexts) {
            editText.addTextChangedListener(this);// 给edittext注册监听事件
        }
    }

    /**
     * 判断传入的编辑框中是否有内容为空的。
     */
    private boolean allEditIsEmpty() {
        // Returns true as soon as any one box is empty, so with boxes holding "a" and "" the
        // result is true and the button is disabled.
        for (EditText editText : mEditTexts) {
            if (TextUtils.isEmpty(editText.getText().toString())) return true;
        }
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (allEditIsEmpty()) {
            mListener.allHasContent(false);
            mButton.setEnabled(false);
        } else {
            mListener.allHasContent(true);
            mButton.setEnabled(true);
        }
    }

    public interface EditTextChangeListener {
        void allHasContent(boolean isAllHasContent);
    }
}
