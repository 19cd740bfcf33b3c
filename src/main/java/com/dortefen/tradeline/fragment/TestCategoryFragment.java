/*
 * A fragment whose whole view is a WebView that loads the "url" argument.
 */
package com.dortefen.tradeline.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Web 演示页：加载参数中的 "url"
 */
public class TestCategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // Requires arguments with a url. Without arguments, getArguments() is null and this line
        // throws.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
