/*
 * Keeps the activity's loading widgets in step with page loads, shows an offline panel when the
 * main frame fails, and decides which URLs stay in the WebView. Links ending in ".apk" are
 * blocked. The two listed hosts load inside the WebView. Other http, https and mailto links are
 * handed to an outside app, and every other scheme is left for the WebView to handle.
 */
package app.ui.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.playnovalabs.toolverif.MainActivity;

import java.util.Locale;

public final class BrowserWebViewClient extends WebViewClient {

    public final MainActivity activity;

    public BrowserWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.swipeRefresh.setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page start hides any offline panel left from an earlier failure.
        this.activity.offlineView.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Only main-frame failures show the offline panel; failed subresources such as images are
        // ignored.
        if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
            activity.swipeRefresh.setRefreshing(false);
            activity.progressBar.setVisibility(View.GONE);
            activity.offlineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Uri destinationUri = request.getUrl();
        if (destinationUri == null) {
            return false;
        }

        // Lowercasing with Locale.US makes the checks case-insensitive and keeps them free of
        // locale-specific case rules, and null parts become "" so that equals and endsWith never
        // see null.
        String scheme = destinationUri.getScheme() == null ? "" : destinationUri.getScheme().toLowerCase(Locale.US);
        String host = destinationUri.getHost() == null ? "" : destinationUri.getHost().toLowerCase(Locale.US);
        String path = destinationUri.getPath() == null ? "" : destinationUri.getPath().toLowerCase(Locale.US);

        // Checked first, on any host and scheme: returning true cancels the load, and nothing else
        // opens it. For example, "/files/App.APK" matches after lowercasing.
        if (path.endsWith(".apk")) {
            return true;
        }

        // Both listed hosts stay in the WebView whatever their scheme.
        if ("calcnote.example".equals(host) || "www.calcnote.example".equals(host)) {
            return false;
        }

        // Schemes other than these three are returned as false, so the WebView goes on with the
        // load itself.
        if (!"http".equals(scheme) && !"https".equals(scheme) && !"mailto".equals(scheme)) {
            return false;
        }
        try {
            // External links always return true, so the WebView never loads them, even when no app
            // is found and the exception is swallowed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, destinationUri));
            return true;
        } catch (Exception activityNotFound) {
            return true;
        }
    }

}
