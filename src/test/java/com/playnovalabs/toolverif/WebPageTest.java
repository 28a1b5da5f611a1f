/*
 * Checks the web tab through the clients the activity installs on its WebView. It covers progress
 * and refresh state while loading, the offline view on main-frame errors, pull-to-refresh, which
 * links stay, are blocked or open in another app, the file chooser's answers, and back navigation.
 * The clients come from the WebView's shadow and are called directly with fake requests.
 */
package com.playnovalabs.toolverif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.ui.handlers.BrowserChromeClient;
import app.ui.handlers.BrowserWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebViewClient client = shadowOf(activity.webView).getWebViewClient();
    private final WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();

    @Test
    public void progressShowsWhileLoadingAndHidesWhenDone() {
        assertTrue(client instanceof BrowserWebViewClient);
        assertTrue(chrome instanceof BrowserChromeClient);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // Progress below 100 shows the bar with that value.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        activity.swipeRefresh.setRefreshing(true);
        // Reaching 100 hides the bar and stops the refresh spinner.
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.swipeRefresh.isRefreshing());

        chrome.onProgressChanged(activity.webView, 70);
        activity.swipeRefresh.setRefreshing(true);
        // onPageFinished also hides the bar and stops the spinner, even with progress left at 70.
        client.onPageFinished(activity.webView, activity.buildUrl("/"));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void mainFrameErrorShowsOfflinePanelUntilRetryOrNextPage() {
        // An error on a request that is not for the main frame must not show the offline view.
        client.onReceivedError(activity.webView, request("https://calcnote.example/logo.png", false), null);
        assertEquals(View.GONE, activity.offlineView.getVisibility());
        client.onReceivedError(activity.webView, request(activity.buildUrl("/"), true), null);
        assertEquals(View.VISIBLE, activity.offlineView.getVisibility());

        ((ViewGroup) activity.offlineView).getChildAt(1).performClick();
        assertEquals(View.GONE, activity.offlineView.getVisibility());
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        client.onReceivedError(activity.webView, request(activity.buildUrl("/"), true), null);
        // A new page start hides the offline view without a retry.
        client.onPageStarted(activity.webView, activity.buildUrl("/"), null);
        assertEquals(View.GONE, activity.offlineView.getVisibility());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        // Robolectric draws no frames, so the spinner animation at whose end SwipeRefreshLayout
        // calls its listener never ends: the test calls the listener as that end would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        // The single reload comes from the refresh listener that webPanel sets.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void linksStayBlockOrOpenOutside() {
        ShadowActivity shadow = shadowOf(activity);
        // A link to an APK file, here in upper case, is consumed (true) and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://calcnote.example/files/App.APK", true)));
        assertNull(shadow.getNextStartedActivity());
        // The site's www host and a tel: link are left to the WebView (false), and neither starts
        // an intent.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://www.calcnote.example/terms", true)));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("tel:123", true)));
        assertNull(shadow.getNextStartedActivity());

        // Any other host is consumed and handed to a VIEW intent for its URL.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://other.example/page", true)));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://other.example/page"), intent.getData());
    }

    @Test
    public void fileInputGetsPickedFilesOnce() {
        List<Uri[]> answers = new ArrayList<>();
        // Every answer is collected, so the test can count how many arrive.
        ValueCallback<Uri[]> callback = answers::add;
        Uri a = Uri.parse("content://files/a");
        Uri b = Uri.parse("content://files/b");

        assertTrue(chrome.onShowFileChooser(activity.webView, callback, new Params()));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser intent must allow picking several files.
        assertTrue(chooser.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(a));
        // A second result for the same chooser is dropped, so only the first pick reaches the
        // callback.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(b));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{a}, answers.get(0));

        chrome.onShowFileChooser(activity.webView, callback, new Params());
        // Several picks arrive as ClipData and are passed on in clip order: b, then a.
        ClipData clip = ClipData.newRawUri("files", b);
        clip.addItem(new ClipData.Item(a));
        Intent picked = new Intent();
        picked.setClipData(clip);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{b, a}, answers.get(1));

        chrome.onShowFileChooser(activity.webView, callback, new Params());
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel still answers the callback, with null, so the page's file input is not left
        // waiting.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
    }

    @Test
    public void backGoesBackInTheWebViewThenFinishes() {
        // With history, back steps back in the WebView and keeps the activity open. Without
        // history, back falls to the default and finishes the activity.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    /**
     * A minimal request for the client methods; only the URL and the main-frame flag vary.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * A page's file input that accepts any file.
     */
    private static final class Params extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN_MULTIPLE; }
        public String[] getAcceptTypes() { return new String[]{"*/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
    }

}
