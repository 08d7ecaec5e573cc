/*
 * Two no-argument callbacks that let the receiver take either the album path or the camera path.
 */
package com.beltetor.nohi.module.listener;

public interface onEditInfoHeardListener {
    /**
     * 相册
     */
    void onAlbum();

    /**
     * 相机
     */
    void onCamera();
}
