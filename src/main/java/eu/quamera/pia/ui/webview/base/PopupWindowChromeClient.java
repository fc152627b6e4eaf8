/*
 * Handles a page's request for a new window, which needs JavaScript popups and multiple windows
 * enabled. It creates a child WebView through the presenter and hands it back to WebView through
 * the transport in resultMsg.
 */
package eu.quamera.pia.ui.webview.base;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import eu.quamera.pia.utils.FileLogger;

public final class PopupWindowChromeClient extends WebChromeClient {
    public final SecureWebViewBasePresenterImpl presenter;

    public PopupWindowChromeClient(final SecureWebViewBasePresenterImpl presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
        FileLogger.log("a","onCreateWindow","parent webView");
        WebView nWebView = SecureWebViewBasePresenterImpl.createWebView(presenter);
        // Returning false tells WebView that no window was created, which happens when the host or
        // its layout is already gone.
        if (nWebView == null) return false;

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(nWebView);
        // Sending the message after setWebView is what lets WebView load the popup's content into
        // the new view.
        resultMsg.sendToTarget();

        return true;
    }

}
