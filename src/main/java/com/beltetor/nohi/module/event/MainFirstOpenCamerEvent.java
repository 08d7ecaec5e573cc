package com.beltetor.nohi.module.event;

/**
 * 从主页启动相机
 */
public class MainFirstOpenCamerEvent {
}
