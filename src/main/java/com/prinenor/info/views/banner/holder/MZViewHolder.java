package com.prinenor.info.views.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One page of MZBannerView: createView builds the page once, onBindView fills it with the data
 * item at position (the position in the list given to setPages).
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBindView(Context context, int position, T data);
}
