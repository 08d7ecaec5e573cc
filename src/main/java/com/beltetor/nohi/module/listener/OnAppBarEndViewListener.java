/*
 * Single-method callback that receives the clicked View, so a lambda can implement it.
 */
package com.beltetor.nohi.module.listener;

import android.view.View;

public interface OnAppBarEndViewListener {
    void onClick(View view);
}
