/*
 * Delivers a single boolean, so onSuccess reports both the granted and the refused outcome.
 */
package com.beltetor.nohi.module.listener;

public interface OnPermissionsListener {
    void onSuccess(boolean isGranted);
}
