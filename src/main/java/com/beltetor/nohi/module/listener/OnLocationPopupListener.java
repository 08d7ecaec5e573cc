/*
 * Single no-argument callback, onStartSetClick, which carries no data to the implementer.
 */
package com.beltetor.nohi.module.listener;

public interface OnLocationPopupListener {

    void onStartSetClick();
}
