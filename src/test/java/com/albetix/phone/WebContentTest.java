package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.GenericWebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static WebResourceRequest get(String url) {
        return request("GET", url);
    }

    private static WebResourceRequest request(String method, String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void contentPageIsFetchedThroughTheApiHostAndDecoded() throws Exception {
        AppConfig.serverVersion = "v2";
        WebView view = new WebView(Robolectric.buildActivity(MainActivity.class).setup().get());
        WebResourceResponse response = new GenericWebViewClient().shouldInterceptRequest(view, get(rule.server.url() + "/page/rules"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            for (int b; (b = in.read()) >= 0; ) body.write(b);
        }
        assertTrue(body.toString("UTF-8").contains("<h1>rules</h1>"));
        assertEquals("UTF-8", response.getEncoding());

        // A HEAD request is built without a body instead of throwing, and gets a response.
        assertNotNull(new GenericWebViewClient().shouldInterceptRequest(view, request("HEAD", rule.server.url() + "/page/rules")));
    }
}
