/*
 * Base screen for the secure web payment flows. onCreate inflates the layout, creates a
 * SecureWebViewBasePresenterImpl and sets up the main WebView with JavaScript, DOM storage,
 * multiple windows, the HTMLInterceptor bridge and popup-aware clients. Popup WebViews are added
 * as extra children of threeDWebViewLayout, and the back, forward and close buttons act on the
 * topmost one, or on the main WebView when none is open. Closing with no popup calls the
 * subclass's onCancellation. onDestroy tears down the popups before the main WebView, and onResume
 * reapplies the theme colours.
 */
package eu.quamera.pia.ui.webview.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import common.PayPalActivity2;

import eu.quamera.pia.PiaInterfaceConfiguration;
import eu.quamera.pia.ui.themes.PiaTheme;
import eu.quamera.pia.utils.FileLogger;

import localization.Logging;

import presenters.WebViewPresenter;

import se.q8.mobileapp.R;

public abstract class SecureWebViewBaseActivity extends PayPalActivity2 implements WebViewHost, View.OnClickListener {
    /**
     * Set to null in onDestroy, so it is usable only between onCreate and onDestroy.
     */
    public SecureWebViewBasePresenterImpl presenter;

    public String redirectOkUrl;

    public LinearLayout bottomNavigationContainer;
    public WebView webView;
    public FrameLayout threeDWebViewLayout;
    public ProgressBar progressIndicator;
    public ImageView backButton, forwardButton, closeButton;
    public RelativeLayout customLoader;
    /**
     * Tint shared by the back, forward and close icons, read from the theme in onCreate and again
     * in onResume.
     */
    public int navigationItemsColor;
    public abstract void openBankId(String bankIdUrl);

    public abstract boolean isCloseHandled();

    public final void setCloseIcon(int id) {
        if(closeButton!=null) {
            closeButton.setImageDrawable(ContextCompat.getDrawable(this, id));
            // mutate() gives this button its own drawable state, so the tint does not leak to
            // other users of the same drawable resource.
            closeButton.getDrawable().mutate().setColorFilter(this.navigationItemsColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public final void setLoaderVisible(boolean visible) {
        customLoader.setVisibility(visible?View.VISIBLE:View.GONE);
        // A new TouchLockListener carrying the same flag is installed each time, so touch handling
        // on the main WebView follows the loader state.
        webView.setOnTouchListener(new TouchLockListener(visible));
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped only when a language is configured; otherwise the context is
        // used unchanged.
        if(PiaInterfaceConfiguration.getInstance().getPiaLanguage()!=null){
            base = Logging.wrapContext(base);
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onBackPressed() {
        // Back closes the topmost popup first, and only leaves the screen once no popup is left.
        if (presenter.getTopWebView() != null) {
            presenter.closeTopWebView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_back) {
            // While a popup is open, only that popup navigates, and the main WebView's history is
            // left alone even when the popup cannot go back.
            if (presenter.getTopWebView() != null) {
                if (presenter.getTopWebView().canGoBack()) {
                    presenter.getTopWebView().goBack();
                }
            } else if (presenter.mainWebView != null && presenter.mainWebView.canGoBack()) {
                presenter.mainWebView.goBack();
            }
        } else if (v.getId() == R.id.action_forward) {
            if (presenter.getTopWebView() != null) {
                if (presenter.getTopWebView().canGoForward()) {
                    presenter.getTopWebView().goForward();
                }
            } else if (presenter.mainWebView != null &&  presenter.mainWebView.canGoForward()) {
                presenter.mainWebView.goForward();
            }
        } else if (v.getId() == R.id.action_close) {
            // The loader is cleared before closing so its touch lock does not outlive the page it
            // covered.
            if (isCloseHandled()) {
                setLoaderVisible(false);
            }
            if (presenter.getTopWebView() != null) {
                presenter.closeTopWebView();
            } else {
                onCancellation();
            }
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.secure_webview_base_activity);
        FileLogger.log("a","onCreate","starting WebView payment secure process");
        presenter = new SecureWebViewBasePresenterImpl(this);

        // The saved state is preferred over the launch extras. Only the redirect URL is kept from
        // the bundle.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            redirectOkUrl = bundle.getString("bundle_redirect_ok");
            bundle.getString("bundle_html_cancel");
        }
        navigationItemsColor = PiaTheme.getUiTheme(this).getWebViewNavigationBarItemsColor();
        customLoader = (RelativeLayout) findViewById(R.id.custom_loader);
        LinearLayout viewContainer = (LinearLayout) findViewById(R.id.view_container_ll);
        bottomNavigationContainer = (LinearLayout) findViewById(R.id.bottom_navigation_container_ll);
        threeDWebViewLayout = (FrameLayout) findViewById(R.id.three_d_wv_layout);
        webView = (WebView) findViewById(R.id.three_d_wv);
        progressIndicator = (ProgressBar) findViewById(R.id.progress_indicator_pb);
        backButton = (ImageView) findViewById(R.id.action_back);
        forwardButton = (ImageView) findViewById(R.id.action_forward);
        closeButton = (ImageView) findViewById(R.id.action_close);

        // Hand the main WebView to the presenter and configure it
        presenter.mainWebView = webView;
        // Starts with the close icon; opening a popup switches it to the dismiss icon, and closing
        // the last popup switches it back.
        setCloseIcon(R.drawable.pia_ic_close);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript window opening and multiple-window support are both needed for
        // PopupWindowChromeClient.onCreateWindow to be called.
        webView.getSettings().setSupportMultipleWindows(true);
        // Exposes the presenter's HTMLInterceptor to page scripts as window.HTMLInterceptor.
        webView.addJavascriptInterface(presenter.new HTMLInterceptor(), "HTMLInterceptor");
        webView.setWebChromeClient(new PopupWindowChromeClient(presenter));
        webView.setWebViewClient(new MainWebViewClient(presenter, webView));
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.getDrawable().mutate().setColorFilter(navigationItemsColor, PorterDuff.Mode.SRC_IN);
        forwardButton.getDrawable().mutate().setColorFilter(navigationItemsColor, PorterDuff.Mode.SRC_IN);
        // Passing true clears the disk cache as well as the memory cache before the first load.
        webView.clearCache(true);
        // Both buttons start disabled and dimmed to 0.3 alpha, and the presenter updates them when
        // popups open and close.
        presenter.setBackButtonEnabled(false);
        forwardButton.setEnabled(false);
        forwardButton.setAlpha(0.3f);
    }


    @Override
    public void onDestroy() {
        // Popups are taken out of the layout, stopped and destroyed first. The main WebView is then
        // stopped, detached from its clients and destroyed before super runs.
        for (int i = threeDWebViewLayout.getChildCount() - 1; i >= 0; i--) {
            // Walking from the last index down means removeViewAt does not shift the indexes still
            // to be visited.
            View child = threeDWebViewLayout.getChildAt(i);
            // Only popup WebViews are handled in this loop, and the main WebView is dealt with
            // after it.
            if (child instanceof WebView && child != webView) {
                threeDWebViewLayout.removeViewAt(i);
                ((WebView) child).stopLoading();
                ((WebView) child).destroy();
            }
        }
        threeDWebViewLayout.removeAllViews();
        presenter = null;
        webView.stopLoading();
        // Detaching both clients keeps page callbacks from reaching this activity once it is being
        // destroyed.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The colours are read again on every resume, so a theme change made while the screen was
        // in the background shows up here.
        bottomNavigationContainer.setBackgroundColor(PiaTheme.getUiTheme(this).getWebViewNavigationBarColor());
        navigationItemsColor = PiaTheme.getUiTheme(this).getWebViewNavigationBarItemsColor();
        this.backButton.getDrawable().mutate().setColorFilter(this.navigationItemsColor, PorterDuff.Mode.SRC_IN);
        this.forwardButton.getDrawable().mutate().setColorFilter(this.navigationItemsColor, PorterDuff.Mode.SRC_IN);
        this.closeButton.getDrawable().mutate().setColorFilter(this.navigationItemsColor, PorterDuff.Mode.SRC_IN);
        progressIndicator.getIndeterminateDrawable().setColorFilter(PiaTheme.getUiTheme(this).getWebViewLoaderColor(), PorterDuff.Mode.SRC_IN);

    }

    @Override
    public final WebViewPresenter getPresenter() {
        return presenter;
    }

}
