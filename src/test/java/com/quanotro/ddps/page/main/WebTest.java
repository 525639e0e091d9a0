/*
 * Passes a news item as a JSON string in the "json" extra to WebActivity. The test checks that the
 * title is shown, that the HTML-escaped content is decoded once before loadDataWithBaseURL, and
 * that the image view is visible when filePath is set.
 */
package com.quanotro.ddps.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quanotro.ddps.Harness;
import com.quanotro.ddps.R;

import org.json.JSONObject;
import org.junit.Test;

/** J34: a news item passed as json shows its title and its unescaped HTML content. */
public class WebTest extends Harness {

    @Test
    public void newsItemIsShown() throws Exception {
        String news = new JSONObject().put("id", "n1").put("title", "园区通知").put("filePath", "/upload/n1.jpg")
                .put("content", "&lt;p&gt;A座&amp;B座明天停电&lt;/p&gt;").toString();
        WebActivity a = start(WebActivity.class, new Intent().putExtra("json", news));
        assertTrue(texts(a.getWindow().getDecorView()).contains("园区通知"));
        WebView web = (WebView) a.findViewById(R.id.webview);
        // &lt;, &gt; and &amp; are each decoded exactly once, so the literal & between the two
        // names survives.
        assertEquals("<p>A座&B座明天停电</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The item has a filePath, so the image view must be shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.webImg).getVisibility());
    }
}
