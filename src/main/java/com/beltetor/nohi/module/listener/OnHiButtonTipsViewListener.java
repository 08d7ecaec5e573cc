/*
 * Single no-argument click callback, so a lambda can implement it.
 */
package com.beltetor.nohi.module.listener;

public interface OnHiButtonTipsViewListener {
    void onClick();
}
