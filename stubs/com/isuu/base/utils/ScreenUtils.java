// Stand-in for the unpublished com.isuu base library: screen size.
package com.isuu.base.utils;

import android.content.res.Resources;

public final class ScreenUtils {

    /** Width of the screen in pixels, in the current orientation. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
