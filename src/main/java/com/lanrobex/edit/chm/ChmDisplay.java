package com.lanrobex.edit.chm;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanrobex.res.Layout2;
import com.lanrobex.res.ViewId;

/**
 * Shows one extracted page in a WebView with zoom enabled.
 */
public class ChmDisplay extends Activity
{
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(Layout2.chmDisplay);

        webView = (WebView) findViewById(ViewId.chmWebView);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        final String filePath = getIntent().getStringExtra("filePath");
        // The path is used as given, so it must be absolute for the file URL to resolve.
        webView.loadUrl("file://" + filePath);
    }

}
