package com.prinenor.info.views.banner.holder;

/**
 * Makes a new holder for every page that MZBannerView builds, e.g. {@code BannerViewHolder::new}.
 */
public interface MZHolderCreator<VH extends MZViewHolder<?>> {

    VH createViewHolder();
}
