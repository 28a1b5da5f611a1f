/*
 * Exercises the notes and converter panels through their views. It covers tab taps, adding notes
 * with trimming and duplicate checks, copying and deleting saved notes, notes surviving
 * recreation, and the converter's output for a number and for unreadable text. Views are reached
 * by child index, so these tests follow the order in which the panels add their children.
 */
package com.playnovalabs.toolverif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void tappingATabGivesFeedbackAndShowsItsPanel() {
        activity.tabs[2].performClick();
        // 1 is HapticFeedbackConstants.VIRTUAL_KEY.
        assertEquals(1, shadowOf(activity.tabs[2]).lastHapticFeedbackPerformed());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, activity.panels[i].getVisibility());
            assertEquals(i == 2, activity.tabs[i].isSelected());
        }
    }

    @Test
    public void addPutsTheTrimmedNoteFirstOnce() {
        EditText input = activity.noteInput;
        // Child 1 of the notes panel is the Add button, right after the field.
        View add = ((ViewGroup) activity.panels[1]).getChildAt(1);
        input.setText(" 2+2 ");
        add.performClick();
        input.setText("3*3");
        add.performClick();
        input.setText("2+2");
        add.performClick();
        // The third add trims to the same text as the first, so it is not added again and the
        // order stays newest first.
        assertEquals(Arrays.asList("3*3", "2+2"), activity.loadNotes());
        assertEquals("", input.getText().toString());
        assertEquals(2, activity.notesList.getChildCount());

        // Blank input adds nothing and stays in the field.
        input.setText("  ");
        add.performClick();
        assertEquals(2, activity.loadNotes().size());
        assertEquals("  ", input.getText().toString());
    }

    @Test
    public void savedNotesCopyDeleteAndOutliveRecreation() {
        activity.saveNotes(new ArrayList<>(Arrays.asList("3*3", "2+2", "1+1")));
        activity.refreshNotes();
        row(0).getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3*3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
        // The language is set directly, without recreation. The toast follows the new language
        // while the already built views keep English.
        activity.language = "vi";
        row(0).getChildAt(0).performClick();
        assertEquals("\u0110\u00e3 sao ch\u00e9p!", ShadowToast.getTextOfLatestToast());

        // Child 1 of row 1 is that row's Delete button, which removes the middle note.
        row(1).getChildAt(1).performClick();
        assertEquals(Arrays.asList("3*3", "1+1"), activity.loadNotes());

        // recreate() builds a new activity that reads the notes back from prefs.
        MainActivity recreated = controller.recreate().get();
        assertEquals("1+1", ((TextView) ((ViewGroup) recreated.notesList.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void converterShowsFourCurrencies() {
        ViewGroup panel = (ViewGroup) activity.panels[2];
        TextView output = (TextView) panel.getChildAt(1);
        ((EditText) panel.getChildAt(0)).setText("2");
        // For 2 USD the output shows four conversions joined by bullets, with the INR amount
        // carrying its symbol.
        assertEquals("VND: 50,960  \u2022  IDR: 31,720  \u2022  THB: 68  \u2022  INR: \u20b9169", output.getText().toString());
        ((EditText) panel.getChildAt(0)).setText("x");
        // Text that is not a number converts as 0 in every currency.
        assertEquals("VND: 0  \u2022  IDR: 0  \u2022  THB: 0  \u2022  INR: \u20b90", output.getText().toString());
    }

    private ViewGroup row(int index) {
        return (ViewGroup) activity.notesList.getChildAt(index);
    }

}
