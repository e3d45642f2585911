/*
 * Robolectric tests drive MainActivity through its dropdown and Play/Pause button, and check the
 * MediaPlayer the activity creates. setUp installs the shadow listeners before it builds the
 * activity, so every player is captured and every prepare finishes in line. press and choose act
 * on a view and then drain the main looper, so queued callbacks and UI updates run before any
 * assertion. The tests count the dialogs shown to tell a fresh prepare, which shows a new
 * Buffering dialog, from a resume, which shows none.
 */
package com.dalvitro.mann_ki_baat_telugu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.Spinner;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The player's jobs as MainActivity joins them: choosing, Play/Pause, completion, pausing. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /**
     * The source expected at position 0, which is also the episode selected at launch.
     */
    private static final String OCT2014 =
            "http://cdn.narendramodi.in/mkb/music/Telugu_version_MAN_KI_BAAt_03_10_14.mp3";
    /**
     * The source expected at position 10.
     */
    private static final String SEP2015 = "http://cdn.narendramodi.in/cmsuploads/"
            + "0.53784700_1443602216_Mann-ki-Baat-20-Sep-2015---Telugu-Version.mp3";

    /**
     * Kept so tests can pause and resume the activity and check whether it is finishing.
     */
    private ActivityController<MainActivity> controller;
    private Button button;
    private Spinner dropdown;
    /**
     * Set by the create listener, so it always holds the most recently created MediaPlayer,
     * whichever one the activity used last.
     */
    private MediaPlayer player;

    @Before
    public void setUp() {
        // Runs the Player task in line; Robolectric resets the override after each test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A call in the wrong state reports an error, as on a device, instead of going on.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            player = created;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        // A minute long for any URL; a null source has none.
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> source.equals(toDataSource((String) null)) ? null : new MediaInfo(60000, 0));
        // The listeners above must be in place before setup, or the activity's first player would
        // not be captured or emulated.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        button = controller.get().findViewById(R.id.audioPlayerButton);
        dropdown = controller.get().findViewById(R.id.spinner1);
    }

    private void press() {
        button.performClick();
        // Idling runs what the click posted, such as the prepared callback and the button text
        // change, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void choose(int position) {
        // Idling lets the spinner's selection callback run, and that callback is what raises the
        // toast checked afterwards.
        dropdown.setSelection(position);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void choosingAnEpisodeShowsItsLabelAndPlaysItsUrl() {
        // Position 10 carries the Sep2015 label.
        choose(10);
        assertEquals("Sep2015", ShadowToast.getTextOfLatestToast());
        press();
        assertEquals(toDataSource(SEP2015), shadowOf(player).getDataSource());

        // Choosing another episode after playing must reset the button to Play, and the next press
        // must load the new source.
        choose(0);
        assertEquals("Oct2014", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", button.getText().toString());
        press();
        assertEquals(toDataSource(OCT2014), shadowOf(player).getDataSource());
    }

    @Test
    public void everyEpisodeInTheDropdownPlays() {
        // Starting from the last item means each setSelection moves away from the position
        // selected before it, including the initial 0.
        for (int i = dropdown.getCount() - 1; i >= 0; i--) {
            choose(i);
            press();
            // The failure message names the episode that did not play.
            assertTrue(dropdown.getItemAtPosition(i).toString(), player.isPlaying());
        }
    }

    @Test
    public void playPausePlayPreparesOnceThenResumes() {
        // This clicks without idling, so the Buffering dialog is still visible before the prepare
        // callback runs.
        button.performClick();
        ProgressDialog buffering = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());
        assertEquals("Buffering...", shadowOf(buffering).getMessage().toString());
        // Idling completes the prepare, which closes the dialog and starts playback.
        shadowOf(getMainLooper()).idle();
        assertFalse(buffering.isShowing());
        assertTrue(player.isPlaying());
        assertEquals("Pause", button.getText().toString());

        press();
        assertFalse(player.isPlaying());
        assertEquals("Play", button.getText().toString());

        press();
        assertTrue(player.isPlaying());
        assertEquals("Pause", button.getText().toString());
        // Only one dialog in total: the second Play resumed the prepared player instead of
        // preparing it again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void afterTheEpisodeEndsTheNextPlayPreparesItAgain() {
        press();
        // Two minutes passes the 60000 ms duration from the media info provider, so the shadow
        // reaches completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(player.isPlaying());
        assertEquals("Play", button.getText().toString());

        press();
        assertTrue(player.isPlaying());
        // A second dialog shows that the finished episode was prepared again rather than resumed.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aFailedPrepareClosesTheBufferingDialogAndPlayTriesAgain() {
        // Preparing the default position-0 source now throws, which simulates a stream that cannot
        // be reached.
        ShadowMediaPlayer.addException(toDataSource(OCT2014), new IOException("unreachable"));
        press();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(player.isPlaying());
        // A failed prepare must leave the activity running.
        assertFalse(controller.get().isFinishing());
        assertEquals("Play", button.getText().toString());

        press();
        // A second dialog proves that Play started a new prepare after the failure.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pausingTheActivityPausesPlaybackAndPlayResumes() {
        press();
        controller.pause();
        assertFalse(player.isPlaying());
        assertEquals("Play", button.getText().toString());

        controller.resume();
        press();
        assertTrue(player.isPlaying());
        // Still one dialog: after the lifecycle pause, Play resumed the existing player.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
