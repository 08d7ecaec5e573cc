/*
 * Screen that shows a given URL in a WebView, with the title in the app bar.
 * startAppWebViewActivity packs the URL and title into Intent extras, and initCreate reads them
 * back, configures the WebView and loads the page. The progress bar follows the load and hides at
 * 100. Back first steps through the page history, and the WebView is destroyed along with the
 * activity.
 */
package com.beltetor.nohi.view.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;

import com.isuu.base.view.LollipopFixedWebView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.presenter.EmptyPresenter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

/**
 * In-app web page: the title in the app bar and the page with a loading progress bar.
 */
public class AppWebViewActivity extends BaseActivity<EmptyPresenter> {

    private static final String EXTRA_URL = "activity_app_web_view_url";
    private static final String EXTRA_TITLE = "activity_app_web_view_title";

    @BindView(R.id.app_bar_app_web_view)
    AppTitleBarLayout appBarAppWebView;
    @BindView(R.id.app_web_view_progress)
    ContentLoadingProgressBar appWebViewProgress;
    @BindView(R.id.app_web_view)
    LollipopFixedWebView webView;

    /**
     * Starts the screen with url and title as extras, which initCreate reads back.
     */
    public static void startAppWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, AppWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes startActivity
        // throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_web_view;
    }

    @Override
    protected EmptyPresenter initPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        appBarAppWebView.setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript and DOM storage are both switched on; without DOM storage, localStorage is
        // unavailable to the page.
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing the URL
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Skips the update when the bound progress bar field is null.
                if (appWebViewProgress == null) {
                    return;
                }
                appWebViewProgress.setProgress(newProgress);
                // For example, 40 shows the bar at 40 and 100 hides it; the next load's lower
                // value shows it again.
                appWebViewProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the rest of the activity teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
