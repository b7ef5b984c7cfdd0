package com.talnonix.weightlosstracker.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkWebViewClient extends WebViewClient {
    /**
     * The field is kept but not read in the methods here.
     */
    final UrlDialogFragment dialog;

    /**
     * Creates a client bound to the given URL dialog.
     *
     * @param arg_dialog associated dialog fragment
     */
    LinkWebViewClient(final UrlDialogFragment arg_dialog) {
        dialog = arg_dialog;
    }

    /**
     * Loads URLs inside the embedded web view instead of delegating to a browser.
     *
     * @param view the WebView that is initiating the callback.
     * @param url  The URL to be loaded.
     * @return true, as the URL is loaded by this web view
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link, including external ones, opens inside this WebView.
        view.loadUrl(url);
        return true; // true = do not allow open link in new browser
    }
}
