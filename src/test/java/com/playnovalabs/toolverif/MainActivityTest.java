/*
 * Starts the activity once through Robolectric and checks its first state. It expects the package
 * name, the root page loaded in English, all four tabs shown, only the web panel visible and the
 * offline view hidden.
 */
package com.playnovalabs.toolverif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheWebPageWithTheTabBarAndFourPanels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("com.playnovalabs.toolverif", activity.getPackageName());
        // With no stored language, buildUrl appends "lang=en".
        assertEquals("https://calcnote.example/?lang=en", shadowOf(activity.webView).getLastLoadedUrl());
        for (int i = 0; i < 4; i++) {
            assertTrue(activity.tabs[i].isShown());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, activity.panels[i].getVisibility());
        }
        assertEquals(View.GONE, activity.offlineView.getVisibility());
    }

}
