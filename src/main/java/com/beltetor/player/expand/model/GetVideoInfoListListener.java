/*
 * Callback for a video info list request: success delivers the list, and failure delivers a
 * request code.
 */
package com.beltetor.player.expand.model;

import com.beltetor.player.expand.model.entity.VideoInfo;

import java.util.List;

public interface GetVideoInfoListListener {
    /**
     * 请求videoInfoList结果
     */
    public void onGetVideoInfoList(List<VideoInfo> videoInfoList);

    /**
     * 请求失败
     */
    public void onFail(int requestCode);
}
