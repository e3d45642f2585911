/*
 * Streams one episode at a time from a remote audio file through a single MediaPlayer, driven by
 * one button that toggles between Play and Pause. A chosen label is looked up in a table built
 * from two parallel arrays and stored as the current track address, and each choice resets the
 * player. The first Play after a reset prepares the stream in a background AsyncTask while a
 * buffering dialog shows, then starts it on the UI thread. Later presses pause and resume the
 * already prepared player. Two flags are shared by the click listener, the task and the completion
 * listener: one records whether preparation is needed, the other whether playback has been
 * requested.
 */
package com.dalvitro.mann_ki_baat_telugu;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;

import java.io.IOException;
import java.util.HashMap;

public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private String mSelectedTrack;
    private Button btn;
    private Context mContext;
    private HashMap<String, String> mCdn;
    /**
     * True while the current player holds no prepared source, so the next Play must prepare it;
     * cleared only after a successful prepare, and set again by reset or completion.
     */
    private boolean intialStage = true;
    /**
     * True while the button reads Pause, meaning playback has been requested; the click listener
     * branches on it.
     */
    private boolean playPause;
    /**
     * Episode labels, paired by index with value; setSelectedTrack looks them up as map keys, so
     * they must match the labels it is given exactly.
     */
    private String[] key = new String[]{"Oct2014", "Nov2014", "Dec2014", "Jan2015", "Feb2015", "Mar2015", "Apr2015", "May2015", "Jul2015", "Aug2015", "Sep2015", "Oct2015",
    "Jan2016","Apr2016","May2016","Jul2016", "Aug2016", "Sep2016","Oct2016", "Nov2016", "Dec2016", "Jan2017", "Feb2017", "Mar2017","Apr2017"};
    /**
     * Stream addresses, one per label in key at the same index; initcdn reads value[i] for every i
     * below key.length, so this array must be at least as long as key.
     */
    private String[] value = new String[]{"http://cdn.narendramodi.in/mkb/music/Telugu_version_MAN_KI_BAAt_03_10_14.mp3",
            "http://cdn.narendramodi.in/mkb/music/Telugu-Mann-Ki-Baat-2-11-14.mp3",
            "http://cdn.narendramodi.in/mkb/music/14dec2014/Telugu%20Audio%20Mann%20Ki%20Baat%2014%20December%202014.mp3",
            "http://cdn.narendramodi.in/mkb/music/27jan2015/Mann_Ki_Baat_with_PM_Modi_and_President_Obama_Telugu.mp3",
            "http://cdn.narendramodi.in/mkb/music/22feb2015/16_Telugu23-February-2015.mp3",
            "http://cdn.narendramodi.in/mkb/music/22mar2015/7_PM%20ModisMannKiBaatwithFarmers-Telugu.mp3",
            "http://cdn.narendramodi.in/mkb/music/26apr2015/9_PMsharesMannKiBaat,April2015-Telugu.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.00528100_1433233033_telugu-20mann-20ki-20baat-2031-20may-202015.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.81338600_1438259672_Mann-Ki-Baat-26-July-2015---Telugu.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.18687100_1441631301_Mann-ki-Baat-30-Aug-2015---Telugu-Version.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.53784700_1443602216_Mann-ki-Baat-20-Sep-2015---Telugu-Version.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.23386000_1446705591_Mann-ki-Baat-25-Oct-2015---Telugu-Version.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.06333400_1454572882_Mann-Ki-Baat-31-Jan-2016-Telugu-Version.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.04726300_1462018843_Mann-Ki-Baat-24-April-2016-Telugu-Version.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.51157200_1465215098_Mann-Ki-Baat-22-May-2016-Telugu-Version.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.85690800_1470052443_Telugu.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.90156900_1472452264_Telugu-Version-Mann-Ki-Baat-28-August-2016.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.65153800_1474861495_Telugu-Version-Mann-Ki-Baat-25-September-2016.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.16178100_1477905676_Telugu-Version-Mann-Ki-Baat-30-October-2016.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.69008600_1480320573_Telugu.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.19704800_1482755974_Telugu.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.78870800_1485761931_Telugu.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.16932900_1488092242_Telugu-Version-Mann-Ki-Baat-26-February-2017.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.02046200_1490510210_Telugu.mp3",
            "http://cdn.narendramodi.in/cmsuploads/0.32078700_1493531313_Telugu-Version-Mann-Ki-Baat-30-April-2017.mp3"};

    /**
     * Must be called before any other method: it stores the context used for animations and the
     * buffering dialog, attaches the click listener and builds the label table. The listener field
     * is already set here because field initializers run in the constructor.
     */
    public void init(Button bt, Context context) throws IOException {
        mContext = context;
        btn = bt;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        btn.setOnClickListener(pausePlay);
        mCdn = new HashMap<>();
        initcdn();
    }

    private void initcdn() {
        for(int i = 0; i<key.length; i++){
            mCdn.put(key[i], value[i]);
        }
        // Defaults to the first episode, so Play works before any selection is made.
        mSelectedTrack = value[0];
    }

    /**
     * Looks up the stream for a label and drops any current playback, so the next Play prepares
     * the new track from the start; a label absent from key yields a null track.
     */
    public void setSelectedTrack(String track){
        mSelectedTrack = mCdn.get(track);
        onReset();
    }

    /**
     * Pauses playback as the Pause press does, so that the next Play resumes where it stopped.
     */
    public void onPause() {
        btn.setText("Play");
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playPause = false;
    }

    /**
     * Discards the player instead of reusing it, leaving a fresh idle instance and both flags in
     * their starting state; if init has not run, the null check skips everything, including the
     * button text.
     */
    public void onReset() {
        if(mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            btn.setText("Play");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            intialStage = true;
            playPause = false;
        }
    }

    public void animateButton() {
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        btn.startAnimation(myAnim);
    }

    public void animateButtonWithBounceInterpolator() {
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);

        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        btn.startAnimation(myAnim);
    }


    /**
     * A Play press either starts preparation, on the first play after a reset, or resumes the
     * prepared player; a Pause press goes through onPause, so both pause paths leave the same
     * state.
     */
    private View.OnClickListener pausePlay = new View.OnClickListener() {
        public void onClick(View v) {
            if (!playPause) {
                animateButton();
                btn.setText("Pause");
                if (intialStage) {
                    new Player().execute(mSelectedTrack);
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
                playPause = true;
            } else {
                animateButtonWithBounceInterpolator();
                onPause();
            }
        }
    };

    // This is the basic bouncing logic
    class MyBounceInterpolator implements Interpolator {
        /**
         * These defaults are always replaced, because the constructor is the only way instances
         * are made.
         */
        double mAmplitude = 1;
        double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        /**
         * Computes 1 - e^(-t/amplitude) * cos(frequency * t), which starts at 0 and settles
         * towards 1 while the oscillation dies away. With amplitude 0.2 and frequency 20, t = 0
         * gives 0, and t = 1 gives about 1 - 0.0067 * 0.409 = 0.997.
         */
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    /**
     * Prepares the current player off the UI thread, because prepare blocks on a network stream
     * until buffering completes; the Boolean result tells onPostExecute whether start may be
     * called.
     */
    class Player extends AsyncTask<String, Void, Boolean> {

        /**
         * Built when the task is constructed, which needs mContext to have been set already by
         * init.
         */
        private ProgressDialog progress = new ProgressDialog(mContext);

        @Override
        protected Boolean doInBackground(String... params) {

            Boolean prepared;
            try {

                // Reads the track from the field rather than from params.
                mediaPlayer.setDataSource(mSelectedTrack);

                // On completion the player returns to idle and intialStage is set, so the next
                // Play press prepares the same track again from the beginning.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        intialStage = true;
                        playPause = false;
                        btn.setText("Play");
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                });

                // A synchronous prepare; any of the caught exceptions leaves prepared false, and
                // onPostExecute then replaces the player.
                mediaPlayer.prepare();
                prepared = true;

            } catch (IllegalArgumentException e) {
                Log.d("IllegarArgument", e.getMessage());
                prepared = false;
                e.printStackTrace();
            } catch (SecurityException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IOException e) {
                prepared = false;
                e.printStackTrace();
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Closes the dialog opened in onPreExecute, whether or not preparation succeeded.
            if (progress.isShowing()) {
                progress.cancel();
            }

            Log.d("Prepared", "//" + result);
            // Runs on the UI thread once preparation returns. After a failure the player is
            // reset, so the button reads Play again and the next press prepares anew.
            if (result) {
                mediaPlayer.start();

                intialStage = false;
            } else {
                onReset();
            }
        }

        public Player() {
            super();
        }

        /**
         * Runs on the UI thread before doInBackground and shows a dialog that stays until
         * onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progress.setMessage("Buffering...");
            this.progress.show();
        }
    }
}
