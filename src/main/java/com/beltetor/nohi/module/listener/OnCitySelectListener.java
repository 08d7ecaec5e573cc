/*
 * Two no-argument callbacks, one for view holder 0 and one for view holder 1; neither passes a
 * position.
 */
package com.beltetor.nohi.module.listener;

/**
 * 省市街道三级联动
 */
public interface OnCitySelectListener {
    void onViewHolder0();

    void onViewHolder1();
}
