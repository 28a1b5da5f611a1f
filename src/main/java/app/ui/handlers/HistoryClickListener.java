/*
 * Handles a click on a saved note or a tab, chosen by kind. Kind 0 removes the note at position,
 * then saves and refreshes the list. Any other kind gives haptic feedback and selects the tab at
 * position through selectTab(position, true).
 */
package app.ui.handlers;

import android.view.HapticFeedbackConstants;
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
        switch (kind) {
            case 0:
                ArrayList<String> data = activity.loadNotes();
                // Guards against a position that is out of date because the list shrank after this
                // listener was made; for example, position 4 with 3 notes does nothing.
                if (position < data.size()) {
                    data.remove(position);
                    activity.saveNotes(data);
                    activity.refreshNotes();
                }
                return;

            default:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                activity.selectTab(position, true);
                return;
        }
    }

}
