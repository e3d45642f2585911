/*
 * Sets up the single screen: an episode dropdown, a play button handed to an AudioPlayer, a
 * navigation drawer and a fixed descriptive text. Choosing a dropdown entry shows its label in a
 * toast and passes the label to the player, which looks it up and resets itself. After init, the
 * player handles the button's clicks itself. Back presses close the drawer before leaving, and
 * leaving the foreground pauses playback.
 */
package com.dalvitro.mann_ki_baat_telugu;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private AudioPlayer aP;
    private Button btn;
    private AboutText aT;
    private String[] mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        aT = findViewById(R.id.AboutTextView);

        Spinner dropdown = this.findViewById(R.id.spinner1);
        btn = findViewById(R.id.audioPlayerButton);
        // The player uses this activity as the context for its buffering dialog and animations; if
        // init throws, the exception is only printed and setup continues.
        aP = new AudioPlayer();
        try {
            aP.init(btn, this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These labels go unchanged to setSelectedTrack, so each must appear among the player's
        // keys; the listener's position indexes this array, which is also the adapter's data.
        mItems = new String[] { "Oct2014","Nov2014", "Dec2014", "Jan2015", "Feb2015", "Mar2015", "Apr2015","May2015","Jul2015",
         "Aug2015", "Sep2015","Oct2015", "Jan2016", "Apr2016", "May2016", "Jul2016", "Aug2016", "Sep2016",
        "Oct2016", "Nov2016","Dec2016", "Jan2017", "Feb2017", "Mar2017", "Apr2017"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mItems);
        dropdown.setAdapter(adapter);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Toast.makeText(getApplicationContext(), mItems[position], Toast.LENGTH_LONG).show();
                // Each selection resets the player, so switching episodes stops the current one
                // and the next Play streams the new one.
                aP.setSelectedTrack(mItems[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        initializeAboutText();
    }

    /**
     * Sets a fixed passage of background text on the view found in onCreate, so onCreate must have
     * assigned it first.
     */
    private void initializeAboutText() {
        aT.setText("Mann Ki Baat (Hindi: मन की बात; roughly, \"Heart's Voice\") is an Indian radio programme hosted by Prime Minister Narendra Modi in which he addresses the people of the nation on radio, DD National and DD News.\n" +
                "\n" +
                "In fifteen addresses of Mann ki Baat broadcast so far, more than 61,000 ideas have been received on the website and 1.43 lakh audio recordings by listeners have been received. Each month, some selected calls become a part of the broadcast. From 02 June 2017, PM Narendra Modi's 'Mann Ki Baat' will soon be available in regional dialects, starting with Chhattisgarh, Haryana and Jharkhand. For now, previous episodes won't be available in local languages. The aim is to expand reach of the program as far as possible.  The Prime Minister, Narendra Modi, is usually expected to address the nation every month on All India Radio. Having officially started on and from 3 October 2014, the programme aims to deliver the Prime Minister's voice to the general masses of India. Since television connection is still not available everywhere in India, especially in the isolated, rural and less developed regions, radio was chosen to be the medium for the programme, owing to its wider reach. An estimated 90% of the total Indian population is reachable over the medium [6] Additionally, various private FM radio stations in the metropolitan cities of India are allowed to broadcast a recording of the show.\n" +
                "\n" +
                "Doordarshan's Direct to Home (DTH) service Freedish relays feeds of the 20-minute-long episodes, to television and radio channels.\n" +
                "\n" +
                "The first Mann Ki Baat programme was broadcast on the occasion of Vijayadashami on 3 October 2014 followed by the second broadcast on 2 November 2014.\n" +
                "\n" +
                "The President of the United States was a part of the January edition of 'Mann Ki Baat', which was aired on 27 January 2015. Obama had arrived in India to be a part of the Republic Day Parade.");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it fall through to
        // the default behaviour, which finishes the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action; all other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every drawer item only closes the drawer; returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Playback is paused rather than released, so after returning, pressing Play resumes from the
     * same position.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Pausing the activity pauses playback too.
        aP.onPause();
    }
}
