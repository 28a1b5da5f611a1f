/*
 * Shows WebView load progress in the activity's progress bar and sends page file-input requests to
 * the activity's result launcher. The pending ValueCallback is stored in activity.fileCallback,
 * where InputResultHandler later answers and clears it. Only one request is pending at a time.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.playnovalabs.toolverif.MainActivity;

public final class BrowserChromeClient extends WebChromeClient {

    public final MainActivity activity;

    public BrowserChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Below 100 the bar is shown and updated. At 100 it is hidden and the swipe-refresh
        // spinner is stopped.
        if (newProgress < 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (activity.fileCallback != null) {
            // A request that has not been answered yet is cancelled with null before being
            // replaced, so that page is not left waiting.
            activity.fileCallback.onReceiveValue(null);
        }
        activity.fileCallback = filePathCallback;
        try {
            Intent chooserIntent = fileChooserParams.createIntent();
            // Allows multiple selection, and those picks come back as ClipData, which
            // InputResultHandler unpacks.
            chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.resultLauncher.launch(chooserIntent);
            return true;
        } catch (Exception e) {
            // If the launch fails, the callback is dropped and false is returned, so the WebView
            // treats the request as not handled.
            activity.fileCallback = null;
            return false;
        }
    }

}
