/*
 * The app's one screen, built in code: a tab bar under four panels (0 the web page, 1 notes, 2 the
 * currency converter, 3 the menu), with its texts in English or Vietnamese by the chosen language.
 * The handlers in app.ui.handlers do the work; this class holds the state and the views they use.
 */
package com.playnovalabs.toolverif;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.ui.handlers.ActionClickListener;
import app.ui.handlers.BackNavigationState;
import app.ui.handlers.BrowserChromeClient;
import app.ui.handlers.BrowserWebViewClient;
import app.ui.handlers.CurrencyConverterWatcher;
import app.ui.handlers.HistoryClickListener;
import app.ui.handlers.InputResultHandler;
import app.ui.handlers.MenuActionListener;

import inputcontent.ContentInfoWrapper;
import inputcontent.InputContentInfoImpl;

import widget.ContentReceiver;

/**
 * Builds the whole screen in onCreate and keeps its views in public fields, which the tests read
 * directly. The handlers get this activity as their first argument. As a ContentReceiver it
 * inserts content committed into the note field.
 */
public class MainActivity extends ComponentActivity implements ContentReceiver {

    /**
     * In the same order as LANGUAGE_NAMES, the rows of the language picker.
     */
    public static final String[] LANGUAGE_CODES = {"en", "vi"};
    /**
     * These are the picker's rows, index for index with LANGUAGE_CODES. MenuTest expects the row
     * of the current code to be checked, so both arrays must keep the same length and order.
     */
    public static final String[] LANGUAGE_NAMES = {"English", "Ti\u1ebfng Vi\u1ec7t"};

    /**
     * onBackPressed walks the WebView history only while this state's enabled flag is set.
     */
    public final BackNavigationState backState = new BackNavigationState(this);
    /**
     * Holds the language under key "lang" and the notes under key "notes". MenuTest expects
     * deleting all data to leave it with no keys at all.
     */
    public SharedPreferences prefs;
    /**
     * A code from LANGUAGE_CODES, read each time text or buildUrl runs. A change shows at once in
     * later toasts (NotesTest), but views already built keep their labels until the activity is
     * recreated.
     */
    public String language;
    public WebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public View offlineView;
    /**
     * NotesTest does not touch it; WebPageTest shows each file chooser answered exactly once, with
     * null when cancelled.
     */
    public ValueCallback<Uri[]> fileCallback;
    public ActivityResultLauncher<Intent> resultLauncher;
    public EditText noteInput;
    public LinearLayout notesList;
    /**
     * Both arrays share their indices and are filled in onCreate before selectTab first runs, so
     * selectTab needs their lengths to match.
     */
    public final View[] panels = new View[4];
    public final TextView[] tabs = new TextView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("calcnote", MODE_PRIVATE);
        // This must be set before the panels are built, because text() picks every label from it.
        // With nothing stored, the first code, English, is used.
        language = prefs.getString("lang", LANGUAGE_CODES[0]);
        // Registered in onCreate, before the activity is started, as ComponentActivity requires.
        // One InputResultHandler gets every result, such as the file picks in WebPageTest.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new InputResultHandler(this));

        // Each builder also sets the fields for its views, so webView and notesList exist before
        // selectTab, refreshNotes and loadUrl run below.
        panels[0] = webPanel();
        panels[1] = notesPanel();
        panels[2] = converterPanel();
        panels[3] = menuPanel();
        // One English and one Vietnamese label per panel, in panel order.
        String[][] tabNames = {{"Web", "Trang web"}, {"Notes", "Ghi ch\u00fa"}, {"Converter", "Quy \u0111\u1ed5i"}, {"Menu", "Menu"}};
        FrameLayout content = new FrameLayout(this);
        LinearLayout tabBar = new LinearLayout(this);
        // Panel i and tab i are added in the same pass, so a panel's child index in content equals
        // its tab's index.
        for (int i = 0; i < panels.length; i++) {
            content.addView(panels[i]);
            tabs[i] = new TextView(this);
            tabs[i].setText(text(tabNames[i][0], tabNames[i][1]));
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 32, 0, 32);
            // HistoryClickListener in mode 1 with the tab index. NotesTest shows a tap gives
            // haptic feedback and shows only that tab's panel.
            tabs[i].setOnClickListener(new HistoryClickListener(this, i, 1));
            // Width 0 with weight 1 splits the bar's width equally among the four tabs.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout root = vertical();
        // Height 0 with weight 1 gives the panels all the height the tab bar leaves, which keeps
        // the bar at the bottom.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(tabBar);
        setContentView(root);

        // The web panel is shown at start without the fade.
        selectTab(0, false);
        refreshNotes();
        // For path "/" and language "en", buildUrl gives the site root with "?lang=en" appended,
        // the URL MainActivityTest expects.
        webView.loadUrl(buildUrl("/"));
    }

    /**
     * The web tab is three layers in a FrameLayout: the refreshable WebView, the progress bar
     * across the top, and the offline view. The offline view is added last, so it covers the page
     * when shown.
     */
    private View webPanel() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        swipeRefresh = new SwipeRefreshLayout(this);
        swipeRefresh.addView(webView);
        // Pull-to-refresh reloads the current page. WebPageTest shows the spinner stops when
        // progress reaches 100 or the page finishes.
        swipeRefresh.setOnRefreshListener(webView::reload);
        // The horizontal style draws a bar for setProgress. A max of 100 matches the 0 to 100
        // scale that WebChromeClient reports progress in.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);

        LinearLayout offline = vertical();
        offline.setGravity(Gravity.CENTER);
        offline.setBackgroundColor(Color.WHITE);
        TextView message = new TextView(this);
        message.setText(text("No connection", "Kh\u00f4ng c\u00f3 k\u1ebft n\u1ed1i"));
        offline.addView(message);
        // Menu action 0 is retry. WebPageTest shows it hides this view and reloads the WebView
        // once.
        offline.addView(button("Retry", "Th\u1eed l\u1ea1i", new MenuActionListener(this, 0)));
        // It stays hidden until a main-frame load error. A retry or the next page start hides it
        // again.
        offline.setVisibility(View.GONE);
        offlineView = offline;

        FrameLayout panel = new FrameLayout(this);
        panel.addView(swipeRefresh);
        panel.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        panel.addView(offline);
        return panel;
    }

    /**
     * The note field takes content that an input method commits. NoteContentTest shows the
     * content's text then appears in the field, and a refused commit leaves the field unchanged.
     */
    private View notesPanel() {
        // This is a separate handler from the one registered for activity results. It is shared by
        // every input connection the field creates.
        InputResultHandler contentHandler = new InputResultHandler(this);
        noteInput = new EditText(this) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
                InputConnection connection = super.onCreateInputConnection(outAttrs);
                // Keyboards send images only to fields that offer their MIME type.
                outAttrs.contentMimeTypes = new String[]{"image/*"};
                // Passing true makes the wrapper mutable, so setTarget may change its target
                // later. Every call other than commitContent goes to the field's own connection.
                return new InputConnectionWrapper(connection, true) {
                    @Override
                    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
                        // The framework object is wrapped twice before it reaches the handler. The
                        // returned boolean tells the input method whether the content was taken;
                        // NoteContentTest expects false when the read permission cannot be taken.
                        return contentHandler.commitContent(new ContentInfoWrapper(new InputContentInfoImpl(inputContentInfo)), flags, opts);
                    }
                };
            }
        };
        noteInput.setHint(text("Write a note", "Vi\u1ebft ghi ch\u00fa"));
        notesList = vertical();
        ScrollView scroll = new ScrollView(this);
        scroll.addView(notesList);

        LinearLayout panel = vertical();
        panel.addView(noteInput);
        // Action 1 with the field adds its trimmed text at the front of the list and clears the
        // field. NotesTest checks that a duplicate is not added again and that blank text leaves
        // both the list and the field unchanged.
        panel.addView(button("Add", "Th\u00eam", new ActionClickListener(this, noteInput, 1)));
        panel.addView(scroll);
        return panel;
    }

    private View converterPanel() {
        EditText usd = new EditText(this);
        usd.setHint(text("Amount in USD", "S\u1ed1 ti\u1ec1n USD"));
        // Only decimal numbers can be typed here. Text set in code can still be anything, and
        // NotesTest shows "x" converting as 0.
        usd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        TextView output = new TextView(this);
        // The output is recomputed on every change. For 2 the test expects VND 50,960, IDR 31,720,
        // THB 68 and INR 169.
        usd.addTextChangedListener(new CurrencyConverterWatcher(output));

        LinearLayout panel = vertical();
        panel.addView(usd);
        panel.addView(output);
        return panel;
    }

    private View menuPanel() {
        // The order here sets each button's action number and its child index, which MenuTest taps
        // by.
        String[][] names = {{"Language", "Ng\u00f4n ng\u1eef"}, {"Privacy Policy", "Ch\u00ednh s\u00e1ch b\u1ea3o m\u1eadt"},
                {"Terms", "\u0110i\u1ec1u kho\u1ea3n"}, {"Contact", "Li\u00ean h\u1ec7"}, {"Delete All Data", "X\u00f3a to\u00e0n b\u1ed9 d\u1eef li\u1ec7u"}};
        LinearLayout panel = vertical();
        for (int i = 0; i < names.length; i++) {
            // Actions 1 to 5 of MenuActionListener, in that order.
            panel.addView(button(names[i][0], names[i][1], new MenuActionListener(this, i + 1)));
        }
        return panel;
    }

    private LinearLayout vertical() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private Button button(String english, String vietnamese, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text(english, vietnamese));
        button.setOnClickListener(listener);
        return button;
    }

    private String text(String english, String vietnamese) {
        return isVietnamese() ? vietnamese : english;
    }

    /**
     * Any code other than "vi" counts as English.
     */
    public boolean isVietnamese() {
        return "vi".equals(language);
    }

    /**
     * The path needs a leading slash and no query of its own, since "?lang=" is appended after it.
     * For example, "/privacy" with "en" ends in "/privacy?lang=en".
     */
    public String buildUrl(String path) {
        return "https://calcnote.example" + path + "?lang=" + language;
    }

    /**
     * Shows the panel at index and hides the others; animate fades the panel in, as a tap on the
     * tab bar does.
     */
    public void selectTab(int index, boolean animate) {
        // An index outside 0 to 3 hides every panel and, when animate is true, then throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs[i].setSelected(i == index);
            // The selected tab gets the first color and every other tab the second. setSelected
            // also lets state-based drawables follow the selection.
            tabs[i].setTextColor(i == index ? 0xFF1565C0 : 0xFF616161);
        }
        if (animate) {
            // Alpha starts at 0 so the 200 ms animation fades the panel in from invisible.
            panels[index].setAlpha(0f);
            panels[index].animate().alpha(1f).setDuration(200);
        }
    }

    /**
     * The saved notes, newest first, kept in prefs as one JSON array.
     */
    public ArrayList<String> loadNotes() {
        ArrayList<String> notes = new ArrayList<>();
        try {
            // An absent key reads as "[]", which gives an empty list.
            JSONArray array = new JSONArray(prefs.getString("notes", "[]"));
            for (int i = 0; i < array.length(); i++) notes.add(array.getString(i));
        } catch (JSONException e) {
            // A stored value that is no JSON array of strings counts as no notes.
        }
        return notes;
    }

    public void saveNotes(ArrayList<String> notes) {
        // apply() writes to disk later but updates the in-memory prefs at once, so a loadNotes
        // right after sees the new list. List order is kept, so index 0 stays the newest note.
        prefs.edit().putString("notes", new JSONArray(notes).toString()).apply();
    }

    public void refreshNotes() {
        // The whole list is rebuilt from prefs, so callers save first and then refresh.
        notesList.removeAllViews();
        ArrayList<String> notes = loadNotes();
        for (int i = 0; i < notes.size(); i++) {
            TextView note = new TextView(this);
            note.setText(notes.get(i));
            // Action 0 with the note's text. NotesTest shows a tap copies the text to the
            // clipboard and toasts in the current language.
            note.setOnClickListener(new ActionClickListener(this, notes.get(i), 0));
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(note, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // HistoryClickListener in mode 0 with the row index deletes the note at that index.
            // The index is valid only until the list changes, which is why every change rebuilds
            // the rows.
            row.addView(button("Delete", "X\u00f3a", new HistoryClickListener(this, i, 0)));
            notesList.addView(row);
        }
    }

    /**
     * Goes one page back in the WebView while backState is enabled and there is a page to go back
     * to; otherwise back does what it does by default.
     */
    @Override
    public void onBackPressed() {
        if (backState.enabled && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Puts the text of each item of the payload's clip into the note field at the cursor, and so
     * takes the whole payload.
     */
    @Override
    public ContentInfoWrapper onReceiveContent(ContentInfoWrapper payload) {
        ClipData clip = payload.getClip();
        for (int i = 0; i < clip.getItemCount(); i++) {
            // A selection of -1 means the field has no cursor; clamping to 0 then inserts at the
            // start.
            int start = Math.max(noteInput.getSelectionStart(), 0);
            int end = Math.max(noteInput.getSelectionEnd(), 0);
            // min and max order the two ends, since a selection made backwards has its start after
            // its end. coerceToText reads a content URI's data as text, and the next insert lands
            // after this one: "/a" then "/b" give "/a/b" in NoteContentTest.
            noteInput.getText().replace(Math.min(start, end), Math.max(start, end), clip.getItemAt(i).coerceToText(this));
        }
        return null;
    }

}
