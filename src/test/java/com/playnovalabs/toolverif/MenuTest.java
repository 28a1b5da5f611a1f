/*
 * Taps the menu panel's buttons by child index and checks what each one does. The cases are: the
 * language picker saving the choice and recreating the activity; privacy and terms loading on the
 * web tab; the contact mail intent; and deleting all data after a confirmation. Dialogs, toasts
 * and started intents are read through Robolectric shadows.
 */
package com.playnovalabs.toolverif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The controller is kept because choosing a language recreates the activity, and
     * controller.get() then returns the new instance.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void choosingALanguageSavesItAndRecreatesInIt() {
        tap(0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(MainActivity.LANGUAGE_NAMES, shadowOf(picker).getItems());
        assertEquals(0, picker.getListView().getCheckedItemPosition());
        shadowOf(picker).clickOnItem(1);
        // Runs the tasks the pick queued on the main looper before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity recreated = controller.get();
        assertTrue(recreated != activity);
        assertEquals("vi", recreated.prefs.getString("lang", null));
        // The recreated tab bar takes its labels from the stored language.
        assertEquals("Ghi ch\u00fa", recreated.tabs[1].getText().toString());
        assertEquals("https://calcnote.example/?lang=vi", shadowOf(recreated.webView).getLastLoadedUrl());
    }

    @Test
    public void privacyAndTermsOpenOnTheWebTab() {
        // Starting on the menu tab lets the visibility check prove that the tap switched to the
        // web panel.
        activity.selectTab(3, false);
        tap(1);
        assertEquals(View.VISIBLE, activity.panels[0].getVisibility());
        assertEquals("https://calcnote.example/privacy?lang=en", shadowOf(activity.webView).getLastLoadedUrl());
        activity.selectTab(3, false);
        tap(2);
        assertEquals(View.VISIBLE, activity.panels[0].getVisibility());
        assertEquals("https://calcnote.example/terms?lang=en", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void contactOpensMailAndWithoutAMailAppDoesNothing() {
        tap(3);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:contact@calcnote.example"), mail.getData());

        // checkActivities(true) makes startActivity fail when no activity resolves the intent, as
        // on a device with no mail app. The second tap must then start nothing and must not crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deletingAllDataClearsNotesCacheAndCookiesUnlessCancelled() {
        activity.saveNotes(new ArrayList<>(Arrays.asList("2+2")));
        activity.refreshNotes();
        CookieManager.getInstance().setCookie("https://calcnote.example", "session=1");
        tap(4);
        // Cancelling first must leave the saved note untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("2+2"), activity.loadNotes());

        tap(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty getAll() means every key was removed, the language included, not only the
        // notes.
        assertTrue(activity.prefs.getAll().isEmpty());
        assertEquals(0, activity.notesList.getChildCount());
        assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
        assertNull(CookieManager.getInstance().getCookie("https://calcnote.example"));
        assertEquals("All local data cleared", ShadowToast.getTextOfLatestToast());
    }

    private void tap(int button) {
        ((ViewGroup) activity.panels[3]).getChildAt(button).performClick();
    }

}
