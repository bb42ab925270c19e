/*
 * Loads the address taken from the host activity's intent into a WebView with JavaScript enabled,
 * registering an object under the name "JavaScriptInterface".
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.view.View;
import android.webkit.WebView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;

/**
 * 功能：WebViewFragement
 */
public class WebViewFragment extends BaseFragment {
    private WebView mWebView;
    private String url;

    @Override
    protected View initContentView() {
        return inflateView(R.layout.fragment_web_view);
    }

    @Override
    protected void initUi() {
        mWebView = (WebView) findViewById(R.id.wv);
        // The intent extra named "id" carries the address that loadUrl opens below.
        url = getActivity().getIntent().getStringExtra("id");
        mWebView.getSettings().setJavaScriptEnabled(true);//设置可以运行JS脚本
        mWebView.addJavascriptInterface(new Object(), "JavaScriptInterface");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(url);
    }

    @Override
    protected void initTopBar() {

    }
}
