/*
 * Start screen that shows the user's team standings and the next scheduled matches. onCreate
 * builds the toolbar and background in the team's colours, the ads, the drawer and its header.
 * onResume registers the activity as the update listener, refills the drawer header and rebuilds
 * the list with populateHome; onPause clears the listener. A finished update also rebuilds the
 * list through onDataUpdated. populateHome reads the team row and up to ten upcoming matches
 * through one DatabaseHelper, then looks up each match again to get its team names.
 */
package com.calridor.futbolMLS;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Start screen, opened by the splash screen and the drawer. It shows the user's team with its
 * season figures (when a team is chosen) and the next matches of every competition.
 */
public class HomeActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, UpdateListener {
    private View navHeader;
    /**
     * Kept so the anonymous click listener below can pass the activity, because inside it "this"
     * is the listener.
     */
    private Context context = this;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppSettings.onNavigationItemSelected(this, item);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The forward intent opens the matches screen for division 1 and the other opens help;
        // when handleSwipe returns true the gesture is consumed and child views never receive it.
        Intent fwdIntent = new Intent(this, MatchesActivity.class);
        fwdIntent.putExtra("division", 1);
        if (AppSettings.handleSwipe(event, this, new Intent(this, HelpActivity.class), fwdIntent)) {
            return true;
        } else return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDataUpdated(int tag) {
        // Every division can add upcoming matches, so any finished update redraws.
        runOnUiThread(new Runnable() {
            public void run() {
                populateHome();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets the activity finish.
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
        // Called before setContentView, so the layout is inflated after the language is applied.
        AppSettings.applyLanguage(this);
        setContentView(R.layout.activity_default);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppSettings.resumeAds(this);
        // A height of zero or less leaves the ad view at its layout size.
        int adHeight = AppSettings.getAdViewHeight(this);
        if (adHeight > 0) {
            AdView adView = findViewById(R.id.theads_layout);
            adView.setMinimumHeight(adHeight);
        }

        toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
        toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitle(getResources().getString(R.string.activity_home));

        ConstraintLayout contentSection = findViewById(R.id.content_section);
        contentSection.setBackgroundResource(AppSettings.getTeamBackground(this));

        Button btnUpdateDb = findViewById(R.id.nav_button_update_db);
        btnUpdateDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Division 9 asks the server for every division at once; the drawer is closed
                // right after starting it.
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
        // The home entry is hidden because this screen is home.
        navigationView.getMenu().findItem(R.id.nav_home).setVisible(false);
        navigationView.setNavigationItemSelectedListener(this);
        // With nothing pending, the item gets the plain title string.
        if (AppSettings.getPendingCount(this) == 0)
            navigationView.getMenu().findItem(R.id.nav_breves).setTitle(getResources().getString(R.string.nav_breves));
        // The new-version entry appears only when the stored available version is greater than
        // 105.
        if (AppSettings.getAppVersionAvailable(this) > 105) {
            navigationView.getMenu().findItem(R.id.nav_new_version).setVisible(true);
        }

        // Created once here, but filled again on every resume so it reflects current settings.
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
        // Paired with setListener in onResume, so this activity is the registered listener only
        // between resume and pause.
        AppSettings.clearListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppSettings.loadBannerAd(this);
        AppSettings.setListener(this);
        AppSettings.fillNavHeader(this, navHeader);
        // Rebuilt on every resume so changes made on other screens show on return.
        populateHome();
    }

    /**
     * Adds one text row on the translucent background, with an optional 32 dp icon on its left
     * (StadisticsActivity lists its rows the same way).
     */
    static TextView addRow(Context context, LinearLayout list, String text, int iconRes) {
        TextView row = new TextView(context);
        // Translucent background and 8/6 dp padding give every row the same card look.
        row.setBackground(context.getResources().getDrawable(R.drawable.translucent_rect));
        row.setPadding(AppSettings.dpToPx(context, 8), AppSettings.dpToPx(context, 6), AppSettings.dpToPx(context, 8), AppSettings.dpToPx(context, 6));
        if (iconRes != 0) {
            Drawable icon = context.getResources().getDrawable(iconRes);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to 32 dp
            // square first.
            icon.setBounds(0, 0, AppSettings.dpToPx(context, 32), AppSettings.dpToPx(context, 32));
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(AppSettings.dpToPx(context, 8));
        }
        row.setText(text);
        list.addView(row);
        // Returned so the caller can style it, as the bold "next matches" header does.
        return row;
    }

    private void populateHome() {
        ConstraintLayout contentSection = findViewById(R.id.content_section);
        // Cleared first, because this runs on every resume and every update and would otherwise
        // stack lists.
        contentSection.removeAllViews();
        LinearLayout list = new LinearLayout(this);
        list.setPadding(AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 25));
        list.setOrientation(LinearLayout.VERTICAL);
        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentSection.addView(list);

        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = new DatabaseHelper(this);
            // Opened once so every query below reuses this connection; the query methods only
            // reopen when it is closed, and close2 in finally closes it.
            dbHelper.openDatabase();
            String myTeam = AppSettings.getMyTeam(this);
            // The default team ("app") has no figures to show.
            if (!myTeam.equalsIgnoreCase(AppSettings.defaultTeam)) {
                cursor = dbHelper.getTeamDetails(myTeam);
                if (cursor != null && cursor.moveToFirst()) {
                    addRow(this, list, cursor.getString(cursor.getColumnIndex("name")) + "\n"
                            + cursor.getString(cursor.getColumnIndex("puntos")) + " " + getString(R.string.tabla_points) + " "
                            + getString(R.string.in) + " " + cursor.getString(cursor.getColumnIndex("jugados")) + " " + getString(R.string.matches) + "\n"
                            + cursor.getString(cursor.getColumnIndex("ganados")) + " " + getString(R.string.won) + ", "
                            + cursor.getString(cursor.getColumnIndex("empatados")) + " " + getString(R.string.draw) + ", "
                            + cursor.getString(cursor.getColumnIndex("perdidos")) + " " + getString(R.string.lost),
                            AppSettings.getTeamLogoRes(myTeam, 2));
                }
                // Nulled after closing so the finally block does not close it twice and the
                // variable can hold the next cursor.
                if (cursor != null) cursor.close();
                cursor = null;
            }

            addRow(this, list, getString(R.string.home_next_matches), 0).setTypeface(null, Typeface.BOLD);
            // An empty filter means every division, -1 excludes no match, and 10 caps the rows;
            // only matches not started, earliest first.
            cursor = dbHelper.getUpcomingMatches("", -1, 10);
            if (cursor != null && cursor.moveToFirst()) {
                int idxDateTime = cursor.getColumnIndex("dateandtime");
                int idxTable = cursor.getColumnIndex("tblName");
                int idxMatchId = cursor.getColumnIndex("match_id");
                // For 4 July, "M/dd" gives "7/04" and "dd/M" gives "04/7"; the time uses the
                // English locale so "h:mm a" prints AM or PM, as in "7:30 PM".
                SimpleDateFormat dayFormat = new SimpleDateFormat(AppSettings.isDateFormatMMDD(this) ? "M/dd" : "dd/M");
                SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                do {
                    // tblName is the localized league or cup header, else LIGAFEM, ASC or pDeInteres.
                    String table = cursor.getString(idxTable);
                    // Reverses the CASE in getUpcomingMatches: the localized league header gives
                    // 1, the cup header 3, "LIGAFEM" 6, "ASC" 2, and anything else 5.
                    int division = table.equalsIgnoreCase(getString(R.string.navheader_liga)) ? 1
                            : table.equalsIgnoreCase(getString(R.string.navheader_copa)) ? 3
                            : table.equalsIgnoreCase("LIGAFEM") ? 6 : table.equalsIgnoreCase("ASC") ? 2 : 5;
                    // Divisions 1 and 3 already carry a localized header; 6 and 2 swap their codes
                    // for display names; 5 is replaced below.
                    String label = division == 6 ? getString(R.string.female_league_name)
                            : division == 2 ? getString(R.string.second_division_name) : table;
                    String teams = "";
                    // The upcoming-matches cursor has no team names, so each row queries the full
                    // match again; with the limit of 10 that is at most ten extra queries.
                    Cursor match = dbHelper.getMatch(cursor.getInt(idxMatchId), division);
                    if (match != null && match.moveToFirst()) {
                        // Matches of interest are labelled with their competition.
                        if (division == 5) label = match.getString(match.getColumnIndex("jornadaDetails"));
                        // A null name means the code column holds a placeholder text.
                        int idxNameA = match.getColumnIndex("nameA");
                        int idxNameB = match.getColumnIndex("nameB");
                        // Falls back per side, so one side can show a team name and the other the
                        // raw code text.
                        teams = "\n" + match.getString(match.isNull(idxNameA) ? match.getColumnIndex("team_a") : idxNameA)
                                + " - " + match.getString(match.isNull(idxNameB) ? match.getColumnIndex("team_b") : idxNameB);
                    }
                    // Closed on every row so the per-row cursors do not pile up during the loop.
                    if (match != null) match.close();
                    // Matches of interest are stored in Mexico City time, the others in Los Angeles time.
                    Calendar date = AppSettings.parseMatchDate(cursor.getString(idxDateTime), true,
                            division == 5 ? TimeZone.getTimeZone("America/Mexico_City") : null);
                    // Minute 39 marks a date not confirmed, minute 49 a time to be defined.
                    String when = date.get(Calendar.MINUTE) == 39 ? getString(R.string.dateNotConfirmed)
                            : AppSettings.getDayName(this, date.get(Calendar.DAY_OF_WEEK), true) + " " + dayFormat.format(date.getTime()) + " "
                            + (date.get(Calendar.MINUTE) == 49 ? getString(R.string.timeToBeDefined) : timeFormat.format(date.getTime()));
                    // A row reads like "Sat 7/04 7:30 PM  Liga" then the teams on a second line; a
                    // date not confirmed shows only that text, without day or time.
                    addRow(this, list, when + "  " + label + teams, 0);
                } while (cursor.moveToNext());
            } else {
                // An empty result, such as before the first update, shows a single no-data row
                // under the header.
                addRow(this, list, getString(R.string.screens_no_data), 0);
            }
        } catch (Exception ex) {
            // An exception leaves whatever rows were added so far on screen.
            ex.toString();
        } finally {
            // Cursor and helper are closed in separate guarded steps so a failure closing one
            // still closes the other.
            if (cursor != null) {
                try { cursor.close(); }
                catch (Exception ex) {}
            }
            if (dbHelper != null) {
                try { dbHelper.close2(); }
                catch (Exception ex) {}
            }
        }
    }
}
