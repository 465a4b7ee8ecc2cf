package com.prinenor.info.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLayoutManager extends LinearLayoutManager {

    Context context;

    int itemNum;
    public MyLayoutManager(Context context,int itemNum) {
        super(context);
        this.context = context;
        this.itemNum = itemNum;
    }

    /**
     * RecyclerView's auto-measure would call onMeasure before it has counted the adapter's rows
     * (so row 0 is out of range) and then size the list from its children; without a row count
     * the list is measured as usual.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return itemNum <= 0;
    }

    /**
     * Sizes the list to half of itemNum rows, assuming every row is as tall as row 0.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if(itemNum>0){
            View view = recycler.getViewForPosition(0);
            // Measured against the list's own specs: this layout manager's size is not known yet.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            view.measure(getChildMeasureSpec(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getMode(widthSpec), getPaddingLeft() + getPaddingRight(), lp.width, canScrollHorizontally()),
                    getChildMeasureSpec(View.MeasureSpec.getSize(heightSpec), View.MeasureSpec.getMode(heightSpec), getPaddingTop() + getPaddingBottom(), lp.height, canScrollVertically()));

            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
            // Multiply before the integer divide, e.g. 60 px × 5 items = 300, / 2 = 150 px.
            int measuredHeight = view.getMeasuredHeight() * itemNum/2;

            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
}
