package com.dalvitro.mann_ki_baat_telugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsAboutTextEpisodesAndPlayButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AboutText about = (AboutText) activity.findViewById(R.id.AboutTextView);
        assertTrue(about.getText().toString().startsWith("Mann Ki Baat (Hindi"));
        Spinner dropdown = (Spinner) activity.findViewById(R.id.spinner1);
        assertEquals(25, dropdown.getCount());
        assertEquals("Oct2014", dropdown.getItemAtPosition(0));
        assertEquals("Apr2017", dropdown.getItemAtPosition(24));
        Button play = (Button) activity.findViewById(R.id.audioPlayerButton);
        assertEquals("Play", play.getText().toString());
    }
}
