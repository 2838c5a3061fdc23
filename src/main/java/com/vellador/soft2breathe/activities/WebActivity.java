/*
 * Loads the page named by the web_url intent extra into a WebView; without that extra the view
 * stays empty.
 */
package com.vellador.soft2breathe.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.WebViewBinding;

public class WebActivity extends BaseActivity {

    WebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        String weburl = getIntent().getStringExtra("web_url");
        if(weburl != null) {
            // A WebViewClient keeps followed links inside this WebView instead of handing them to
            // a browser.
            binding.webView.setWebViewClient(new WebViewClient());
            binding.webView.loadUrl(weburl);
        }
    }
}
