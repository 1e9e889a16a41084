/*
 * Checks that the app's WebView clients answer page requests themselves, by fetching them with the
 * app's HTTP code from the ServerRule server. It also checks that a failed page still offers a
 * reload dialog. Requests are built by hand, each with a given method and an If-None-Match tag
 * made from the URL's last path segment. The second test changes static state, the DNS resolver
 * list and AppConfig.logEndPoint, and puts both back in a finally block so later tests see the old
 * values.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.GenericGameWebViewClient;
import com.albetix.phone.http.GenericWebViewClient;
import com.albetix.phone.http.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static WebResourceRequest get(String url) {
        return request("GET", url);
    }

    private static WebResourceRequest request(String method, String url) {
        // A fixed request: a main frame, not a redirect, and no gesture.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            // The WebView already holds the page: it sends the page's tag along.
            public Map<String, String> getRequestHeaders() { return new HashMap<>(Collections.singletonMap("If-None-Match", "\"" + Uri.parse(url).getLastPathSegment() + "\"")); }
        };
    }

    @Test
    public void contentPageIsFetchedThroughTheApiHostAndDecoded() throws Exception {
        AppConfig.serverVersion = "v2";
        // A WebView needs a Context, which a built MainActivity provides.
        WebView view = new WebView(Robolectric.buildActivity(MainActivity.class).setup().get());
        WebResourceResponse response = new GenericWebViewClient().shouldInterceptRequest(view, get(rule.server.url() + "/page/rules"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            // Reads the body one byte at a time until read returns -1.
            for (int b; (b = in.read()) >= 0; ) body.write(b);
        }
        // The body is decoded as UTF-8, matching the encoding the response reports; /page/rules
        // should carry the rules heading.
        assertTrue(body.toString("UTF-8").contains("<h1>rules</h1>"));
        assertEquals("UTF-8", response.getEncoding());

        // A HEAD request is built without a body instead of throwing, and gets a response.
        assertNotNull(new GenericWebViewClient().shouldInterceptRequest(view, request("HEAD", rule.server.url() + "/page/rules")));
    }

    @Test
    public void outsideTheHeaderModeAPageIsFetchedByItsResolvedAddress() throws Exception {
        List<String> resolvers = HttpClient.getDnsLists();
        // The only resolver left is the server's own DNS endpoint, so a lookup of the test host
        // reaches it and is recorded.
        HttpClient.setDnsLists(Collections.singletonList(rule.server.url() + "/dns-query"));
        String endpoint = AppConfig.logEndPoint;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            WebView view = new WebView(main);
            // The view is attached to the activity's window at 10 by 10 pixels before the request
            // is made.
            main.addContentView(view, new android.view.ViewGroup.LayoutParams(10, 10));
            // content.test resolves only through the resolver list set above, and the port is the
            // rule's.
            WebResourceResponse response = new GenericGameWebViewClient().shouldInterceptRequest(view, get("http://content.test:" + ServerRule.PORT + "/page/news"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = response.getData()) {
                for (int b; (b = in.read()) >= 0; ) body.write(b);
            }
            assertTrue(body.toString("UTF-8").contains("<h1>news</h1>"));
            // The server logs an A-record query for the host, which shows the address came from
            // the resolver list.
            assertTrue(rule.server.dnsQueries.contains("A content.test"));

            // A page that fails while the failure log cannot be set up still offers its reload.
            AppConfig.logEndPoint = "";
            // Port 1 has no server, so this fetch fails while the log endpoint is empty.
            new GenericWebViewClient().shouldInterceptRequest(view, get("http://content.test:1/page/none"));
            // Idling the main looper lets the dialog posted by the failure appear.
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            HttpClient.setDnsLists(resolvers);
            AppConfig.logEndPoint = endpoint;
        }
    }
}
