/*
 * Binds SettingActivity's four view fields by resource id. The one-argument constructor searches
 * the activity's window decor view, while the two-argument one searches a given root. unbind sets
 * the fields back to null, which lets the activity's delayed code notice that the screen has been
 * torn down.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. A layout change that drops one of these ids therefore fails at bind
        // time.
        target.settingInfoAppbar = Utils.findRequiredViewAsType(source, R.id.setting_info_appbar, "field 'settingInfoAppbar'", AppTitleBarLayout.class);
        target.settingInfoRecycle = Utils.findRequiredViewAsType(source, R.id.setting_info_recycle, "field 'settingInfoRecycle'", RecyclerView.class);
        target.settingInfoOutLogin = Utils.findRequiredViewAsType(source, R.id.setting_info_out_login, "field 'settingInfoOutLogin'", TextView.class);
        target.settingAppProgressParent = Utils.findRequiredViewAsType(source, R.id.setting_app_progress_parent, "field 'settingAppProgressParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingInfoAppbar = null;
        target.settingInfoRecycle = null;
        target.settingInfoOutLogin = null;
        target.settingAppProgressParent = null;
    }
}
