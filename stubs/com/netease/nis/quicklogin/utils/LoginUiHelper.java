// Stand-in for the NetEase Yidun one-tap login SDK (sign-in service; not rebuilt here): the click hook of custom views on its authorization page.
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public class LoginUiHelper {
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}
