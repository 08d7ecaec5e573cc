/*
 * Binds AppWebViewActivity's title bar, progress bar and web view from a root view and nulls them
 * again on unbind. The decor-view constructor delegates to the root-view one. As with the other
 * bindings, unbind works once and throws IllegalStateException on a second call.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.LollipopFixedWebView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class AppWebViewActivity_ViewBinding implements Unbinder {
  private AppWebViewActivity target;

  public AppWebViewActivity_ViewBinding(AppWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppWebViewActivity_ViewBinding(AppWebViewActivity target, View source) {
    this.target = target;

    target.appBarAppWebView = Utils.findRequiredViewAsType(source, R.id.app_bar_app_web_view, "field 'appBarAppWebView'", AppTitleBarLayout.class);
    target.appWebViewProgress = Utils.findRequiredViewAsType(source, R.id.app_web_view_progress, "field 'appWebViewProgress'", ContentLoadingProgressBar.class);
    // The field is typed LollipopFixedWebView, so the layout's app_web_view must be that class or
    // a subclass, otherwise binding throws.
    target.webView = Utils.findRequiredViewAsType(source, R.id.app_web_view, "field 'webView'", LollipopFixedWebView.class);
  }

  @Override
  public void unbind() {
    AppWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarAppWebView = null;
    target.appWebViewProgress = null;
    target.webView = null;
  }
}
