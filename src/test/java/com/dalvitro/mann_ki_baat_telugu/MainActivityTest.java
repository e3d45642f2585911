/*
 * Robolectric tests of MainActivity's screen. setUp builds a fully started activity and looks up
 * its navigation drawer. The tests check the initial views, closing the drawer from a menu item
 * and from Back, and the options menu. settleDrawer stands in for the frame drawing that animates
 * the drawer shut.
 */
package com.dalvitro.mann_ki_baat_telugu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Button;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    /** Steps frames until the drawer's closing slide settles, as drawing would. */
    private void settleDrawer() {
        // The 100-frame cap, 1.6 s of simulated time, keeps the loop finite if the drawer never
        // closes; the test's assertion then fails instead of hanging.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            // computeScroll advances the drawer's settling slide by one step, as drawing would on
            // a device.
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsAboutTextEpisodesAndPlayButton() {
        AboutText about = activity.findViewById(R.id.AboutTextView);
        // Only the opening is checked, so the rest of the text can change freely.
        assertTrue(about.getText().toString().startsWith("Mann Ki Baat (Hindi"));
        Spinner dropdown = activity.findViewById(R.id.spinner1);
        // 25 episodes, indexed 0 (Oct2014) to 24 (Apr2017).
        assertEquals(25, dropdown.getCount());
        assertEquals("Oct2014", dropdown.getItemAtPosition(0));
        assertEquals("Apr2017", dropdown.getItemAtPosition(24));
        Button play = activity.findViewById(R.id.audioPlayerButton);
        assertEquals("Play", play.getText().toString());
    }

    @Test
    public void selectingTheDrawerItemClosesTheDrawer() {
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only when the activity handled the item.
        assertTrue(navigation.getMenu().performIdentifierAction(R.id.nav_home, 0));
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesAnOpenDrawerThenLeaves() {
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, Back must only close it and leave the activity running.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // With the drawer closed, Back falls through to the default behaviour and finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuHoldsSettingsAndHandlesIt() {
        // The action bar shows the options menu in its toolbar.
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // A true result means the activity reported the Settings item as handled.
        assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
    }
}
