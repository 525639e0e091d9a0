/*
 * Shows one content item given as a JSON string in the "json" intent extra. initData parses it and
 * calls setWeb to set the title and configure the WebView, then either loads a fixed image URL for
 * one specific id or shows an optional header image from filePath and renders the content field as
 * HTML. setWeb has to run before anything is loaded, so that the settings and the client are in
 * place.
 */
package com.quanotro.ddps.page.main;

import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.jaeger.library.StatusBarUtil;
import com.quanotro.ddps.R;
import com.quanotro.ddps.base.BaseActivity;
import com.quanotro.ddps.base.EventMessage;
import com.quanotro.ddps.utils.ImageUtil;
import com.quanotro.ddps.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {
    private WebView webView;
    /**
     * The HTML taken from the JSON "content" field, kept after its entities have been unescaped.
     */
    private String content;
    private JSONObject jsonObject;

    @Override
    public void initUI() {
        setContentView(R.layout.web_activity);
        setBack();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_dark), 0);
        webView = findViewById(R.id.webview);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initData() {
        try {
            jsonObject = new JSONObject(getIntent().getStringExtra("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            setWeb();
            // When the item id equals this fixed value, only a fixed image URL is loaded, and the
            // header image and the HTML content are skipped.
            if (jsonObject.optString("id").equals("6bd363e95bd84707a6efbbdd46ef7b64")) {
                webView.loadUrl("https://203.0.113.10:8082/qzps/upload/test.jpg");
                return;
            }
            // An empty filePath hides the header image; otherwise the path is appended to the
            // server base and loaded into webImg.
            if (Utils.checkNull(jsonObject, "filePath").equals("")) {
                hide(null, R.id.webImg);
            } else {
                show(null, R.id.webImg);
                ImageUtil.imageLoad(this, R.id.webImg, "https://www.app.example:8082/qzps" + Utils.checkNull(jsonObject, "filePath"));
            }
            content = Utils.checkNull(jsonObject, "content");
            // &amp; is unescaped first, so "&amp;lt;p&amp;gt;" becomes "&lt;p&gt;" and then "<p>".
            // &nbsp; is removed rather than turned into a space.
            content = content.replaceAll("&amp;", "&");
            content = content.replaceAll("&quot;", "\"");
            content = content.replaceAll("&lt;", "<");
            content = content.replaceAll("&gt;", ">");
            content = content.replaceAll("&nbsp;", "");
            // A null base URL means relative links in the content have no host to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

    }

    @Override
    public void onEventMessage(EventMessage baseEntity) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void reload() {

    }

    private void setWeb() {
        setTitle(jsonObject.optString("title"));
        webView.getSettings().setUserAgentString("Android");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocusFromTouch();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest
                    request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // On API 21 and later, the second call replaces the first, so mixed HTTP and HTTPS content
        // is always allowed.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setTextZoom(120);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // This client replaces the one set above; its String overload returns true, so the WebView
        // does not load links that the user taps.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
}
