/*
 * Finds the title bar in the LoginBindActivity layout, stores it in appTitleBarLogin, and clears
 * the field again on unbind.
 */
package com.beltetor.nohi.view.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class LoginBindActivity_ViewBinding implements Unbinder {
    private LoginBindActivity target;

    public LoginBindActivity_ViewBinding(LoginBindActivity target) {
        // Searches the window's decor view, so the layout must already be set. A missing view
        // makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public LoginBindActivity_ViewBinding(LoginBindActivity target, View source) {
        this.target = target;

        target.appTitleBarLogin = Utils.findRequiredViewAsType(source, R.id.app_title_bar_login, "field 'appTitleBarLogin'", AppTitleBarLayout.class);
    }

    @Override
    public void unbind() {
        LoginBindActivity target = this.target;
        // Unbinding works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appTitleBarLogin = null;
    }
}
