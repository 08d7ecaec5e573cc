/*
 * Single no-argument callback, onDisAgree, which gives the implementer no data beyond the call
 * itself.
 */
package com.beltetor.nohi.module.listener;

public interface OnAppStateListener {
    void onDisAgree();
}
