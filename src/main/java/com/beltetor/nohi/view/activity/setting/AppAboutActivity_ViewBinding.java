/*
 * Looks up each of AppAboutActivity's nine views in a view tree and writes them into the
 * activity's package-visible fields, then clears them again on unbind. The one-argument
 * constructor uses the window's decor view as that tree, so the activity's content view must
 * already be set. The two-argument constructor accepts any root. Each instance can be unbound
 * once: the first call drops the target and nulls every field, and a second call throws
 * IllegalStateException.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class AppAboutActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held only until unbind; null afterwards marks the binding as spent.
   */
  private AppAboutActivity target;

  public AppAboutActivity_ViewBinding(AppAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppAboutActivity_ViewBinding(AppAboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field description string, when the id is absent
    // or the view has another type. Renaming or retyping one of these ids in the layout therefore
    // fails at bind time rather than at first use.
    target.appAboutTitleBar = Utils.findRequiredViewAsType(source, R.id.app_about_title_bar, "field 'appAboutTitleBar'", AppTitleBarLayout.class);
    target.appAboutTitle = Utils.findRequiredViewAsType(source, R.id.app_about_title, "field 'appAboutTitle'", TextView.class);
    target.appAboutItem0 = Utils.findRequiredViewAsType(source, R.id.app_about_item0, "field 'appAboutItem0'", ImageView.class);
    target.appAboutItemParent0 = Utils.findRequiredViewAsType(source, R.id.app_about_item_parent0, "field 'appAboutItemParent0'", RelativeLayout.class);
    target.appAboutItem1 = Utils.findRequiredViewAsType(source, R.id.app_about_item1, "field 'appAboutItem1'", ImageView.class);
    target.appAboutItemParent1 = Utils.findRequiredViewAsType(source, R.id.app_about_item_parent1, "field 'appAboutItemParent1'", RelativeLayout.class);
    target.appAboutItem2 = Utils.findRequiredViewAsType(source, R.id.app_about_item2, "field 'appAboutItem2'", ImageView.class);
    target.appAboutItemParent2 = Utils.findRequiredViewAsType(source, R.id.app_about_item_parent2, "field 'appAboutItemParent2'", RelativeLayout.class);
    target.appAboutCode = Utils.findRequiredViewAsType(source, R.id.app_about_code, "field 'appAboutCode'", TextView.class);
  }

  @Override
  public void unbind() {
    AppAboutActivity target = this.target;
    // Copying to a local and nulling the member before clearing fields makes a second unbind hit
    // this check instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appAboutTitleBar = null;
    target.appAboutTitle = null;
    target.appAboutItem0 = null;
    target.appAboutItemParent0 = null;
    target.appAboutItem1 = null;
    target.appAboutItemParent1 = null;
    target.appAboutItem2 = null;
    target.appAboutItemParent2 = null;
    target.appAboutCode = null;
  }
}
