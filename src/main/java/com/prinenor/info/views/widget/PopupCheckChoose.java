/*
 * Builds, in code, a drop-down that lists SelectBean names as checkable rows under an optional
 * title and above a confirm bar. Each showPop rereads the title, the choice mode and the list,
 * resets the checks and sizes the list; confirm then walks the ListView's checked positions
 * against the same list. The inner adapter reads mList and choiceMode directly, so setters called
 * before showPop decide how the rows look. The setters return this so calls can be chained.
 */
package com.prinenor.info.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.prinenor.info.R;
import com.prinenor.info.bean.common.SelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A checkable list that drops down under its anchor: the tag text on top, the items, and a
 * "确定" button that hands the checked items to the listener and closes. With nothing checked the
 * button only toasts, so the listener never gets an empty list. The list given is read on every
 * showPop.
 */
public class PopupCheckChoose extends PopupWindow {

    /** setChoiceMode value for a single choice; any other value allows several. */
    private static final int CHOICE_SINGLE = 1;

    private Context mContext;
    /**
     * The list is held by reference: its size and items are read at showPop, in getView and in
     * confirm, so changes made by the caller show up on the next showPop.
     */
    private List<SelectBean> mList;
    private String tagTxt;
    private int choiceMode = CHOICE_SINGLE;
    private onEventLisenter mOnEventLisenter;

    private TextView tv_title;
    private ListView listView;
    private CheckAdapter mAdapter;

    public PopupCheckChoose(Context context, List<SelectBean> list) {
        super(context);
        mContext = context;
        mList = list;
        initView();
    }

    private void initView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        tv_title = new TextView(mContext);
        tv_title.setId(R.id.pop_check_title);
        tv_title.setPadding(dp2px(15), dp2px(12), dp2px(15), dp2px(12));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.pop_check_title));
        // The title stays hidden until showPop finds a non-empty tagTxt.
        tv_title.setVisibility(View.GONE);
        layout.addView(tv_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(mContext);
        listView.setId(R.id.pop_check_list);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, R.color.pop_check_divider)));
        // The divider height is 1 raw pixel, not dp, so it stays a hairline at any density.
        listView.setDividerHeight(1);
        mAdapter = new CheckAdapter();
        listView.setAdapter(mAdapter);
        layout.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_confirm = new TextView(mContext);
        tv_confirm.setId(R.id.pop_check_confirm);
        tv_confirm.setText("确定");
        tv_confirm.setGravity(Gravity.CENTER);
        tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_confirm.setTextColor(Color.WHITE);
        tv_confirm.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pop_check_confirm));
        tv_confirm.setOnClickListener(v -> confirm());
        layout.addView(tv_confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(44)));

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // An outside tap closes the popup, because a background drawable is set and the window is
        // focusable, which also sends the back key to it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public PopupCheckChoose setTagTxt(String tagTxt) {
        this.tagTxt = tagTxt;
        return this;
    }

    /**
     * 1 for a single choice; any other value for several.
     */
    public PopupCheckChoose setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        return this;
    }

    public PopupCheckChoose setOnEventLisenter(onEventLisenter lisenter) {
        mOnEventLisenter = lisenter;
        return this;
    }

    /**
     * Shows the list under anchor.
     */
    public void showPop(View anchor) {
        tv_title.setText(tagTxt);
        tv_title.setVisibility(TextUtils.isEmpty(tagTxt) ? View.GONE : View.VISIBLE);

        // Clearing first means checks from an earlier showing never carry over into this one.
        listView.clearChoices();
        listView.setChoiceMode(choiceMode == CHOICE_SINGLE
                ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
        // Notifying makes the rows redraw with the row layout for the current choice mode and the
        // current list contents.
        mAdapter.notifyDataSetChanged();
        // At most six rows show at once; longer lists scroll.
        listView.getLayoutParams().height = mList.size() > 6 ? dp2px(48) * 6 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // A height set by assigning layout params only takes effect on the next layout, hence the
        // request.
        listView.requestLayout();

        showAsDropDown(anchor);
    }

    private void confirm() {
        ArrayList<SelectBean> checkedList = new ArrayList<>();
        // The loop runs over list positions and asks the sparse array for each one; a position it
        // does not hold counts as unchecked.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < mList.size(); i++) {
            if (checked != null && checked.get(i)) {
                checkedList.add(mList.get(i));
            }
        }
        if (checkedList.isEmpty()) {
            // The toast repeats the tag text when there is one, and otherwise falls back to the
            // fixed prompt.
            Toast.makeText(mContext, TextUtils.isEmpty(tagTxt) ? "请至少选择一项" : tagTxt, Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissed first, so the listener may open another popup.
        dismiss();
        if (mOnEventLisenter != null) {
            mOnEventLisenter.onClickButtom(checkedList);
        }
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel; for example, 15 dp at density 1.5
     * gives 22.5 + 0.5 = 23 px.
     */
    private int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface onEventLisenter {
        void onClickButtom(ArrayList<SelectBean> checkedList);
    }

    /**
     * Row i shows mList.get(i), and the item id is simply the position, so checked positions map
     * straight back to list indexes in confirm.
     */
    private class CheckAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public SelectBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both platform row layouts have a CheckedTextView as their root, which is why the
            // view can be cast to TextView and why the ListView can show its check state.
            int layout = choiceMode == CHOICE_SINGLE
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice;
            // The row layout follows the choice mode, so a row is reused only when its mode matches.
            View view = convertView != null && Integer.valueOf(layout).equals(convertView.getTag())
                    ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
            // The tag stores the layout id, and the reuse check above compares against it.
            view.setTag(layout);
            TextView textView = (TextView) view;
            textView.setText(mList.get(position).getName());
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.pop_check_title));
            return view;
        }
    }
}
