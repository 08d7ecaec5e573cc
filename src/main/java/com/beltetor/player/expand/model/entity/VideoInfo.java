package com.beltetor.player.expand.model.entity;

/**
 * One entry of a video info list (GetVideoInfoListListener). Nothing in the app reads its fields.
 */
public class VideoInfo {
}
