/*
 * Shows one document in a full-size WebView; getInstance stores the URL and file name in the
 * fragment's arguments, and onCreateView reads the URL back to load it.
 */
package com.GarteVia.Fragment.DocumentModule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * One document page: the document at its URL in a WebView.
 */
public class DocumentWebView extends Fragment {

    public static DocumentWebView getInstance(String url, String fileName) {
        DocumentWebView fragment = new DocumentWebView();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("file_name", fileName);
        // Arguments are kept when the system recreates the fragment, which constructor parameters
        // would not be.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView rather than in
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
