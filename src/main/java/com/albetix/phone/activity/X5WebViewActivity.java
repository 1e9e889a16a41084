package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetix.phone.R;

/**
 * A web page in the app: the URL comes with the Intent, the title too or else the page's own.
 */
public class X5WebViewActivity extends AbsActivity {
    /** addArgs adds the user's uid and token to the URL. */
    public static void forward(Context context, String url, boolean addArgs) {
        if (addArgs) {
            // The args are joined with "&", so the URL passed in must already hold a query.
            url += "&uid=" + com.albetix.phone.AppConfig.getInstance().getUid() + "&token=" + com.albetix.phone.AppConfig.getInstance().getToken();
        }
        context.startActivity(new Intent(context, X5WebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void main() {
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Read on each finished page, so every page of the visit keeps the given title.
                // With no title or an empty one, the page's own shows.
                String title = getIntent().getStringExtra("title");
                setTitle(title == null || title.isEmpty() ? view.getTitle() : title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
