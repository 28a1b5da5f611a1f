/*
 * Handles a click on a saved note or a tab, chosen by kind. Kind 0 removes the note at position,
 * then saves and refreshes the list. Any other kind gives haptic feedback and selects the tab at
 * position through selectTab(idx, true).
 */
package app.ui.handlers;

import android.view.View;

import com.playnovalabs.toolverif.MainActivity;

import java.util.ArrayList;

public final class HistoryClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    public final int position;

    public HistoryClickListener(MainActivity activity, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int idx = position;
        int capacity = kind;
        MainActivity activity = this.activity;
        switch (capacity) {
            case 0:
                String[] languageCodes = MainActivity.LANGUAGE_CODES;
                ArrayList<String> data = activity.loadNotes();
                // Guards against a position that is out of date because the list shrank after this
                // listener was made; for example, position 4 with 3 notes does nothing.
                if (idx < data.size()) {
                    data.remove(idx);
                    activity.saveNotes(data);
                    activity.refreshNotes();
                }
                return;

            default:
                languageCodes = MainActivity.LANGUAGE_CODES;
                view.performHapticFeedback(1);
                activity.selectTab(idx, true);
                return;
        }
    }

}
