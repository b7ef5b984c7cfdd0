package com.talnonix.weightlosstracker.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.talnonix.weightlosstracker.R;

public class UrlDialogFragment extends android.support.v4.app.s {

    /**
     * Constructs a URL dialog with the given title and URL.
     *
     * @param arg_title   optional title
     * @param arg_url     URL to embed
     */
    public static UrlDialogFragment newInstance(final String arg_title, final String arg_url) {
        final UrlDialogFragment fragment = new UrlDialogFragment();

        final Bundle args = new Bundle();
        // The message is always null, so onCreateDialog never sets a message body.
        final String arg_message = null;
        args.putString("title", arg_title);
        args.putString("message", arg_message);
        args.putString("url", arg_url);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the dialog UI, embedding a web view when a URL is given.
     *
     * @param savedInstanceState instance state bundle
     * @return The newly created dialog instance
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        android.support.v7.a.r builder = new android.support.v7.a.r(getActivity());

        // A missing title leaves the dialog without one.
        final String title = getArguments().getString("title", null);
        if (title != null) {
            builder.a(title);
        }

        final String message = getArguments().getString("message", null);
        if (message != null) {
            builder.b(message);
        }

        // handles URLs
        final String url = getArguments().getString("url", null);
        if (url != null) {
            final WebView wv = new WebView(getActivity());

            wv.loadUrl(url);
            // without the following, the url is opened automatically in browser (not containing the html inside the WebView)
            wv.setWebViewClient(new LinkWebViewClient(this));

            builder.a(wv);
        }

        builder.a(R.string.ok, new UrlDismissClickListener(this));

        android.support.v7.a.q d = builder.a();
        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        // These flags replace all existing window flags, and no change is made on the dialog after
        // it is built.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        return d;
    }
}
