/*
 * Builds a goal-scorer table for one division by reading each round, each match with a nonzero
 * status in it, and each event of those matches. G and P events are counted per team code and
 * person. onResume makes this activity the AppSettings update listener and redraws; onDataUpdated
 * redraws again for tag 9 or the current division on the UI thread, and onPause removes the
 * listener. The division comes from the intent in onCreate and also picks the league name in the
 * subtitle. After the database is closed the counts are sorted and each scorer becomes a row with
 * the team logo.
 */
package com.calridor.futbolMLS;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics of one division (the "division" extra, 1 when absent): the goal scorers, counted
 * from the events (G and P) of the division's played matches, most goals first.
 */
public class StadisticsActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, UpdateListener {
    private View navHeader;
    private Context context = this;
    /**
     * Set from the intent in onCreate, before onResume can register the listener that compares
     * update tags with it.
     */
    private int division = 1;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppSettings.onNavigationItemSelected(this, item);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The back swipe targets the division 1 standings whichever division is shown here;
        // forward leads to ForecastsActivity.
        Intent backIntent = new Intent(this, TablaGeneralActivity.class);
        backIntent.putExtra("division", 1);
        if (AppSettings.handleSwipe(event, this, backIntent, new Intent(this, ForecastsActivity.class))) {
            return true;
        } else return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDataUpdated(int tag) {
        // Tag 9 comes from the drawer's update button; an update for another division leaves the
        // table as it is.
        if (tag == 9 || tag == division) {
            runOnUiThread(new Runnable() {
                public void run() {
                    populateStatistics();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.applyLanguage(this);
        setContentView(R.layout.activity_default);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppSettings.resumeAds(this);
        int adHeight = AppSettings.getAdViewHeight(this);
        if (adHeight > 0) {
            AdView adView = findViewById(R.id.theads_layout);
            adView.setMinimumHeight(adHeight);
        }

        division = getIntent().getIntExtra("division", 1);
        // Only 3, 6 and 2 have names of their own; every other value, 1 included, uses the league
        // name. Example: division 6 gives the female league name, division 5 the league name.
        int leagueName = division == 3 ? R.string.copa_name : division == 6 ? R.string.female_league_name
                : division == 2 ? R.string.second_division_name : R.string.league_name;
        toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
        toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitle(getResources().getString(R.string.activity_stadistics) + " - " + getResources().getString(leagueName));

        ConstraintLayout contentSection = findViewById(R.id.content_section);
        contentSection.setBackgroundResource(AppSettings.getTeamBackground(this));

        Button btnUpdateDb = findViewById(R.id.nav_button_update_db);
        btnUpdateDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.startUpdate(context, 9, true, null);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawers();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        // Hides the drawer entry that leads back to this same screen.
        navigationView.getMenu().findItem(R.id.nav_liga_statistics).setVisible(false);
        navigationView.setNavigationItemSelectedListener(this);
        if (AppSettings.getPendingCount(this) == 0)
            navigationView.getMenu().findItem(R.id.nav_breves).setTitle(getResources().getString(R.string.nav_breves));
        if (AppSettings.getAppVersionAvailable(this) > 105) {
            navigationView.getMenu().findItem(R.id.nav_new_version).setVisible(true);
        }

        navHeader = AppSettings.createNavHeader(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        AppSettings.destroyAds(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            ViewGroup view = findViewById(android.R.id.content);
            AppSettings.shareView(this, view.getChildAt(0), findViewById(R.id.tagviewlayout), null, findViewById(R.id.ad_layout), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        AppSettings.clearListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppSettings.loadBannerAd(this);
        AppSettings.setListener(this);
        AppSettings.fillNavHeader(this, navHeader);
        // Recounted on each resume, so a return to this screen shows any events added meanwhile.
        populateStatistics();
    }

    private void populateStatistics() {
        ConstraintLayout contentSection = findViewById(R.id.content_section);
        // Clearing first makes a rebuild replace the table rather than add a second one.
        contentSection.removeAllViews();
        LinearLayout list = new LinearLayout(this);
        list.setPadding(AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 25));
        list.setOrientation(LinearLayout.VERTICAL);
        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentSection.addView(list);
        // addRow with icon 0 gives the title row with no logo, and the returned view is set bold.
        HomeActivity.addRow(this, list, getString(R.string.stats_goalscorers), 0).setTypeface(null, Typeface.BOLD);

        // Goals per scorer, keyed by team code and name so that namesakes stay apart.
        final Map<String, Integer> goals = new HashMap<>();
        DatabaseHelper dbHelper = null;
        Cursor rounds = null, matches = null, events = null;
        try {
            dbHelper = new DatabaseHelper(this);
            dbHelper.openDatabase();
            rounds = dbHelper.getJornadas(division);
            if (rounds != null && rounds.moveToFirst()) {
                do {
                    matches = dbHelper.getJornadaMatches(rounds.getInt(rounds.getColumnIndex("jornada")), division);
                    if (matches != null && matches.moveToFirst()) {
                        do {
                            int matchId = matches.getInt(matches.getColumnIndex("match_id"));
                            // Scheduled matches have no events yet.
                            if (matches.getInt(matches.getColumnIndex("inProgress")) == 0) continue;
                            // Looked up by match id together with the division.
                            events = dbHelper.getMatchEvents(matchId, division);
                            if (events != null && events.moveToFirst()) {
                                do {
                                    String event = events.getString(events.getColumnIndex("event"));
                                    // Only G and P events count, in any letter case, each as one
                                    // goal; all other event codes are passed over.
                                    if (event.equalsIgnoreCase("G") || event.equalsIgnoreCase("P")) {
                                        // A tab joins the parts so that split can separate them
                                        // again later. Example: team T and person P give the key
                                        // T, tab, P.
                                        String key = events.getString(events.getColumnIndex("team")) + "\t" + events.getString(events.getColumnIndex("person"));
                                        // The first event for a key stores 1, and each later one
                                        // adds 1. Example: three G events for one key leave 3.
                                        goals.put(key, goals.containsKey(key) ? goals.get(key) + 1 : 1);
                                    }
                                } while (events.moveToNext());
                            }
                            // Closed and nulled per match, so the finally block closes only a
                            // cursor left open when an exception breaks the loop.
                            if (events != null) events.close();
                            events = null;
                        } while (matches.moveToNext());
                    }
                    if (matches != null) matches.close();
                    matches = null;
                } while (rounds.moveToNext());
            }
        } catch (Exception ex) {
            // After an exception, the counts gathered so far are still sorted and shown below.
            ex.toString();
        } finally {
            // Each leftover cursor is closed innermost first, and errors from close are ignored,
            // so the database is still closed afterwards.
            for (Cursor c : new Cursor[]{events, matches, rounds}) {
                if (c != null) {
                    try { c.close(); }
                    catch (Exception ex) {}
                }
            }
            if (dbHelper != null) {
                try { dbHelper.close2(); }
                catch (Exception ex) {}
            }
        }

        List<String> scorers = new ArrayList<>(goals.keySet());
        Collections.sort(scorers, new Comparator<String>() {
            public int compare(String a, String b) {
                // b minus a orders the most goals first. Example: a with 5 and b with 3 gives 3 −
                // 5 = −2, so a comes first. Equal counts fall back to the whole key, ignoring
                // case, so ties order by team code and then by person.
                int byGoals = goals.get(b) - goals.get(a);
                return byGoals != 0 ? byGoals : a.compareToIgnoreCase(b);
            }
        });
        for (String scorer : scorers) {
            // A limit of 2 keeps any later tab inside the person part at index 1.
            String[] teamAndPerson = scorer.split("\t", 2);
            // Each row shows the person, two spaces and the count, next to the logo getTeamLogoRes
            // gives for the team code.
            HomeActivity.addRow(this, list, teamAndPerson[1] + "  " + goals.get(scorer),
                    AppSettings.getTeamLogoRes(teamAndPerson[0], 2));
        }
        // The no-data row appears when no G or P event was counted, which includes a division with
        // no rounds or no played matches.
        if (scorers.isEmpty()) HomeActivity.addRow(this, list, getString(R.string.screens_no_data), 0);
    }
}
