/*
 * Static checks of Build.BRAND and Build.MANUFACTURER, ignoring case, that pick out Huawei-family
 * and vivo devices; other devices match neither check.
 */
package com.beltetor.nohi.push;

import android.os.Build;

/**
 * 手机厂商判断，决定使用哪家的离线推送
 */
public class BrandUtil {

    public static boolean isBrandHuawei() {
        // Honor is matched by brand only, not by manufacturer.
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isBrandVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
