/*
 * Lists the matches of interest, read round by round from the database and rebuilt whenever the
 * screen resumes or a matching update arrives. onCreate styles the toolbar, content area and
 * drawer once. onResume makes this activity the AppSettings update listener and fills the list,
 * and onPause clears the listener again, so update callbacks reach it between those two calls.
 * populateMatches walks each round returned by getJornadas and each match in it, adding a heading
 * whenever the competition text changes and one row per match, whose two sides come from fillTeam.
 */
package com.calridor.futbolMLS;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * The matches of interest (division 5), grouped under their competition's name and icon. With
 * AppSettings.nationalTeamMode set, only the national team's matches (team code "seleccion").
 */
public class MatchesOfInterestActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, UpdateListener {
    private static final int division = 5;
    private View navHeader;
    /**
     * Used inside the anonymous click listener, where this would mean the listener rather than the
     * activity.
     */
    private Context context = this;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppSettings.onNavigationItemSelected(this, item);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The back target is the standings screen with division 6 in its extra; the forward target
        // is BrevesActivity.
        Intent backIntent = new Intent(this, TablaGeneralActivity.class);
        backIntent.putExtra("division", 6);
        // When handleSwipe reports the gesture as handled, returning true keeps the event from
        // reaching the child views.
        if (AppSettings.handleSwipe(event, this, backIntent, new Intent(this, BrevesActivity.class))) {
            return true;
        } else return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDataUpdated(int tag) {
        // Tag 9 is the one the drawer's update button passes to startUpdate; updates for any other
        // division are ignored here.
        if (tag == 9 || tag == division) {
            // runOnUiThread runs the rebuild at once when already on the UI thread and posts it
            // otherwise, so the update can be reported from any thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    populateMatches();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the activity finishes only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it changes is in place when the layout is
        // inflated.
        AppSettings.applyLanguage(this);
        setContentView(R.layout.activity_default);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppSettings.resumeAds(this);
        int adHeight = AppSettings.getAdViewHeight(this);
        // A height of zero or less leaves the ad view at its own minimum height.
        if (adHeight > 0) {
            AdView adView = findViewById(R.id.theads_layout);
            adView.setMinimumHeight(adHeight);
        }

        toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
        toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
        // The same screen serves both modes, so only the subtitle string differs.
        toolbar.setSubtitle(getResources().getString(AppSettings.nationalTeamMode ? R.string.activity_national_team : R.string.activity_matches_of_interest));

        ConstraintLayout contentSection = findViewById(R.id.content_section);
        contentSection.setBackgroundResource(AppSettings.getTeamBackground(this));

        Button btnUpdateDb = findViewById(R.id.nav_button_update_db);
        btnUpdateDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rebuild does not happen here: it follows when onDataUpdated later receives
                // tag 9 while this activity is the listener.
                AppSettings.startUpdate(context, 9, true, null);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawers();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState brings the toolbar's drawer icon in line with the drawer's current open or
        // closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        // Hides the drawer entry that leads back to this same screen, chosen by nationalTeamMode.
        navigationView.getMenu().findItem(AppSettings.nationalTeamMode ? R.id.nav_seleccion_nacional : R.id.nav_partidos_de_interes).setVisible(false);
        navigationView.setNavigationItemSelectedListener(this);
        // With a pending count of zero, the briefs entry gets its plain title from resources.
        if (AppSettings.getPendingCount(this) == 0)
            navigationView.getMenu().findItem(R.id.nav_breves).setTitle(getResources().getString(R.string.nav_breves));
        if (AppSettings.getAppVersionAvailable(this) > 105) {
            navigationView.getMenu().findItem(R.id.nav_new_version).setVisible(true);
        }

        // Created once here and refilled on every resume by fillNavHeader.
        navHeader = AppSettings.createNavHeader(this);
        AppSettings.setVisitsPDeInteres(this, false);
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
            // The content frame's first child is the whole inflated layout, handed to shareView
            // together with the tag and ad layouts.
            AppSettings.shareView(this, view.getChildAt(0), findViewById(R.id.tagviewlayout), null, findViewById(R.id.ad_layout), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Clearing the listener stops update callbacks from rebuilding this screen once it is
        // paused; onResume sets it again.
        AppSettings.clearListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppSettings.loadBannerAd(this);
        AppSettings.setListener(this);
        AppSettings.fillNavHeader(this, navHeader);
        // Rebuilding on each resume shows data that changed while another screen was in front.
        populateMatches();
    }

    /** One side of a match row; a null name means the code column holds a placeholder, shown as is. */
    private void fillTeam(View row, Cursor c, String codeColumn, String nameColumn, int imgId, int nameId, boolean showName) {
        String code = c.getString(c.getColumnIndex(codeColumn));
        int idxName = c.getColumnIndex(nameColumn);
        ((ImageView) row.findViewById(imgId)).setImageResource(AppSettings.getTeamLogoRes(code, 2));
        TextView name = row.findViewById(nameId);
        // The name shows when names are switched on, or whenever the name column is null, and then
        // the code stands in for it. Example: showName false, nameA null, team_a holding a
        // placeholder: the placeholder text shows. Example: showName false with a real name: the
        // view is hidden.
        if (showName || c.isNull(idxName)) name.setText(c.isNull(idxName) ? code : c.getString(idxName));
        else name.setVisibility(View.GONE);
    }

    /** A bold line in the content colour, with an optional 32 dp icon on its left. */
    private void addHeading(LinearLayout list, String text, int iconRes) {
        TextView heading = new TextView(this);
        // An iconRes of 0 means no icon; the no-data heading passes 0.
        if (iconRes != 0) {
            Drawable icon = getResources().getDrawable(iconRes);
            // setCompoundDrawables draws the drawable with the bounds it already has, so they are
            // set first, 32 dp square.
            icon.setBounds(0, 0, AppSettings.dpToPx(this, 32), AppSettings.dpToPx(this, 32));
            heading.setCompoundDrawables(icon, null, null, null);
            heading.setCompoundDrawablePadding(AppSettings.dpToPx(this, 8));
        }
        heading.setPadding(0, AppSettings.dpToPx(this, 8), 0, AppSettings.dpToPx(this, 4));
        heading.setTypeface(null, Typeface.BOLD);
        heading.setTextColor(AppSettings.getContentTextColor(this));
        heading.setText(text);
        list.addView(heading);
    }

    private void populateMatches() {
        ConstraintLayout contentSection = findViewById(R.id.content_section);
        // Clearing first makes a rebuild replace the list rather than add a second one below it.
        contentSection.removeAllViews();
        LinearLayout list = new LinearLayout(this);
        list.setPadding(AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 25));
        list.setOrientation(LinearLayout.VERTICAL);
        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentSection.addView(list);

        boolean showNames = AppSettings.isDisplayTeamNames(this);
        String tvCountry = AppSettings.getTvCountry(this);
        // The day and month order follows the user's setting; with no locale given, the default
        // locale applies.
        SimpleDateFormat dayFormat = new SimpleDateFormat(AppSettings.isDateFormatMMDD(this) ? "M/dd" : "dd/M");
        // The English locale keeps the AM and PM markers in English whatever the device language.
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        // Holds the text of the last heading written; it stays null when no row was added, which
        // triggers the no-data heading at the end.
        String competition = null;
        DatabaseHelper dbHelper = null;
        Cursor rounds = null, matches = null;
        try {
            dbHelper = new DatabaseHelper(this);
            dbHelper.openDatabase();
            rounds = dbHelper.getJornadas(division);
            if (rounds != null && rounds.moveToFirst()) {
                do {
                    // Matches are fetched per round, so rows follow the round order first and then
                    // the order of each round's cursor.
                    matches = dbHelper.getJornadaMatches(rounds.getInt(rounds.getColumnIndex("jornada")), division);
                    if (matches != null && matches.moveToFirst()) {
                        do {
                            // A match is skipped when neither team code equals seleccion in any
                            // letter case; in a do-while, continue still runs the moveToNext test.
                            if (AppSettings.nationalTeamMode && !"seleccion".equalsIgnoreCase(matches.getString(matches.getColumnIndex("team_a")))
                                    && !"seleccion".equalsIgnoreCase(matches.getString(matches.getColumnIndex("team_b")))) continue;
                            // A heading with the competition's icon starts each competition.
                            String details = matches.getString(matches.getColumnIndex("jornadaDetails"));
                            // Only the previous match is compared, so a competition that comes
                            // back after another one gets a second heading. Example: details A, A,
                            // B, A produce headings A, B, A.
                            if (!details.equals(competition)) {
                                competition = details;
                                addHeading(list, details, AppSettings.getCompetitionIcon(details));
                            }

                            // Inflated against the list without attaching, so the template's
                            // layout params apply; addView at the end attaches it.
                            View row = LayoutInflater.from(this).inflate(R.layout.template_matches, list, false);
                            row.setBackground(getResources().getDrawable(R.drawable.translucent_rect));
                            fillTeam(row, matches, "team_a", "nameA", R.id.match_hometeam_img, R.id.match_hometeam_name, showNames);
                            fillTeam(row, matches, "team_b", "nameB", R.id.match_awayteam_img, R.id.match_awayteam_name, showNames);
                            // The shared template's video, channel and alarm controls are hidden
                            // on this screen.
                            row.findViewById(R.id.video_button).setVisibility(View.GONE);
                            row.findViewById(R.id.youtube_channel).setVisibility(View.GONE);
                            row.findViewById(R.id.match_alarm).setVisibility(View.GONE);
                            int status = matches.getInt(matches.getColumnIndex("inProgress"));
                            TextView progress = row.findViewById(R.id.match_progress);
                            // 1 and 4-10 are the live phases.
                            if (status == 1 || status >= 4) progress.setText(getString(R.string.inProgress));
                            else progress.setVisibility(View.GONE);
                            TextView result = row.findViewById(R.id.match_datetime_or_results);
                            TextView channels = row.findViewById(R.id.match_televisoras);
                            // Any status above 0 shows the score instead of the date. Example:
                            // status 0 shows the date; status 2 shows the score with no live label
                            // and no channels; status 5 shows the score, the live label and the
                            // channels.
                            if (status > 0) {
                                result.setText(matches.getString(matches.getColumnIndex("goals_a")) + " - " + matches.getString(matches.getColumnIndex("goals_b")));
                            } else {
                                // Matches of interest are stored in Mexico City time.
                                Calendar date = AppSettings.parseMatchDate(matches.getString(matches.getColumnIndex("dateandtime")), true, TimeZone.getTimeZone("America/Mexico_City"));
                                // Minute 39 marks a date not confirmed, minute 49 a time to be defined.
                                result.setText(date.get(Calendar.MINUTE) == 39 ? getString(R.string.dateNotConfirmed)
                                        : AppSettings.getDayName(this, date.get(Calendar.DAY_OF_WEEK), true) + " " + dayFormat.format(date.getTime()) + " "
                                        + (date.get(Calendar.MINUTE) == 49 ? getString(R.string.timeToBeDefined) : timeFormat.format(date.getTime())));
                            }
                            // Status 2 and 3 get no channel list; an empty string from
                            // buildTvChannels hides the channel view the same way.
                            String tv = status == 2 || status == 3 ? "" : AppSettings.buildTvChannels(matches.getString(matches.getColumnIndex("TVchn")), tvCountry);
                            if (tv.equalsIgnoreCase("")) channels.setVisibility(View.GONE);
                            else channels.setText(tv);
                            list.addView(row);
                        } while (matches.moveToNext());
                    }
                    // Each round's cursor is closed and nulled before the next round, so the
                    // finally block closes only a cursor left open when an exception breaks the
                    // loop.
                    if (matches != null) matches.close();
                    matches = null;
                } while (rounds.moveToNext());
            }
        } catch (Exception ex) {
            // Any exception ends the walk; the rows added before it stay in the list.
            ex.toString();
        } finally {
            // Each leftover cursor is closed, and errors from close are ignored, so the database
            // is still closed afterwards.
            for (Cursor c : new Cursor[]{matches, rounds}) {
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
        // Runs after the database is closed; competition is still null only if no match row was
        // added.
        if (competition == null) addHeading(list, getString(R.string.screens_no_data), 0);
    }
}
