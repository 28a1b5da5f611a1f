/*
 * Bridges two kinds of result back into the host: file-chooser results from a launched activity
 * and content committed by an input method. onActivityResult turns the returned Intent into a Uri
 * array, hands it to the activity's pending fileCallback and then clears that callback, so each
 * chooser request is answered once. commitContent may first request read permission, then packs
 * the content URI, description, link URI and extras into a content payload and passes it to the
 * host's receive-content path. The host is cast to MainActivity in one path and to ContentReceiver
 * in the other, so it must satisfy both casts.
 */
package app.ui.handlers;

import input.ContentCommitListener;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContentInfo;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.playnovalabs.toolverif.MainActivity;

import widget.ContentReceiver;

import content.ContentCompat;
import content.ContentInfoBuilder;
import content.ContentInfoBuilderImpl;

import inputcontent.ContentInfoWrapper;
import inputcontent.InputContentInfoImpl;

public final class InputResultHandler implements ActivityResultCallback<ActivityResult>, ContentCommitListener {

    /**
     * Kept only as a KeyEvent.Callback; each callback casts it to the type it needs.
     */
    public final KeyEvent.Callback host;

    public InputResultHandler(KeyEvent.Callback host) {
        this.host = host;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        MainActivity activity = (MainActivity) host;
        // With no pending chooser request there is nothing to answer, so the result is dropped.
        if (activity.fileCallback == null) return;

        Uri[] resultUris;
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // Multiple picks arrive as ClipData and a single pick arrives through getData(); for
            // example, three picked files give an array of length 3 in clip order.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                resultUris = new Uri[count];
                for (int i = 0; i < count; i++) resultUris[i] = data.getClipData().getItemAt(i).getUri();
            } else if (data.getData() != null) {
                resultUris = new Uri[]{data.getData()};
            } else {
                // A null array tells the WebView callback that nothing was chosen.
                resultUris = null;
            }
        } else {
            resultUris = null;
        }

        activity.fileCallback.onReceiveValue(resultUris);
        // Cleared after delivery so that a later result cannot call a callback that has already
        // been answered.
        activity.fileCallback = null;
    }

    @Override
    public boolean commitContent(ContentInfoWrapper inputContentInfo, int flags, Bundle opts) {
        // Flag bit 1 asks for a read-URI permission grant
        if (Build.VERSION.SDK_INT >= 25 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentInfoImpl) inputContentInfo.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // Returning false tells the input method the content was not accepted, and no
                // payload is built.
                return false;
            }
            Parcelable info = ((InputContentInfoImpl) inputContentInfo.impl).getInputContentInfo();
            // The caller's Bundle is copied instead of modified before the content info is added.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }

        ClipData clip = new ClipData(((InputContentInfoImpl) inputContentInfo.impl).getDescription(), new ClipData.Item(((InputContentInfoImpl) inputContentInfo.impl).getContentUri()));
        ContentInfoBuilder builder;
        // From API 31 the payload is built through ContentInfoWrapper; earlier versions fill
        // ContentInfoBuilderImpl's fields directly. Both get the same clip and source value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ContentInfoWrapper(clip, ContentInfo.SOURCE_INPUT_METHOD);
        } else {
            ContentInfoBuilderImpl fallback = new ContentInfoBuilderImpl();
            builder = fallback;
            fallback.clip = clip;
            fallback.source = ContentInfo.SOURCE_INPUT_METHOD;
        }
        builder.setLinkUri(((InputContentInfoImpl) inputContentInfo.impl).getLinkUri());
        builder.setExtras(opts);

        // Reports success only when performReceiveContent returns null.
        return ContentCompat.performReceiveContent((ContentReceiver) host, builder.build()) == null;
    }

}
