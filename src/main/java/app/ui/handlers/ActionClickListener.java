/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 copies value to the clipboard as
 * plain text and shows a localized toast. Any other kind treats value as an EditText: it trims the
 * text, puts it at the front of the saved notes unless it is already there, then clears the field
 * and refreshes the list. The type of value must match kind, or the cast fails.
 */
package app.ui.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.playnovalabs.toolverif.MainActivity;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    /**
     * A String for kind 0 and an EditText for every other kind.
     */
    public final Object value;

    public ActionClickListener(MainActivity activity, Object value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable, nothing is copied and no toast is
                // shown.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("Calcnote", (String) value));
                    Toast.makeText(activity, activity.isVietnamese() ? "\u0110\u00e3 sao ch\u00e9p!" : "Copied!", Toast.LENGTH_SHORT).show();
                }
                return;

            default:
                EditText input = (EditText) value;
                String note = input.getText().toString().trim();
                // Blank or whitespace-only input is ignored, and the field keeps its text.
                if (!note.isEmpty()) {
                    ArrayList<String> data = activity.loadNotes();
                    // Duplicates are found by exact match after trimming, yet the field is still
                    // cleared and the list refreshed. For example, " 2+2 " becomes "2+2", and if
                    // that is already saved, nothing is added.
                    if (!data.contains(note)) {
                        // Index 0 keeps the newest note first.
                        data.add(0, note);
                        activity.saveNotes(data);
                    }
                    input.setText("");
                    activity.refreshNotes();
                }
                return;
        }
    }

}
