package com.beltetor.nohi.base;

/**
 * @Description 基础的View层，所有的View层继承自此接口，反馈操作结果
 */

public interface IView {

    /**
     * 如果有错误显示错误信息
     * 通用的错误提示
     *
     * @param errorMsg 提示信息
     */
    void showToast(String errorMsg);
}
