/*
 * Handles the menu buttons, chosen by action. 0 hides the offline panel and reloads the page. 1
 * opens the language picker. 2 and 3 switch to the first tab and load a page path. 4 opens a mail
 * app. Any other value asks for confirmation before wiping data. The dialogs hand the real work to
 * DialogChoiceListener, using kind 0 for the language choice and kind 1 for the wipe.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.playnovalabs.toolverif.MainActivity;

import java.util.Arrays;

public final class MenuActionListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public MenuActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The panel is hidden before reloading, and BrowserWebViewClient shows it again if
                // the main frame fails.
                activity.offlineView.setVisibility(View.GONE);
                activity.webView.reload();
                return;

            case 1:
                // indexOf returns -1 when the stored language is not listed, and max clamps that
                // to 0; for example, a value of "xx" preselects the first row.
                int current = Math.max(0, Arrays.asList(MainActivity.LANGUAGE_CODES).indexOf(activity.language));
                // The picker has no OK button: a single tap on a row goes straight to
                // DialogChoiceListener kind 0, which saves the choice and recreates the activity.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.isVietnamese() ? "Ch\u1ecdn ng\u00f4n ng\u1eef" : "Choose Language")
                        .setSingleChoiceItems(MainActivity.LANGUAGE_NAMES, current, new DialogChoiceListener(activity, 0))
                        .show();
                return;

            case 2:
                // Switches to the first tab before loading, and buildUrl turns the path into the
                // full address.
                activity.selectTab(0, false);
                activity.webView.loadUrl(activity.buildUrl("/privacy"));
                return;

            case 3:
                activity.selectTab(0, false);
                activity.webView.loadUrl(activity.buildUrl("/terms"));
                return;

            case 4:
                try {
                    // If no app can handle the mail link, the exception is swallowed and the click
                    // does nothing.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@calcnote.example")));
                } catch (Exception e) {

                }
                return;

            // Every other action value, including negatives, lands here. The dialog itself only
            // asks; the wipe happens in DialogChoiceListener kind 1 when the positive button is
            // tapped, and the null negative listener just dismisses.
            default:
                new AlertDialog.Builder(activity)
                        .setTitle(activity.isVietnamese() ? "X\u00f3a to\u00e0n b\u1ed9 d\u1eef li\u1ec7u?" : "Delete All Personal Data?")
                        .setMessage(activity.isVietnamese() ? "To\u00e0n b\u1ed9 ghi ch\u00fa t\u00ednh to\u00e1n v\u00e0 b\u1ed9 nh\u1edb \u0111\u1ec7m tr\u00ean thi\u1ebft b\u1ecb s\u1ebd \u0111\u01b0\u1ee3c x\u00f3a s\u1ea1ch ngay l\u1eadp t\u1ee9c." : "All saved calculation notes, preferences, and local cache on this device will be permanently cleared.")
                        .setPositiveButton(activity.isVietnamese() ? "X\u00f3a ngay" : "Delete All", new DialogChoiceListener(activity, 1))
                        .setNegativeButton(activity.isVietnamese() ? "H\u1ee7y" : "Cancel", null)
                        .show();
                return;
        }
    }

}
