package com.beltetor.nohi.module.listener;

/**
 * 举报或者不感兴趣
 */
public interface OnVideoNoLikeReportListener {
    /**
     * no like
     */
    void onNoLike();

    /**
     * report
     */
    void onReport();
}
