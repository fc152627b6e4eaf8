/*
 * Holds the WebView state of the secure web screen: the main WebView, plus a stack of popup
 * WebViews whose last entry is the one on top. createWebView builds a popup, pushes it, adds it to
 * the host layout and switches the close icon to dismiss. closeTopWebView undoes this and restores
 * the close icon once the stack is empty. Every method that reaches into the host casts it to
 * SecureWebViewBaseActivity, so the host must be one. The lifecycle hooks pause and resume WebView
 * timers, which apply to all WebViews in the process.
 */
package eu.quamera.pia.ui.webview.base;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import common.LifecycleCallback;

import eu.quamera.pia.utils.FileLogger;
import eu.quamera.pia.utils.StringUtils;

import java.util.ArrayList;

import presenters.WebViewPresenter;

import se.q8.mobileapp.R;

public final class SecureWebViewBasePresenterImpl implements WebViewPresenter {

    public final WebViewHost host;

    public SecureWebViewBasePresenterImpl(final WebViewHost host) {
        this.host = host;
    }





    /**
     * Popup WebViews in opening order, so the last element is the one shown on top and the one
     * navigation acts on.
     */
    public final ArrayList<WebView> webViewStack = new ArrayList<>();
    public WebView mainWebView;
    public boolean paused;

     public static WebView createWebView(final SecureWebViewBasePresenterImpl presenter) {
         WebViewHost host = presenter.host;
        // Returns null when the host or its layout is missing, which makes onCreateWindow refuse
        // the new window.
        if (host == null || ((SecureWebViewBaseActivity) host).threeDWebViewLayout == null) return null;

        // The host doubles as the Context for the new WebView.
        WebView newWebView = new WebView((Context) presenter.host);
        // Instantiate the WebView and configure it to properly interact with the 3DS page
        WebSettings webSettings = newWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(true);
        newWebView.addJavascriptInterface(presenter.new HTMLInterceptor(), "HTMLInterceptor");
        // A view added to the FrameLayout later is drawn above the earlier ones, so the newest
        // popup covers the rest.
        presenter.webViewStack.add(newWebView);
        ((SecureWebViewBaseActivity) host).threeDWebViewLayout.addView(newWebView);
        if(host!=null) {
            ((SecureWebViewBaseActivity) host).setCloseIcon(R.drawable.pia_ic_dismiss);
        }
        newWebView.setWebChromeClient(new ChildWebChromeClient(presenter));
        newWebView.setWebViewClient(new ChildWebViewClient(presenter));

        presenter.updateNavigationButtons();
        return newWebView;
    }

    public WebView getTopWebView() {
        int size = webViewStack.size();
        if (size > 0) {
            // For example, with two popups this returns the one at index 1; an empty stack gives
            // null.
            return webViewStack.get(size - 1);
        }
        return null;
    }

    // Public methods

    @Override
    public void onStop() {
        FileLogger.log("a","onStop","--");
        if(mainWebView != null) {
            // pauseTimers applies to every WebView in the process, not just the main one, and
            // onResume undoes it.
            mainWebView.pauseTimers();
            FileLogger.log("a","onStop","pause timers");
        }
    }

    public void setBackButtonEnabled(boolean enabled) {
        if(host != null) {
            ((SecureWebViewBaseActivity)host).backButton.setEnabled(enabled);
            ((SecureWebViewBaseActivity)host).backButton.setAlpha(enabled?1:0.3f);
        }
    }

    public void setDesktopUserAgent(boolean desktop) {
        String newUA = mainWebView.getSettings().getUserAgentString();
        // In desktop mode, the first parenthesised platform part of the user agent is replaced
        // with "(X11; Linux x86_64)". If that throws, the current user agent is kept.
        if (desktop == true) {
            try {
                int idxBegin = mainWebView.getSettings().getUserAgentString().indexOf("(");
                int idxFinal = mainWebView.getSettings().getUserAgentString().indexOf(")");
                String subUA = StringUtils.safeSubString(mainWebView.getSettings().getUserAgentString(), idxBegin, idxFinal+1);
                newUA = mainWebView.getSettings().getUserAgentString().replace(subUA, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null user agent makes WebSettings fall back to its default string.
            newUA = null;
        }
        mainWebView.getSettings().setUserAgentString(newUA);
        mainWebView.getSettings().setUseWideViewPort(desktop);
        mainWebView.getSettings().setLoadWithOverviewMode(desktop);
        mainWebView.reload();
    }

    public void updateNavigationButtons() {
        // Only the top popup is checked here, so with no popup open both buttons end up disabled
        // whatever the main WebView's history.
        setBackButtonEnabled((getTopWebView() != null && getTopWebView().canGoBack()));

        boolean canForward = getTopWebView() != null && getTopWebView().canGoForward();

        if(host!=null){
            ((SecureWebViewBaseActivity)host).forwardButton.setEnabled(canForward);
            ((SecureWebViewBaseActivity)host).forwardButton.setAlpha(canForward?1:0.3f);
        }
    }

    public void closeTopWebView() {
        if(host==null)return;
        int size = webViewStack.size();
        if (size > 0) {
            // The top popup is taken out of the layout and destroyed before it is dropped from the
            // stack.
            WebView webView = webViewStack.get(size - 1);
            if (webView != null) {
                ((SecureWebViewBaseActivity)host).threeDWebViewLayout.removeView(webView);
                webView.destroy();
                webViewStack.remove(size - 1);
            }
        }

        // The close icon goes back from dismiss to close only once no popup is left.
        if (webViewStack.size() == 0) {
            ((SecureWebViewBaseActivity)host).setCloseIcon(R.drawable.pia_ic_close);
        }

        updateNavigationButtons();
    }

    @Override
    public void onResume(LifecycleCallback view) {
        FileLogger.log("a","OnResume","--");
        if(mainWebView != null) {
            // Restarts the timers stopped by onPause or onStop for every WebView in the process.
            mainWebView.resumeTimers();
            FileLogger.log("a","OnResume","resume timers");
        }

    }

    @Override
    public void onPause() {
        FileLogger.log("a","onPause","--");
        if(mainWebView != null) {
            mainWebView.pauseTimers();
            FileLogger.log("a","onPause","pause timers");
        }
    }


    // Inner classes

    public class HTMLInterceptor {
        /**
         * Called from page scripts through the bridge, on a WebView background thread rather than
         * the UI thread. It only logs the HTML it is given.
         */
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showHTML(String html)
        {
            FileLogger.log("a","showHTML","-------------------------------------------------------------------------------------------");
            FileLogger.log("a","showHTML","HTML loaded",html);
            FileLogger.log("a","showHTML","-------------------------------------------------------------------------------------------");
        }
    }



}
