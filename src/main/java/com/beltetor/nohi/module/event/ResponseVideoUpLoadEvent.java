package com.beltetor.nohi.module.event;

/**
 * 响应视频上传
 */
public class ResponseVideoUpLoadEvent {
}
