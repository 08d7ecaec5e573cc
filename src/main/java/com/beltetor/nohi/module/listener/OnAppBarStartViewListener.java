/*
 * Same shape as the end-view callback: one method that receives the clicked View.
 */
package com.beltetor.nohi.module.listener;

import android.view.View;

public interface OnAppBarStartViewListener {
    void onClick(View view);
}
