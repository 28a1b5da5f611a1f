/*
 * Handles dialog buttons, chosen by kind. Kind 0 is the language picker: it stores the chosen code
 * under "lang" and recreates the activity. Any other kind is the confirmed wipe: it clears every
 * preference, the WebView cache and all cookies, refreshes the notes and shows a localized toast.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.playnovalabs.toolverif.MainActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public DialogChoiceListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // which is the index of the tapped row, so LANGUAGE_CODES must be in the same
                // order as the LANGUAGE_NAMES rows shown by MenuActionListener.
                activity.language = MainActivity.LANGUAGE_CODES[which];
                activity.prefs.edit().putString("lang", activity.language).apply();
                dialog.dismiss();
                // apply() updates the in-memory preferences at once, so the recreated activity can
                // already read the new "lang" value.
                activity.recreate();
                return;

            default:
                // clear() removes every key, including "lang", before refreshNotes reloads the
                // list.
                activity.prefs.edit().clear().apply();
                activity.webView.clearCache(true);
                CookieManager.getInstance().removeAllCookies(null);
                activity.refreshNotes();
                Toast.makeText(activity, activity.isVietnamese() ? "\u0110\u00e3 x\u00f3a s\u1ea1ch to\u00e0n b\u1ed9 d\u1eef li\u1ec7u" : "All local data cleared", Toast.LENGTH_LONG).show();
                return;
        }
    }

}
