/*
 * Shows one round (jornada) of league matches with the share of forecasts cast for home win, draw
 * and away win, and lets the user submit his own pick for matches still open to voting.
 * loadJornada is the hub: it reads the round list and the round's matches from DatabaseHelper,
 * rebuilds the content views from scratch, records the editable spinners in predictionSpinnerIds
 * and wires the send button, which saves the picks and calls loadJornada again. onResume, the
 * previous/next arrows, the round picker context menu and onDataUpdated all lead into loadJornada,
 * with currentJornada, previousJornada and nextJornada carrying state between calls. Tapping a
 * match row runs onClick, which builds a dialog with score, stats bars, events, lineups and
 * referees. Every database user puts its connection in the shared db and cursor fields and closes
 * and nulls them in its finally block, so these methods must not overlap.
 */
package com.calridor.futbolMLS;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
This activity is the "Pronosticos" info screen. It displays for a particular "Jornada" the predictions
on which team will win a specific match (LOCAL: home team, VISITA: away team, or EMPATE: draw), as well as
running totals of all participants' predictions for the Jornada. It allows the user to add predictions
for all matches that have not occurred yet, by "voting" on his choice among the options.
 */
public class ForecastsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, UpdateListener,View.OnClickListener {
    /**
     * Shared by loadJornada, onClick and onCreateContextMenu; each of them closes it and sets it
     * to null in its finally block, and onPause does the same in case one was left open.
     */
    private Cursor cursor = null;
    /**
     * Same lifecycle as cursor: each database user creates and opens a new helper, and the finally
     * blocks close it and reset it to null, so no connection outlives a single method call.
     */
    private DatabaseHelper db = null;
    /**
     * The activity itself, kept in a field so anonymous listeners can pass it where a Context is
     * needed without writing ForecastsActivity.this.
     */
    private Context appContext = this;
    /**
     * -1 means no round has been chosen yet; loadJornada then asks AppSettings for the current
     * round, and stores whichever round it actually showed here so onResume and onDataUpdated can
     * reload it.
     */
    private int currentJornada = -1;
    /**
     * Starting value only; loadJornada overwrites both neighbours before the arrows can use them,
     * because the arrows are only reachable after onResume has run a load.
     */
    private int previousJornada = 2;
    private int nextJornada = 20;
    /**
     * Offset added to a match id to give that match's prediction spinner a view id distinct from
     * the match row, whose id is the bare match id; the send button subtracts it again to recover
     * the match id.
     */
    private int spinnerIdBase = 2000;
    /**
     * Entries in use form a prefix; the first -1 marks the end. A round with more than 25 open
     * matches would overflow it, and the resulting exception stops the rest of the screen from
     * being built.
     */
    private int [] predictionSpinnerIds = new int[25];   // this is the list of ids for the predictions spinner views (to record a user's predictions)
    /**
     * Read in onResume before each load; when false, day/month numbers in round titles are swapped
     * and the match dialog uses day-first formats.
     */
    private boolean usDateFormat;
    /**
     * Created once in onCreate and refreshed on every onResume through AppSettings.fillNavHeader.
     */
    private View navHeader;
    /**
     * Context handed to AppSettings.shareView from the dialog's share button.
     */
    private Context shareContext = this;
    private ImageView headerImage = null;
    private TextView headerText = null;
    /**
     * True between starting a data update and the onDataUpdated callback; while set, the status
     * bar shows the in-progress look and the refresh button stays disabled so a second update
     * cannot be started from it.
     */
    private boolean updateInProgress = false;
    /**
     * Matches a date range such as 3/08 - 3/10, capturing the four numbers so the replacement
     * $2/$1 - $4/$3 can swap each pair into day/month order, giving 08/3 - 10/3.
     */
    private final Pattern jornadaRangePattern = Pattern.compile("(\\d+)/(\\d+)\\s*-\\s*(\\d+)/(\\d+)");
    /**
     * Created once and reused; every use calls reset with the new text first, since replaceFirst
     * works on whatever input the matcher was last given.
     */
    private final Matcher jornadaRangeMatcher = jornadaRangePattern.matcher("");

    // Re-load the forecasts whenever an update completes
    @Override
    public void onDataUpdated(int division) {
        // Only updates reported for divisions 1 or 9 concern this screen; the refresh button
        // starts division 9 and the match data is read for division 1.
        if (division == 1 || division == 9) {
            updateInProgress = false;
            // The callback may arrive off the UI thread, and loadJornada creates and attaches
            // views, which must happen on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadJornada(currentJornada, false);
                }
            });
        }
    }

    // Display details of the forecasts for whatever jornada is passed in into the layout
    private void loadJornada(int jornada, boolean scrollTop) {
        // First load after start: currentJornada is still -1, so the round comes from AppSettings
        // instead.
        if (jornada == -1) {
            jornada = AppSettings.getCurrentJornada(1, this);
        }

        // Used only for the last-update label and fixed to month/day order and English am/pm,
        // unlike the dialog formats in onClick.
        SimpleDateFormat fmt = new SimpleDateFormat("M/dd h:mm a", Locale.ENGLISH);

        ConstraintLayout contentLayout = (ConstraintLayout)findViewById(R.id.content_section);
        LinearLayout ll = null;

        DecimalFormat df = new DecimalFormat();
        // Set when any match row has a status other than 0 or 2; it shortens the window in which
        // the last-update time is shown as fresh from 120 to 5 minutes.
        Boolean isMatchInProgressWithMarker = false;
        // Number of editable spinners recorded so far, which is also the next free slot in
        // predictionSpinnerIds.
        int numSpinners = 0;

        // Clears the previous load's ids so the send button only sees spinners created by this
        // load; -1 is the end marker its loop stops on.
        Arrays.fill(predictionSpinnerIds, -1);
        df.setDecimalSeparatorAlwaysShown(true);
        df.setMaximumFractionDigits(4);
        df.setMinimumFractionDigits(4);
        try {
            // A new helper per load; the finally block closes it and sets db to null, so later
            // code cannot rely on the field staying set.
            db = new DatabaseHelper(this);
            db.openDatabase();

            // Clear everything in case we are reloading
            contentLayout.removeAllViews();

            // Set up the list of matches for the Jornada, as horizontal bars that contain the info for each match
            ll = new LinearLayout(this);
            // Single vertical container holding all match rows plus the send button; it is
            // recreated on every load after removeAllViews empties the content section.
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(ll);

            // Only navigation actions ask for this; reloads after resume or a data update keep the
            // user's scroll position.
            if (scrollTop) {
                ScrollView svMainScrollview = (ScrollView) findViewById(R.id.activity_main_scrollview);
                svMainScrollview.scrollTo(0, 0);
            }

            // Find out the previous and next Jornadas, in order to set up the navigation at the top
            // of the screen, which allows for easily moving back and forth between jornadas
            currentJornada = jornada;
            // Zero means not found yet; the loop below relies on previousJornada staying 0 to
            // detect that the requested round is the first in the list.
            previousJornada = 0;
            nextJornada = 0;
            int jornadaToLoad = jornada;   // the jornada whose matches get displayed

            // Walks the ordered round list to find the requested round's neighbours, wrapping at
            // both ends. With rounds 1..20: asking for 5 gives 4 and 6; asking for 1 gives 20 and
            // 2; asking for 20 gives 19 and 1. A round missing from the list is replaced by the
            // last listed one.
            cursor = db.getJornadas(1);
            if (cursor != null && cursor.moveToFirst()){
                int jornadaColumn = cursor.getColumnIndex("jornada");
                int thisJornada = -1;
                do  {
                    thisJornada = cursor.getInt(jornadaColumn);
                    // Each round passed before the match becomes the candidate previous; continue
                    // in a do-while jumps to the while(true) test, so the loop simply repeats with
                    // the cursor already advanced.
                    if (thisJornada != jornada) {  // haven't gotten to the jornada we're looking for, record this might be the previous
                        previousJornada = thisJornada;
                        if (cursor.moveToNext()) {    // not at the end of the list, keep looping
                            continue;
                        }
                    }
                    else {  // we've found the current jornada in the query results, mark down the next after it and finish this loop
                        // Moving the cursor here is harmless, because the loop ends with a break
                        // in this pass.
                        if (cursor.moveToNext()) {
                            thisJornada = cursor.getInt(jornadaColumn);   // this is the next, we want to find out what comes after it
                            nextJornada = thisJornada;
                        }
                        else {
                            nextJornada = 1;  // no jornada after this, so set next to the first one (Apertura), so it can navigate back to it easily
                        }
                        // previousJornada still 0 means no row came before the match, so the
                        // previous arrow wraps to the last round in the list.
                        if (previousJornada == 0) {  // this is the first one, means there is none before it, have the "previous" navigation go to the last one (Clausura)
                            if (cursor.moveToLast()) {
                                previousJornada = cursor.getInt(jornadaColumn);
                            }
                        }
                    }
                    // If the jornada was not on the list, show the last one instead
                    if (nextJornada == 0) {
                        // Reached only when the list ended without a match, because a found round
                        // always sets nextJornada. Example: asking for 25 with rounds 1..20 shows
                        // 20, with previous 19 and next 1; previous is one less than the last
                        // listed number, not the row before it.
                        currentJornada = previousJornada;
                        jornadaToLoad = currentJornada;
                        previousJornada--;
                        nextJornada = 1;   // navigates back to the first on the list
                    }
                    // Ends the loop on every path that gets here; both the found and not-found
                    // cases finish in one pass.
                    cursor.moveToLast();
                    break;    // break out of the while loop, we've identified the next and previous for this current jornada
                } while (true);
            }
            else {
                // No match data to load for this Jornada for whatever reason, so just find the ones
                // previous and next (just subtracting and adding one from the current), taking care
                // to loop around the beginning and the end if needed
                previousJornada = jornada - 1;
                // Example: round 1 gets previous 20 and next 2, round 20 gets 19 and 1; the wrap
                // bounds are fixed at 1 and 20 here, unlike the list-driven branch above.
                if (previousJornada < 1) previousJornada = 20;
                nextJornada = jornada + 1;
                if (nextJornada > 20) nextJornada = 1;
            }

            // When getJornadas returned null this close throws, and the empty catch lets the load
            // go on.
            try {
                cursor.close();
            } catch (Exception ex) {

            }
            cursor = null;

            // Retrieve all the matches, including their jornada details, team logos, names, goals, time, etc.
            // from the local database, and display them by adding to the layout
            cursor = db.getJornadaMatches(jornadaToLoad, 1);
            // No matches can be read, so the header falls back to the prompt text and the content
            // area stays empty apart from the status bar below.
            if (cursor == null){
                TextView title = (TextView) findViewById(R.id.menuSelect_txt);
                title.setText(getResources().getString(R.string.pressForJornada));
            }

            // An empty but non-null result skips the rows yet still reaches the send button below.
            if (cursor != null) {
                // Scroll through all results, placing one on each visual "row"
                if (cursor.moveToFirst()) {
                    // One Animation instance is shared by every score label that blinks, so all of
                    // them blink in step.
                    Animation blinkAnimation = AnimationUtils.loadAnimation(this,R.anim.blink);
                    // Column positions are looked up once; every row of this cursor has the same
                    // layout.
                    int matchIdColumn = cursor.getColumnIndex("match_id");
                    int teamAColumn = cursor.getColumnIndex("team_a");
                    int teamBColumn = cursor.getColumnIndex("team_b");
                    int timeColumn = cursor.getColumnIndex("dateandtime");
                    int jornadaColumn = cursor.getColumnIndex("jornadaDetails");
                    int nameAColumn = cursor.getColumnIndex("nameA");
                    int nameBColumn = cursor.getColumnIndex("nameB");
                    int goalsAColumn = cursor.getColumnIndex("goals_a");
                    int goalsBColumn = cursor.getColumnIndex("goals_b");
                    int penalesAColumn = cursor.getColumnIndex("penales_a");
                    int penalesBColumn = cursor.getColumnIndex("penales_b");
                    int inProgressColumn = cursor.getColumnIndex("inProgress");
                    int myVoteColumn = cursor.getColumnIndex("myVote");
                    int localColumn = cursor.getColumnIndex("local");
                    int empateColumn = cursor.getColumnIndex("draw");
                    int visitaColumn = cursor.getColumnIndex("visita");

                    int screenWidth = AppSettings.getScreenWidth(this);

                    // The percentage bar is 50dp narrower than the screen, leaving room for the
                    // content padding set in onCreate.
                    int barWidth = screenWidth-AppSettings.dpToPx(this,50);

                    // Shared by every match row, its percentage bar and its forecast row
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // One LayoutParams object with a 4px top margin, reused for each match row,
                    // its percentage bar and its forecast row.
                    lp.setMargins(0,4,0,0);

                    // Show the name of the jornada in the header
                    TextView title = (TextView) findViewById(R.id.menuSelect_txt);
                    String jornadaDetails = cursor.getString(jornadaColumn);
                    String jornadaTitle;
                    // Order matters because the tests are substring checks: Semifinales de
                    // Conferencia must be tried before Semifinales, and Finales de Conferencia and
                    // Copa MLS before Final, or the longer names would take the shorter label.
                    if (jornadaDetails.contains("Primera Fase")) {
                        jornadaTitle = getResources().getString(R.string.playoffsFirstRound);
                    } else if (jornadaDetails.contains("Semifinales de Conferencia")) {
                        jornadaTitle = getResources().getString(R.string.conferenceSemifinals);
                    } else if (jornadaDetails.contains("Finales de Conferencia")) {
                        jornadaTitle = getResources().getString(R.string.conferenceFinals);
                    } else if (jornadaDetails.contains("Copa MLS")) {
                        jornadaTitle = getResources().getString(R.string.MLScup);
                    } else if (jornadaDetails.contains("Semifinales")) {
                        jornadaTitle = getResources().getString(R.string.semifinals);
                    } else if (jornadaDetails.contains("Final")) {
                        jornadaTitle = getResources().getString(R.string.finals);
                    } else if (jornadaDetails.contains("(")) {
                        // Regular rounds whose detail carries a parenthesised date range get the
                        // abbreviated round label, and the dates are reordered for day-first
                        // users.
                        jornadaTitle = jornadaDetails.replace("Jornada ", getResources().getString(R.string.jornadaAbbr));
                        if (!usDateFormat) {
                            jornadaRangeMatcher.reset(jornadaTitle);
                            jornadaTitle = jornadaRangeMatcher.replaceFirst("$2/$1 - $4/$3");
                        }
                    } else {
                        jornadaTitle = jornadaDetails.replace("Jornada", getResources().getString(R.string.jornada));
                    }
                    title.setText(jornadaTitle);

                    // Pixel widths for the home, draw and away parts of the bar; they are
                    // recomputed for every row.
                    int leftPercentBarWidth;
                    int rightPercentBarWidth;
                    int centerPercentBarWidth;
                    int localRounded;    // local share of the votes, in tenths of a percent
                    int visitaRounded;   // visita share of the votes, in tenths of a percent

                    // Ids for the logo and score views start at 300 and grow by three per match,
                    // so each score label can reference its two logos by its own id minus 2 and
                    // minus 1.
                    int unit = 300; // incremental value for unique ids of views

                    boolean hasPenalties;

                    TextView mycelda;
                    TextView tm;
                    ImageView iv;
                    LinearLayout matchRow;
                    LinearLayout llpercentbar;

                    LinearLayout.LayoutParams lpLeftBar;
                    LinearLayout.LayoutParams lpRightBar;
                    LinearLayout.LayoutParams lpCenterBar;

                    int myVote;

                    // Reset by both branches of each row, so one match's count never leaks into
                    // the next.
                    float totalVotes = 0;

                    float localPercent = 0;
                    float visitaPercent = 0;
                    float empatePercent = 0;

                    // Go through all jornada matches and display them on the screen
                    do {
                        // Any nonzero shootout count on either side switches the score text to
                        // include the penalty goals.
                        if (cursor.getInt(penalesAColumn) > 0 || cursor.getInt(penalesBColumn) > 0) {
                            hasPenalties = true;
                        } else {
                            hasPenalties = false;
                        }

                        // Status 0 and 2 do not count here; every other value, 3 included, marks
                        // the round as needing fresher data.
                        if (cursor.getInt(inProgressColumn) != 0 && cursor.getInt(inProgressColumn) != 2) {
                            isMatchInProgressWithMarker = true;
                        }

                        // Set up and display a horizontal bar for each match
                        matchRow = new LinearLayout(this);
                        // The row's id is the match id, which onClick reads back to fetch this
                        // match for the details dialog.
                        matchRow.setId(cursor.getInt(matchIdColumn));
                        matchRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        matchRow.setOrientation(LinearLayout.VERTICAL);
                        matchRow.setBackground(getResources().getDrawable(R.drawable.translucent_rect));
                        // This replaces the params set two lines above, so rows get the shared
                        // params with the 4px top margin.
                        matchRow.setLayoutParams(lp);

                        // Don't need details if the match is completed, so only add an event handler
                        // that generates details about it if the match is not completed (=3)
                        if (cursor.getInt(inProgressColumn) != 3) {
                            matchRow.setOnClickListener(this);
                        }

                        ll.addView(matchRow);

                        // Now display the top row within the match display, which will show the other
                        // team logo on each side, and the score for the match (0-0, 1-0, etc.) in the center
                        RelativeLayout rlt = new RelativeLayout(this);
                        // Top line of the row: home logo pinned left, away logo pinned right and
                        // the score or VS centred between them.
                        rlt.setPadding(0,0,0,3);
                        rlt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        matchRow.addView(rlt);

                        iv = new ImageView(this);
                        // Ids come from the unit counter; for the first match the logos get 300
                        // and 301 and the score 302.
                        iv.setId(unit++);
                        RelativeLayout.LayoutParams leftElementParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        leftElementParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        iv.setLayoutParams(leftElementParams);
                        iv.setPadding(0,0,5,0);
                        iv.setImageResource(AppSettings.getTeamLogoRes(cursor.getString(teamAColumn), 2));
                        rlt.addView(iv);

                        iv = new ImageView(this);
                        iv.setId(unit++);
                        RelativeLayout.LayoutParams rightElementParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rightElementParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        iv.setLayoutParams(rightElementParams);
                        iv.setPadding(5,0,0,0);
                        iv.setImageResource(AppSettings.getTeamLogoRes(cursor.getString(teamBColumn), 2));
                        rlt.addView(iv);

                        mycelda = new TextView(this);
                        mycelda.setId(unit++);
                        RelativeLayout.LayoutParams centerElementParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        centerElementParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        // With the score at 302, RIGHT_OF 300 and LEFT_OF 301 keep the text
                        // between the two logos so a long forfeit message cannot overlap them.
                        centerElementParams.addRule(RelativeLayout.RIGHT_OF, mycelda.getId()-2);
                        centerElementParams.addRule(RelativeLayout.LEFT_OF, mycelda.getId()-1);
                        mycelda.setLayoutParams(centerElementParams);

                        // The score, or "VS", sits between the two logos; the score blinks while the match is in play
                        mycelda.setGravity(Gravity.CENTER);
                        mycelda.setTypeface(null, Typeface.BOLD);

                        // Any positive status shows numbers instead of VS; the shootout form is
                        // chosen before the status 3 check, so a match with penalties never
                        // reaches the forfeit text.
                        if (cursor.getInt(inProgressColumn) > 0){  // actually in play, so show score instead of Vs
                            if (hasPenalties) {
                                // Example: 1-1 with a 4-3 shootout reads 1 (4) - (3) 1.
                                mycelda.setText(cursor.getString(goalsAColumn) + " (" + cursor.getString(penalesAColumn) + ") - (" + cursor.getString(penalesBColumn) + ") " + cursor.getString(goalsBColumn));
                            }
                            else if (cursor.getInt(inProgressColumn) == 3){
                                // Forfeit. Note who won by forfeit
                                if (hasPenalties) {
                                    if (cursor.getInt(penalesAColumn) > cursor.getInt(penalesBColumn)) {
                                        mycelda.setText(getResources().getString(R.string.victoryAwardedTo) + " " + cursor.getString(nameAColumn));
                                    }
                                    else {
                                        mycelda.setText(getResources().getString(R.string.victoryAwardedTo) + " " + cursor.getString(nameBColumn));
                                    }
                                }
                                else {
                                    // With status 3 and no penalties, the team with more goals is
                                    // named; on equal goals the away team's name is shown.
                                    if (cursor.getInt(goalsAColumn) > cursor.getInt(goalsBColumn)) {
                                        mycelda.setText(getResources().getString(R.string.victoryAwardedTo) + " " + cursor.getString(nameAColumn));
                                    }
                                    else {
                                        mycelda.setText(getResources().getString(R.string.victoryAwardedTo) + " " + cursor.getString(nameBColumn));
                                    }
                                }
                            }
                            else {
                                mycelda.setText(cursor.getString(goalsAColumn) + " - " + cursor.getString(goalsBColumn));
                            }
                            // Statuses 2 and 3 keep a steady score; every other positive status
                            // attaches the shared blink animation.
                            if (cursor.getInt(inProgressColumn) != 2 && cursor.getInt(inProgressColumn) != 3) {  // doesn't blink for a half time or forfeit
                                mycelda.setAnimation(blinkAnimation);
                            }
                        }
                        else {  // haven't started, dispaly "VS" instead
                            mycelda.setText("VS");
                        }
                        rlt.addView(mycelda);

                        // If the match has a vote, show the beginnings of a bar that graphically
                        // show the percentages for local (home team), visita (away team), and empate (draw)
                        llpercentbar = new LinearLayout(this);
                        llpercentbar.setOrientation(LinearLayout.HORIZONTAL);
                        llpercentbar.setLayoutParams(lp);
                        matchRow.addView(llpercentbar);

                        // Width of each component of the percent bar depends on the number of local
                        // (home), empate (draw) or visita (away) votes recorded for the match
                        // If it's equal thirds, then draw all three of equal width (1/3 each),
                        // otherwise each takes a fixed minimum plus its share of the remaining width
                        if (!cursor.isNull(localColumn)) {
                            // Each share is a fixed 42dp minimum plus a slice of the remaining
                            // width in proportion to its votes.
                            int localVotes = cursor.getInt(localColumn);
                            int empateVotes = cursor.getInt(empateColumn);
                            int visitaVotes = cursor.getInt(visitaColumn);
                            int voteSum = localVotes + empateVotes + visitaVotes;
                            totalVotes = voteSum;
                            // Covers both a match with no votes (0, 0, 0) and an exact three-way
                            // tie, avoiding the division by voteSum below.
                            if ((localVotes == empateVotes && localVotes == visitaVotes)) {
                                // none of them have any predictions, or all of them have the same,
                                // so all three take up equal thirds of the bar
                                leftPercentBarWidth = barWidth / 3;
                                centerPercentBarWidth = leftPercentBarWidth;
                                rightPercentBarWidth = leftPercentBarWidth;
                            } else {
                                // Local and visita get the minimum width plus their share of what is left, empate takes the rest
                                int minimumPercentWidth = AppSettings.dpToPx(this,42);
                                // Example with barWidth 900px and a 120px minimum: 540 remains,
                                // and votes 6, 2, 2 give home 120+324=444, away 120+108=228, draw
                                // 900-444-228=228.
                                int remainingWidth = barWidth-(minimumPercentWidth*3);
                                leftPercentBarWidth = minimumPercentWidth+((localVotes*remainingWidth)/voteSum);
                                rightPercentBarWidth = minimumPercentWidth+((remainingWidth*visitaVotes)/voteSum);
                                // The draw part absorbs the leftovers of integer division, so the
                                // three widths always add up to exactly barWidth.
                                centerPercentBarWidth = barWidth-leftPercentBarWidth-rightPercentBarWidth;
                            }

                            // Shares are kept in tenths of a percent and empate takes what is
                            // left, so with any votes the three texts add up to 100.0; with none
                            // all three are 0. Example: 2 local, 1 draw and 0 visita votes give
                            // 667, 0 and 333, shown as 66.7%, 0% and 33.3%.
                            localRounded = Math.round((localVotes * 1000) / totalVotes);
                            visitaRounded = Math.round((visitaVotes * 1000) / totalVotes);
                            empatePercent = voteSum == 0 ? 0 : (1000 - localRounded - visitaRounded) / 10.0f;
                            visitaPercent = visitaRounded / 10.0f;
                            localPercent = localRounded / 10.0f;
                        }
                        else {     // no forecasts for this match
                            leftPercentBarWidth = barWidth / 3;
                            centerPercentBarWidth = leftPercentBarWidth;
                            rightPercentBarWidth = leftPercentBarWidth;
                            localRounded = 0;
                            visitaRounded = 0;
                            // A match with no forecast data draws equal thirds, every label reads
                            // 0% and the total shows 0.
                            totalVotes = localPercent = visitaPercent = empatePercent = 0;
                        }
                        // Draw the 3 components of the percentage bar, and color each according to win, loss or draw
                        mycelda = new TextView(this);
                        lpLeftBar = new LinearLayout.LayoutParams(leftPercentBarWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mycelda.setLayoutParams(lpLeftBar);
                        mycelda.setGravity(Gravity.LEFT);
                        mycelda.setPadding(5,3,5,3);
                        mycelda.setTypeface(null, Typeface.BOLD);
                        // Home is red only when it trails the away share; on equal shares both
                        // ends are green.
                        if (localRounded < visitaRounded) {
                            mycelda.setBackground(getResources().getDrawable(R.drawable.gradient_red));
                        } else {
                            mycelda.setBackground(getResources().getDrawable(R.drawable.gradient_green));
                        }
                        // A zero share prints as 0% rather than the 0.0% that concatenating a
                        // float would give; other values keep one decimal, for example 50.0%.
                        if (localPercent == 0){
                            mycelda.setText("0%");
                        }
                        else {
                            mycelda.setText(localPercent + "%");
                        }
                        llpercentbar.addView(mycelda);

                        mycelda = new TextView(this);
                        lpCenterBar = new LinearLayout.LayoutParams(centerPercentBarWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mycelda.setLayoutParams(lpCenterBar);
                        mycelda.setGravity(Gravity.CENTER);
                        mycelda.setPadding(5,3,5,3);
                        mycelda.setTypeface(null, Typeface.BOLD);
                        // The draw part is always gray, whatever the vote split.
                        mycelda.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_gray));
                        if (empatePercent == 0){
                            mycelda.setText("0%");
                        }
                        else {
                            mycelda.setText(empatePercent + "%");
                        }
                        llpercentbar.addView(mycelda);

                        mycelda = new TextView(this);
                        lpRightBar = new LinearLayout.LayoutParams(rightPercentBarWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mycelda.setLayoutParams(lpRightBar);
                        mycelda.setGravity(Gravity.RIGHT);
                        mycelda.setPadding(5,3,5,3);
                        mycelda.setTypeface(null, Typeface.BOLD);
                        // Mirror of the home rule: away is red only when it trails the home share.
                        if (visitaRounded < localRounded) {
                            mycelda.setBackground(getResources().getDrawable(R.drawable.gradient_red));
                        } else {
                            mycelda.setBackground(getResources().getDrawable(R.drawable.gradient_green));
                        }
                        if (visitaPercent == 0){
                            mycelda.setText("0%");
                        }
                        else {
                            mycelda.setText(visitaPercent + "%");
                        }
                        llpercentbar.addView(mycelda);

                        // Show the total of votes cast so far
                        mycelda = new TextView(this);
                        mycelda.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        mycelda.setPadding(5,3,5,3);
                        mycelda.setTypeface(null, Typeface.BOLD);
                        // The float count is cast back to an int so the label shows 12 rather than
                        // 12.0.
                        mycelda.setText(getResources().getString(R.string.totalVotes) + ": " + (int) totalVotes);
                        matchRow.addView(mycelda);

                        // Add a row for each user to select and add his own prediction on the match, if it
                        // hasn't started yet. If he has already voted on it (previously), then just display
                        // what he voted as (local = win by home team, draw, visita = win by away team)
                        llpercentbar = new LinearLayout(this);
                        llpercentbar.setOrientation(LinearLayout.HORIZONTAL);
                        llpercentbar.setLayoutParams(lp);
                        matchRow.addView(llpercentbar);

                        // A null vote is treated as 0, meaning the user has made no pick for this
                        // match.
                        if (cursor.isNull(myVoteColumn)) {
                            myVote = 0;
                        }
                        else {
                            myVote = cursor.getInt(myVoteColumn);
                        }

                        // Game hasn't started, or you already voted on it, show whatever you voted
                        if (cursor.getInt(inProgressColumn) == 0 || myVote > 0) {
                            // Rows appear for matches not yet started and for any match the user
                            // has already voted on; a match already under way without a vote shows
                            // no forecast row.
                            tm = new TextView(this);
                            tm.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            tm.setGravity(Gravity.LEFT);
                            tm.setPadding(5,3,5,3);
                            tm.setTypeface(null, Typeface.BOLD);
                            tm.setText(getResources().getString(R.string.myForecast) + ":");
                            llpercentbar.addView(tm);

                            // Every spinner uses the same predictions_array list, so a vote number
                            // maps directly to an item position.
                            Spinner miSpinner = new Spinner(this);
                            miSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.predictions_array, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            miSpinner.setAdapter(adapter);

                            // Only unvoted matches whose status is 0 or lower get an id and stay
                            // enabled; the id is what lets the send button find them again with
                            // findViewById.
                            if (myVote == 0 && cursor.getInt(inProgressColumn) <= 0) {   // allow user to specify a vote, if he hasn't made one, and the game is not in progress, or over with
                                // Example: match 57 gets spinner id 2057.
                                predictionSpinnerIds[numSpinners] = cursor.getInt(matchIdColumn) + spinnerIdBase;
                                miSpinner.setId(predictionSpinnerIds[numSpinners]);
                                numSpinners++;
                            }
                            else {
                                miSpinner.setSelection(myVote);    // this setselection call takes place before the enabled = false, because otherwise the setselection will not take, so it has to be done in that order
                                miSpinner.setEnabled(false);
                            }

                            llpercentbar.addView(miSpinner);
                        }

                    } while (cursor.moveToNext());
                }
                // After this the cursor field is null, so the finally block only has the database
                // left to close.
                if (!cursor.isClosed()){
                    cursor.close();
                    cursor = null;
                }

                // Save and exit button to submit your forecasts on the different matches in the
                // jornada (that don't have a previous forecast yet)
                TextView tm = new TextView(this);
                // This lp shadows the shared row params; the button gets its own wrap-content
                // params centred with 5px top and bottom margins.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.setMargins(0,5,0,5);
                tm.setBackground(getResources().getDrawable(R.drawable.button));
                tm.setLayoutParams(lp);
                tm.setText(getResources().getString(R.string.sendForecasts));
                tm.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                // Captures the argument rather than currentJornada, so a requested round that fell
                // back to another reloads through the same fallback.
                final int jornadaToReload = jornada;
                tm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sized like the id array so index i in both describes the same match;
                        // unused slots stay 0.
                        int [] selectedPredictions = new int[25];
                        Spinner miSpinner;
                        int numSpinners = 0;
                        // Stops at the first -1 or at the array end; for each recorded spinner it
                        // stores the selected position, which is the vote number.
                        while (numSpinners < predictionSpinnerIds.length && predictionSpinnerIds[numSpinners] != -1) {
                            miSpinner = (Spinner) findViewById(predictionSpinnerIds[numSpinners]);
                            selectedPredictions[numSpinners] = miSpinner.getSelectedItemPosition();
                            // Turns the spinner id back into the match id in place, for example
                            // 2057 becomes 57; this is undone only by the reload, which refills
                            // the array with -1.
                            predictionSpinnerIds[numSpinners] = predictionSpinnerIds[numSpinners] - spinnerIdBase;
                            numSpinners++;
                        }
                        try {
                            // Every load nulls db in its finally block, so at click time a new
                            // helper is normally created here.
                            if (db == null) {
                                db = new DatabaseHelper(v.getContext());
                            }
                            // Entries past the counted spinners stay -1 in the ids and 0 in
                            // selectedPredictions. A failure while saving is swallowed, and the
                            // reload still runs and shows whatever the database holds.
                            db.saveForecasts(predictionSpinnerIds,selectedPredictions,1);
                        } catch (Exception ex) {

                        }
                        loadJornada(jornadaToReload, true);    // reload the same jornada to show the saved forecasts
                    }
                });
                ll.addView(tm);
                // The context menu builder fills items only for the round selector, so
                // long-pressing this button produces no items.
                registerForContextMenu(tm);
            }
            // Close the db
            db.closeDatabase();

            // Status bar: colour shows whether data is fresh, stale or being updated, and the
            // refresh button starts a division 9 update.
            TextView lastupdate = (TextView) findViewById(R.id.lastUpdateText);   //  status bar for last update time, enable or disbale it
            LinearLayout refresh = (LinearLayout) findViewById(R.id.lastUpdateRefreshView);
            ImageView refreshImage = (ImageView) findViewById(R.id.lastUpdateRefreshImage);
            // A value of 0 or less means no recorded update, so the colour and time text below are
            // left untouched.
            long lastUpdateTime = AppSettings.getUpdateTimestamp(this,1);
            Calendar cal = Calendar.getInstance();
            if (lastUpdateTime > 0) {
                cal.setTimeInMillis(lastUpdateTime);
                Calendar lastCheckTime = Calendar.getInstance();
                // Example: with a live match, data updated 10 minutes ago is older than now minus
                // 5 minutes and gets the warning look; without one it stays good until 120 minutes
                // have passed.
                if (isMatchInProgressWithMarker) {  // there is a match in progress currently, data older than 5 minutes is stale
                    lastCheckTime.add(Calendar.MINUTE, -5);  // back 5 minutes
                }
                else {
                    lastCheckTime.add(Calendar.MINUTE, -120);
                }

                // During an update the in-progress look set below wins, so the fresh or stale
                // colour is skipped.
                if (!updateInProgress) {
                    // A timestamp equal to the cutoff still counts as good.
                    if (cal.compareTo(lastCheckTime) >= 0) {
                        lastupdate.setBackgroundResource(R.drawable.lastupdate_goodstatus);
                        refresh.setBackgroundResource(R.drawable.updatebutton_goodstatus);
                    } else {
                        lastupdate.setBackgroundResource(R.drawable.lastupdate_warningstatus);
                        refresh.setBackgroundResource(R.drawable.updatebutton_warningstatus);
                    }
                }

                // Shows the weekday name followed by month/day and time, for example a day name
                // then 3/08 7:30 PM.
                lastupdate.setText(getResources().getString(R.string.updated) + ": " + AppSettings.getDayName(this, cal.get(Calendar.DAY_OF_WEEK), true) + " " + fmt.format(cal.getTime()));
            }
            // The rotating icon and disabled button stay until onDataUpdated clears the flag and
            // reloads, which takes the else branch.
            if (updateInProgress) {
                refreshImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
                lastupdate.setBackgroundResource(R.drawable.lastupdate_inprogressstatus);
                refresh.setBackgroundResource(R.drawable.updatebutton_inprogressstatus);
                refresh.setEnabled(false);
            } else {
                refreshImage.clearAnimation();
                refresh.setEnabled(true);
                // A new listener is attached on every load; this replaces the earlier one rather
                // than adding a second.
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateInProgress = true;
                        lastupdate.setBackgroundResource(R.drawable.lastupdate_inprogressstatus);
                        refresh.setBackgroundResource(R.drawable.updatebutton_inprogressstatus);
                        refreshImage.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.rotate));
                        refresh.setEnabled(false);
                        // Division 9 is one of the two values onDataUpdated reacts to, so the
                        // screen reloads once this update reports back.
                        AppSettings.startUpdate(appContext, 9, false, null);
                    }
                });
            }
            lastupdate.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){
            // Any failure while building the screen is swallowed; whatever views were attached
            // before it stay on screen, and the finally block still releases the database.
            ex.toString();
        }
        finally {
            // Runs on success as well, so the database closed above is closed again here; the
            // empty catches absorb a second close failing.
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception ex) {

                }
                cursor = null;
            }
            if (db != null) {
                try {
                    db.closeDatabase();
                }
                catch (Exception ex) {

                }
                db = null;
            }
        }
    }

    // Handle any item selected in the navigation drawer
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // All drawer navigation is delegated to AppSettings; returning true marks the item as
        // handled.
        AppSettings.onNavigationItemSelected(this, item);
        return true;
    }

    // Override touchEvent dispatch to allow swiping horizontally to move to the neighbouring activities
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both target intents are built for every touch event; AppSettings.handleSwipe decides
        // whether the gesture is a horizontal swipe and which one to start.
        Intent backIntent = new Intent(appContext, StadisticsActivity.class);
        backIntent.putExtra("division",3);
        Intent fwdIntent = new Intent(appContext, MatchesActivity.class);
        fwdIntent.putExtra("division",6);
        // A recognised swipe consumes the event, so child views such as the match rows do not
        // receive it.
        if (AppSettings.handleSwipe(ev,this, backIntent, fwdIntent)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // When you click on a match row, then generate and display a dialog with all the detailed stats about what happened during the match
    @Override
    public void onClick(View v) {
        // The clicked view is a match row, whose id was set to the match id in loadJornada.
        int selectedId = v.getId();
        LinearLayout ll;
        LinearLayout.LayoutParams lp;
        RelativeLayout.LayoutParams rlp;
        RelativeLayout rl;
        TextView tm;
        TextView mycelda;
        LinearLayout estadistics;
        LinearLayout myllvertical;
        boolean isLive = false;
        boolean hasPenalties = false;

        // When true both team names are shown under the logos; otherwise a name only shows for a
        // nickname-derived logo or a TBD team.
        boolean displayFullName = AppSettings.isDisplayTeamNames(this);
        SimpleDateFormat fmt;
        SimpleDateFormat fmtDateOnly;
        Calendar cal = Calendar.getInstance();

        // The dialog follows the user's day/month order. fmtDateOnly has no time part and uses
        // the default locale.
        if (usDateFormat) {
            // Dialog times follow the user's date order; the date-only formats have no locale
            // argument, so they use the device default.
            fmt = new SimpleDateFormat("M/dd h:mm a", Locale.ENGLISH);
            fmtDateOnly = new SimpleDateFormat("M/dd");
        }
        else {
            fmt = new SimpleDateFormat("dd/M h:mm a", Locale.ENGLISH);
            fmtDateOnly = new SimpleDateFormat("dd/M");
        }

        Dialog dialog = null;
        String jornadadetails;
        String tvchnl;
        String equipoA = "";

        try {
            // Same shared db and cursor fields as loadJornada; the finally block closes and nulls
            // them, and any exception inside means the dialog is never shown.
            db = new DatabaseHelper(this);
            db.openDatabase();
            cursor = db.getMatch(selectedId, 1);
            // An unknown match id leaves dialog null, so the events and lineup steps below are
            // skipped and nothing is shown.
            if (cursor != null && cursor.moveToFirst()) {
                int timeColumn = cursor.getColumnIndex("dateandtime");
                int tvChannelColumn = cursor.getColumnIndex("TVchn");
                int jornadaColumn = cursor.getColumnIndex("jornadaDetails");
                int teamAColumn = cursor.getColumnIndex("team_a");
                int teamBColumn = cursor.getColumnIndex("team_b");
                int nameAColumn = cursor.getColumnIndex("nameA");
                int nameBColumn = cursor.getColumnIndex("nameB");
                int nickAColumn = cursor.getColumnIndex("nickA");
                int nickBColumn = cursor.getColumnIndex("nickB");
                int goalsAColumn = cursor.getColumnIndex("goals_a");
                int goalsBColumn = cursor.getColumnIndex("goals_b");
                int penalesAColumn = cursor.getColumnIndex("penales_a");
                int penalesBColumn = cursor.getColumnIndex("penales_b");
                int amarillasAColumn = cursor.getColumnIndex("amarillas_a");
                int amarillasBColumn = cursor.getColumnIndex("amarillas_b");
                int rojasAColumn = cursor.getColumnIndex("rojas_a");
                int rojasBColumn = cursor.getColumnIndex("rojas_b");
                int cornerAColumn = cursor.getColumnIndex("esquina_a");
                int cornerBColumn = cursor.getColumnIndex("esquina_b");
                int tirosAColumn = cursor.getColumnIndex("tiros_a");
                int tirosBColumn = cursor.getColumnIndex("tiros_b");
                int alarcoAColumn = cursor.getColumnIndex("al_arco_a");
                int alarcoBColumn = cursor.getColumnIndex("al_arco_b");
                int offsideAColumn = cursor.getColumnIndex("offside_a");
                int offsideBColumn = cursor.getColumnIndex("offside_b");
                int faltasAColumn = cursor.getColumnIndex("faltas_a");
                int faltasBColumn = cursor.getColumnIndex("faltas_b");
                int posesionAColumn = cursor.getColumnIndex("posecion_a");
                int posesionBColumn = cursor.getColumnIndex("posecion_b");
                int inProgressColumn = cursor.getColumnIndex("inProgress");
                equipoA = cursor.getString(teamAColumn);
                String equipoB = cursor.getString(teamBColumn);

                // Status drives the dialog: 0 shows start time and TV info, 2 or 3 shows stats
                // bars, and other values show a text for the phase of play.
                int matchStatus = cursor.getInt(inProgressColumn);

                // Status 2 makes the dialog live: every event type is listed, and the flag is
                // passed to the share action.
                if (matchStatus == 2) {
                    isLive = true;
                }

                // Display the general team information and game result for the match
                dialog = new Dialog(this);
                // The title bar is removed before the content is set, and the window is widened to
                // full width after.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.match_stats_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout shareButton = (LinearLayout)dialog.findViewById(R.id.sharedetails_button);

                // Final copies so the share listener can use the dialog and live flag after this
                // method has returned.
                final Dialog statsDialog = dialog;
                final boolean shareLive = isLive;
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout matchDetails = (LinearLayout)statsDialog.findViewById(R.id.match_details);
                        LinearLayout logo = (LinearLayout)statsDialog.findViewById(R.id.tagview);
                        LinearLayout detailsOptions = (LinearLayout)statsDialog.findViewById(R.id.details_options);
                        // Shares only the match details area together with the logo tag and the
                        // options bar; no ad layout is passed.
                        AppSettings.shareView(shareContext,matchDetails, logo, detailsOptions, null, shareLive);
                    }
                });
                registerForContextMenu(shareButton);

                ImageView myImage = (ImageView) dialog.findViewById(R.id.team_a_img);
                // In division 3 a team without its own logo gets the ascenso image; the nickname
                // then chooses between two shared division logos.
                int res = AppSettings.getTeamLogoRes(cursor.getString(teamAColumn), 2);
                boolean logoFromNick = false;
                if (res == R.drawable.ascenso && AppSettings.navDivision == 3) {  // this does not have a logo, determine if it's 2nd or 3rd
                    String nickA = cursor.getString(nickAColumn);
                    if (nickA.equalsIgnoreCase("2ndDivB") || nickA.equalsIgnoreCase("3raDiv")) {
                        res = AppSettings.getTeamLogoRes(nickA, 2);  // now it should have a logo
                        logoFromNick = true;
                    }
                }
                myImage.setImageResource(res);

                TextView myName = (TextView)dialog.findViewById(R.id.team_a_name);
                String tname = cursor.getString(nameAColumn);
                // TBD teams always show a name, translated through the tbd string, because they
                // have no logo of their own.
                if (displayFullName || logoFromNick || tname.equalsIgnoreCase("TBD")) {   // between 2nd abnd 3rd, it definitely shows the name
                    if (tname.equalsIgnoreCase("TBD")) {
                        tname = getResources().getString(R.string.tbd);
                    }
                    myName.setText(tname);
                }
                else {
                    myName.setVisibility(View.GONE);    // most teams do not show the full name next to the logo, hide it
                }

                myImage = (ImageView)dialog.findViewById(R.id.team_b_img);
                res = AppSettings.getTeamLogoRes(cursor.getString(teamBColumn), 2);
                logoFromNick = false;   // setting the flag back to false by default
                if (res == R.drawable.ascenso && AppSettings.navDivision == 3) {  // this does not have a logo, determine if it's 2nd or 3rd
                    String nickB = cursor.getString(nickBColumn);
                    if (nickB.equalsIgnoreCase("2ndDivB") || nickB.equalsIgnoreCase("3raDiv")) {
                        res = AppSettings.getTeamLogoRes(nickB, 2);  // now it should have a logo
                        logoFromNick = true;
                    }
                }
                myImage.setImageResource(res);

                myName = (TextView)dialog.findViewById(R.id.team_b_name);
                tname = cursor.getString(nameBColumn);
                if (displayFullName || logoFromNick || tname.equalsIgnoreCase("TBD")) {   // between 2nd abnd 3rd, it definitely shows the name
                    if (tname.equalsIgnoreCase("TBD")) {
                        tname = getResources().getString(R.string.tbd);
                    }
                    myName.setText(tname);
                }
                else {
                    myName.setVisibility(View.GONE);    // most teams do not show the full name next to the logo, hide it
                }

                // Status 0: the centre shows VS, and the round, date, time zone and TV lines
                // replace the stats section.
                if (matchStatus == 0) {  // not started yet, so show what time it will start instead of a match result (0-0)
                    TextView details = (TextView)dialog.findViewById(R.id.match_results);
                    details.setText("VS");

                    jornadadetails = cursor.getString(jornadaColumn);
                    // Example: Jornada 5 (3/08 - 3/10) becomes Jornada 5 followed by a space,
                    // since everything from the first parenthesis on is removed.
                    jornadadetails = jornadadetails.replaceAll("\\(.*","");   // eliminates the date span in parenthesis at the end of the jornada, since we show the actual time it starts a bit down from there

                    // Same most-specific-first order as in loadJornada, so that longer round names
                    // are matched before their substrings.
                    if (jornadadetails.contains("Primera Fase")) {
                        jornadadetails = getResources().getString(R.string.playoffsFirstRound);
                    } else if (jornadadetails.contains("Semifinales de Conferencia")) {
                        jornadadetails = getResources().getString(R.string.conferenceSemifinals);
                    } else if (jornadadetails.contains("Finales de Conferencia")) {
                        jornadadetails = getResources().getString(R.string.conferenceFinals);
                    } else if (jornadadetails.contains("Copa MLS")) {
                        jornadadetails = getResources().getString(R.string.MLScup);
                    } else if (jornadadetails.contains("Semifinales")) {
                        jornadadetails = getResources().getString(R.string.semifinals);
                    } else if (jornadadetails.contains("Final")) {
                        jornadadetails = getResources().getString(R.string.finals);
                    } else {
                        jornadadetails = jornadadetails.replace("Jornada", getResources().getString(R.string.jornada));
                    }

                    TextView jornadadetail = (TextView)dialog.findViewById(R.id.jornadaDetails);
                    jornadadetail.setVisibility(View.VISIBLE);
                    // The round label is followed by the season label from AppSettings.
                    jornadadetail.setText(jornadadetails + " - " + AppSettings.getSeasonLabel(this));

                    TextView datedetail = (TextView)dialog.findViewById(R.id.datetimeDetails);
                    datedetail.setVisibility(View.VISIBLE);
                    try {
                        // Certain minute and second values in the stored time choose a message
                        // instead of a plain time; a null result or a parse failure shows the
                        // unconfirmed-date text.
                        Calendar timeCal = AppSettings.parseMatchDate(cursor.getString(timeColumn), true, null);
                        if (timeCal == null || timeCal.get(Calendar.MINUTE) == 39) {
                            datedetail.setText(getResources().getString(R.string.dateNotConfirmed));
                        } else if (timeCal.get(Calendar.MINUTE) == 49) {
                            datedetail.setText(AppSettings.getDayName(this, timeCal.get(Calendar.DAY_OF_WEEK), true) + " " + fmtDateOnly.format(timeCal.getTime())+" - "+getResources().getString(R.string.timeToBeDefined));
                        }
                        else if (timeCal.get(Calendar.SECOND) == 39) {
                            datedetail.setText(getResources().getString(R.string.matchNotConfirmed));
                        } else if (timeCal.get(Calendar.SECOND) == 49) {
                            datedetail.setText(getResources().getString(R.string.reprogrammedTo) + " " + AppSettings.getDayName(this, timeCal.get(Calendar.DAY_OF_WEEK), true) + " " + fmt.format(timeCal.getTime()));
                        } else {
                            // The time zone shown is the device zone id without its region prefix,
                            // with underscores as spaces: America/New_York reads New York, and
                            // America/Mexico_City is replaced with its Spanish name.
                            datedetail.setText(AppSettings.getDayName(this, timeCal.get(Calendar.DAY_OF_WEEK), true) + " " + fmt.format(timeCal.getTime()) + " (" + TimeZone.getDefault().getID().replaceAll(".*/", "").replaceAll("Mexico_City", "Ciudad de M\u00e9xico").replaceAll("_", " ") + ")");
                        }
                    } catch (Exception ex) {
                        datedetail.setText(getResources().getString(R.string.dateNotConfirmed));  // err, so no idea
                    }
                    tvchnl = cursor.getString(tvChannelColumn);
                    // The channel list is built for the user's TV country; an empty result leaves
                    // the TV line hidden.
                    String tvDetail = AppSettings.buildTvChannels(tvchnl, AppSettings.getTvCountry(this));
                    if (!tvDetail.equalsIgnoreCase("")) {
                        TextView tvchanneldetail = (TextView) dialog.findViewById(R.id.tvchannelDetails);
                        tvchanneldetail.setVisibility(View.VISIBLE);
                        tvchanneldetail.setText(getResources().getString(R.string.televisedOn) + " " + tvDetail);  // display the name of the local tv channel that is televising the game
                    }

                    // No stats to show since there is no result, so just hide the whole thing
                    estadistics = (LinearLayout)dialog.findViewById(R.id.match_stats_view);
                    // Nothing to compare before kickoff, so the whole stats section is removed
                    // from the layout.
                    estadistics.setVisibility(View.GONE);
                } else {  // There is a result (or done, or has started), so show a bar to show what happened
                    TextView details = (TextView)dialog.findViewById(R.id.match_results);
                    // Any started or finished match shows the plain goal score here; penalties
                    // appear in their own bar.
                    details.setText(cursor.getString(goalsAColumn) + " - " + cursor.getString(goalsBColumn));

                    // Only statuses 2 and 3 fill the stats bars; every other status hides them and
                    // shows a phase label.
                    if (matchStatus == 2 || matchStatus == 3) {   // half time or finished, so show the stats
                        // Display a bar with the information on the match (goals, cards, possession, penales, etc.)
                        estadistics = (LinearLayout)dialog.findViewById(R.id.match_stats_view);
                        // Penalty goals above zero on either side turn on the shootout bar;
                        // otherwise its row is hidden.
                        if (cursor.getInt(penalesAColumn) > 0 || cursor.getInt(penalesBColumn) > 0) { // there was a shootout
                            hasPenalties = true;
                        }

                        // If there was a penalties shootout, draw a bar with how many penales the teams scored against each other
                        if (hasPenalties) {
                            myllvertical = (LinearLayout)dialog.findViewById(R.id.penales_bar);
                            float penales_a = cursor.getFloat(penalesAColumn);
                            float penales_b = cursor.getFloat(penalesBColumn);
                            float penalesRatioA;
                            float penalesRatioB;

                            // A side with zero gets ratio 0 without dividing, which also avoids
                            // 0/0 when both are zero.
                            if (penales_a == 0){
                                penalesRatioA = 0;
                            }
                            else {
                                penalesRatioA = penales_a / (penales_a + penales_b);
                            }

                            if (penales_b == 0){
                                penalesRatioB = 0;
                            }
                            else {
                                penalesRatioB = penales_b / (penales_a + penales_b);
                            }

                            // Keep both sides visible on the bar
                            if (penalesRatioA == 0 && penalesRatioB == 0){
                                penalesRatioA = 0.5f;
                                penalesRatioB = 0.5f;
                            }
                            // Example: 0 against 5 gives 0 and 1, which becomes 0.03 and 0.97 so
                            // the empty side keeps a thin visible sliver.
                            if (penalesRatioA == 0 && penalesRatioB == 1){
                                penalesRatioA = 0.03f;
                                penalesRatioB = 0.97f;
                            }
                            if (penalesRatioB == 0 && penalesRatioA == 1){
                                penalesRatioB = 0.03f;
                                penalesRatioA = 0.97f;
                            }

                            tm = (TextView)dialog.findViewById(R.id.penales_a);
                            tm.setText(cursor.getString(penalesAColumn));
                            tm = (TextView)dialog.findViewById(R.id.penales_b);
                            tm.setText(cursor.getString(penalesBColumn));

                            ll = new LinearLayout(this);
                            // Width 0 with a weight lets the two segments split the bar by ratio;
                            // for 4 against 3 the weights are about 0.57 and 0.43.
                            lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,penalesRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);

                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,penalesRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                            myllvertical.addView(ll);
                        }
                        else {
                            // No penalties, remove that bar from the screen
                            rl = (RelativeLayout)dialog.findViewById(R.id.penales_relativelayout);
                            rl.setVisibility(View.GONE);
                        }

                        // Stats bars for Shots, Shots on Goal, Corners, Offsides, Fouls, Yellow Cards, Red Cards, Possession
                        // Start with Shots
                        float tiros_a = cursor.getFloat(tirosAColumn);
                        float tiros_b = cursor.getFloat(tirosBColumn);
                        float tirosRatioA;
                        float tirosRatioB;
                        // Same ratio scheme as the penalties bar: 6 shots against 4 give weights
                        // 0.6 and 0.4, both zero give 0.5 each, one-sided totals give 0.03 and
                        // 0.97.
                        if (tiros_a == 0){
                            tirosRatioA = 0;
                        } else {
                            tirosRatioA = tiros_a / (tiros_a + tiros_b);
                        }
                        if (tiros_b == 0){
                            tirosRatioB = 0;
                        } else {
                            tirosRatioB = tiros_b / (tiros_a + tiros_b);
                        }

                        if (tirosRatioA == 0 && tirosRatioB == 0){
                            tirosRatioA = 0.5f;
                            tirosRatioB = 0.5f;
                        }
                        if (tirosRatioA == 0 && tirosRatioB == 1){
                            tirosRatioA = 0.03f;
                            tirosRatioB = 0.97f;
                        }
                        if (tirosRatioB == 0 && tirosRatioA == 1){
                            tirosRatioB = 0.03f;
                            tirosRatioA = 0.97f;
                        }

                        myllvertical = (LinearLayout)dialog.findViewById(R.id.tiros_bar);
                        tm = (TextView)dialog.findViewById(R.id.tiros_a);
                        // A stored -1 means the figure is unavailable, shown as a dash instead of
                        // the number.
                        tm.setText((cursor.getInt(tirosAColumn) == -1) ? "-" : cursor.getString(tirosAColumn));
                        tm = (TextView)dialog.findViewById(R.id.tiros_b);
                        tm.setText((cursor.getInt(tirosBColumn) == -1) ? "-" : cursor.getString(tirosBColumn));

                        // When the home figure is -1 the bar is a single full-width gray block,
                        // whatever the away figure is.
                        if (tiros_a == -1) {
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.darkGray);
                        }
                        else {
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, tirosRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);

                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, tirosRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                        }
                        // Shared final step: it attaches the gray block in the unavailable case,
                        // or the away segment after the home one was added inside the else.
                        myllvertical.addView(ll);

                        // Shots on Goal. Similar to Shots
                        float alarco_a = cursor.getFloat(alarcoAColumn);
                        // Shots on goal follow exactly the scheme used for shots, including the -1
                        // dash and gray bar.
                        float alarco_b = cursor.getFloat(alarcoBColumn);
                        float alarcoRatioA;
                        float alarcoRatioB;
                        if (alarco_a == 0){
                            alarcoRatioA = 0;
                        }
                        else {
                            alarcoRatioA = alarco_a / (alarco_a + alarco_b);
                        }
                        if (alarco_b == 0){
                            alarcoRatioB = 0;
                        } else {
                            alarcoRatioB = alarco_b / (alarco_a + alarco_b);
                        }
                        if (alarcoRatioA == 0 && alarcoRatioB == 0){
                            alarcoRatioA = 0.5f;
                            alarcoRatioB = 0.5f;
                        }
                        if (alarcoRatioA == 0 && alarcoRatioB == 1){
                            alarcoRatioA = 0.03f;
                            alarcoRatioB = 0.97f;
                        }
                        if (alarcoRatioB == 0 && alarcoRatioA == 1){
                            alarcoRatioB = 0.03f;
                            alarcoRatioA = 0.97f;
                        }
                        myllvertical = (LinearLayout)dialog.findViewById(R.id.alarco_bar);
                        tm = (TextView)dialog.findViewById(R.id.alarco_a);
                        tm.setText((cursor.getInt(alarcoAColumn) == -1) ? "-" : cursor.getString(alarcoAColumn));
                        tm = (TextView)dialog.findViewById(R.id.alarco_b);
                        tm.setText((cursor.getInt(alarcoBColumn) == -1) ? "-" : cursor.getString(alarcoBColumn));

                        if (alarco_a == -1){
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.darkGray);
                        }
                        else {
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, alarcoRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);

                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, alarcoRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                        }
                        myllvertical.addView(ll);

                        // Corners
                        float corner_a = cursor.getFloat(cornerAColumn);
                        // Corners follow the same ratio, dash and gray-bar rules.
                        float corner_b = cursor.getFloat(cornerBColumn);
                        float cornerRatioA;
                        float cornerRatioB;
                        if (corner_a == 0){
                            cornerRatioA = 0;
                        }
                        else {
                            cornerRatioA = corner_a / (corner_a + corner_b);
                        }
                        if (corner_b == 0){
                            cornerRatioB = 0;
                        }
                        else {
                            cornerRatioB = corner_b / (corner_a + corner_b);
                        }
                        if (cornerRatioA == 0 && cornerRatioB == 0){
                            cornerRatioA = 0.5f;
                            cornerRatioB = 0.5f;
                        }
                        if (cornerRatioA == 0 && cornerRatioB == 1){
                            cornerRatioA = 0.03f;
                            cornerRatioB = 0.97f;
                        }
                        if (cornerRatioB == 0 && cornerRatioA == 1){
                            cornerRatioB = 0.03f;
                            cornerRatioA = 0.97f;
                        }
                        myllvertical = (LinearLayout)dialog.findViewById(R.id.corner_bar);
                        tm = (TextView)dialog.findViewById(R.id.corner_a);
                        tm.setText((cursor.getInt(cornerAColumn) == -1) ? "-" : cursor.getString(cornerAColumn));
                        tm = (TextView)dialog.findViewById(R.id.corner_b);
                        tm.setText((cursor.getInt(cornerBColumn) == -1) ? "-" : cursor.getString(cornerBColumn));

                        if (corner_a == -1){
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.darkGray);
                        }
                        else{
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, cornerRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);

                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, cornerRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                        }
                        myllvertical.addView(ll);

                        // Offsides
                        float offside_a = cursor.getFloat(offsideAColumn);
                        // Offsides follow the same ratio, dash and gray-bar rules.
                        float offside_b = cursor.getFloat(offsideBColumn);
                        float offsideRatioA;
                        float offsideRatioB;
                        if (offside_a == 0){
                            offsideRatioA = 0;
                        }
                        else {
                            offsideRatioA = offside_a / (offside_a + offside_b);
                        }
                        if (offside_b == 0){
                            offsideRatioB = 0;
                        }
                        else {
                            offsideRatioB = offside_b / (offside_a + offside_b);
                        }
                        if (offsideRatioA == 0 && offsideRatioB == 0){
                            offsideRatioA = 0.5f;
                            offsideRatioB = 0.5f;
                        }
                        if (offsideRatioA == 0 && offsideRatioB == 1){
                            offsideRatioA = 0.03f;
                            offsideRatioB = 0.97f;
                        }
                        if (offsideRatioB == 0 && offsideRatioA == 1){
                            offsideRatioB = 0.03f;
                            offsideRatioA = 0.97f;
                        }
                        myllvertical = (LinearLayout)dialog.findViewById(R.id.offside_bar);
                        tm = (TextView)dialog.findViewById(R.id.offside_a);
                        tm.setText((cursor.getInt(offsideAColumn) == -1) ? "-" : cursor.getString(offsideAColumn));
                        tm = (TextView)dialog.findViewById(R.id.offside_b);
                        tm.setText((cursor.getInt(offsideBColumn) == -1) ? "-" : cursor.getString(offsideBColumn));

                        if(offside_a == -1){
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.darkGray);
                        }
                        else {
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, offsideRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);

                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, offsideRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                        }
                        myllvertical.addView(ll);

                        // Faltas
                        float faltas_a = cursor.getFloat(faltasAColumn);
                        // Fouls follow the same ratio, dash and gray-bar rules.
                        float faltas_b = cursor.getFloat(faltasBColumn);
                        float faltasRatioA;
                        float faltasRatioB;

                        if (faltas_a == 0){
                            faltasRatioA = 0;
                        }
                        else {
                            faltasRatioA = faltas_a / (faltas_a + faltas_b);
                        }

                        if (faltas_b == 0){
                            faltasRatioB = 0;
                        }
                        else {
                            faltasRatioB = faltas_b / (faltas_a + faltas_b);
                        }

                        if (faltasRatioA == 0 && faltasRatioB == 0){
                            faltasRatioA = 0.5f;
                            faltasRatioB = 0.5f;
                        }
                        if (faltasRatioA == 0 && faltasRatioB == 1){
                            faltasRatioA = 0.03f;
                            faltasRatioB = 0.97f;
                        }
                        if (faltasRatioB == 0 && faltasRatioA == 1){
                            faltasRatioB = 0.03f;
                            faltasRatioA = 0.97f;
                        }
                        myllvertical = (LinearLayout)dialog.findViewById(R.id.faltas_bar);
                        tm = (TextView)dialog.findViewById(R.id.faltas_a);
                        tm.setText((cursor.getInt(faltasAColumn) == -1) ? "-" : cursor.getString(faltasAColumn));
                        tm = (TextView)dialog.findViewById(R.id.faltas_b);
                        tm.setText((cursor.getInt(faltasBColumn) == -1) ? "-" : cursor.getString(faltasBColumn));

                        if (faltas_a == -1){
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.darkGray);
                        }
                        else {
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, faltasRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);

                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, faltasRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                        }
                        myllvertical.addView(ll);

                        // Yellow Cards
                        float amarillas_a = cursor.getFloat(amarillasAColumn);
                        // Yellow cards follow the same ratio, dash and gray-bar rules.
                        float amarillas_b = cursor.getFloat(amarillasBColumn);
                        float amarillasRatioA;
                        float amarillasRatioB;

                        if (amarillas_a == 0){
                            amarillasRatioA = 0;
                        }
                        else {
                            amarillasRatioA = amarillas_a / (amarillas_a + amarillas_b);
                        }

                        if (amarillas_b == 0){
                            amarillasRatioB = 0;
                        }
                        else {
                            amarillasRatioB = amarillas_b / (amarillas_a + amarillas_b);
                        }

                        if (amarillasRatioA == 0 && amarillasRatioB == 0){
                            amarillasRatioA = 0.5f;
                            amarillasRatioB = 0.5f;
                        }
                        if (amarillasRatioA == 0 && amarillasRatioB == 1){
                            amarillasRatioA = 0.03f;
                            amarillasRatioB = 0.97f;
                        }
                        if (amarillasRatioB == 0 && amarillasRatioA == 1){
                            amarillasRatioB = 0.03f;
                            amarillasRatioA = 0.97f;
                        }

                        myllvertical = (LinearLayout)dialog.findViewById(R.id.amarillas_bar);
                        tm = (TextView)dialog.findViewById(R.id.amarillas_a);
                        tm.setText((cursor.getInt(amarillasAColumn) == -1) ? "-" : cursor.getString(amarillasAColumn));
                        tm = (TextView)dialog.findViewById(R.id.amarillas_b);
                        tm.setText((cursor.getInt(amarillasBColumn) == -1) ? "-" : cursor.getString(amarillasBColumn));

                        if (amarillas_a == -1){
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.darkGray);
                        }
                        else {
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, amarillasRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, amarillasRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                        }
                        myllvertical.addView(ll);

                        // Red Cards
                        float rojas_a = cursor.getFloat(rojasAColumn);
                        // Red cards follow the same ratio, dash and gray-bar rules.
                        float rojas_b = cursor.getFloat(rojasBColumn);
                        float rojasRatioA;
                        float rojasRatioB;

                        if (rojas_a == 0){
                            rojasRatioA = 0;
                        }
                        else {
                            rojasRatioA = rojas_a / (rojas_a + rojas_b);
                        }

                        if (rojas_b == 0){
                            rojasRatioB = 0;
                        }
                        else {
                            rojasRatioB = rojas_b / (rojas_a + rojas_b);
                        }

                        if (rojasRatioA == 0 && rojasRatioB == 0){
                            rojasRatioA = 0.5f;
                            rojasRatioB = 0.5f;
                        }
                        if (rojasRatioA == 0 && rojasRatioB == 1){
                            rojasRatioA = 0.03f;
                            rojasRatioB = 0.97f;
                        }
                        if (rojasRatioB == 0 && rojasRatioA == 1){
                            rojasRatioB = 0.03f;
                            rojasRatioA = 0.97f;
                        }

                        myllvertical = (LinearLayout)dialog.findViewById(R.id.rojas_bar);
                        tm = (TextView)dialog.findViewById(R.id.rojas_a);
                        tm.setText((cursor.getInt(rojasAColumn) == -1) ? "-" : cursor.getString(rojasAColumn));
                        tm = (TextView)dialog.findViewById(R.id.rojas_b);
                        tm.setText((cursor.getInt(rojasBColumn) == -1) ? "-" : cursor.getString(rojasBColumn));

                        if (rojas_a == -1){
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.darkGray);
                        }
                        else {
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, rojasRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, rojasRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                        }
                        myllvertical.addView(ll);

                        // Possession has a % sign next to the number
                        float posesion_a = cursor.getFloat(posesionAColumn);
                        // Possession uses the stored percentages as weights, so 60 and 40 split
                        // the bar 0.6 to 0.4.
                        float posesion_b = cursor.getFloat(posesionBColumn);
                        float posesionRatioA;
                        float posesionRatioB;

                        if (posesion_a == 0){
                            posesionRatioA = 0;
                        }
                        else {
                            posesionRatioA = posesion_a / (posesion_a + posesion_b);
                        }

                        if (posesion_b == 0){
                            posesionRatioB = 0;
                        }
                        else {
                            posesionRatioB = posesion_b / (posesion_a + posesion_b);
                        }

                        if (posesionRatioA == 0 && posesionRatioB == 0){
                            posesionRatioA = 0.5f;
                            posesionRatioB = 0.5f;
                        }
                        if (posesionRatioA == 0 && posesionRatioB == 1){
                            posesionRatioA = 0.03f;
                            posesionRatioB = 0.97f;
                        }
                        if (posesionRatioB == 0 && posesionRatioA == 1){
                            posesionRatioB = 0.03f;
                            posesionRatioA = 0.97f;
                        }

                        myllvertical = (LinearLayout)dialog.findViewById(R.id.posesion_bar);
                        tm = (TextView)dialog.findViewById(R.id.posesion_a);
                        // Only possession gets a % sign; a -1 still shows a bare dash.
                        tm.setText((cursor.getInt(posesionAColumn) == -1) ? "-" : cursor.getString(posesionAColumn) + "%");
                        tm = (TextView)dialog.findViewById(R.id.posesion_b);
                        tm.setText((cursor.getInt(posesionBColumn) == -1) ? "-" : cursor.getString(posesionBColumn) + "%");

                        if (posesion_a == -1){
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.darkGray);
                        }
                        else {
                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, posesionRatioA);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightGreen);
                            myllvertical.addView(ll);

                            ll = new LinearLayout(this);
                            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, posesionRatioB);
                            ll.setLayoutParams(lp);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setBackgroundResource(R.color.brightBlue);
                        }
                        myllvertical.addView(ll);
                    }
                    else {
                        // The match is in play at the moment, display the fact that it is second half, overtime, half time, etc. instead of the stats
                        estadistics = (LinearLayout)dialog.findViewById(R.id.match_stats_view);
                        // Not at half time or finished: the stats are hidden and the current phase
                        // is named instead.
                        estadistics.setVisibility(View.GONE);
                        TextView halfDetails = (TextView)dialog.findViewById(R.id.match_halfdetails);
                        String mydetails = null;   // we'll determine what it should be, depending on the match status

                        // Statuses 1 and 4 through 10 each map to a phase text; any other value
                        // keeps the view's existing text.
                        if (matchStatus == 1) {   // in progress
                            mydetails = getResources().getString(R.string.inProgress);
                        }
                        else if (matchStatus == 4) {   // 1st half is in progress
                            mydetails = getResources().getString(R.string.firstHalf);
                        }
                        else if (matchStatus == 5) {  // half time is going on
                            mydetails = getResources().getString(R.string.halfTime);
                        }
                        else if (matchStatus == 6) {  // 2nd half is in play
                            mydetails = getResources().getString(R.string.secondHalf);
                        }
                        else if (matchStatus == 7) {  // overtime is in play
                            mydetails = getResources().getString(R.string.overtime);
                        }
                        else if (matchStatus == 8) {  // game temporarily on hold
                            mydetails = getResources().getString(R.string.onHold);
                        }
                        else if (matchStatus == 9) {  // match is suspended
                            mydetails = getResources().getString(R.string.suspended);
                        }
                        else if (matchStatus == 10) {  // penalties
                            mydetails = getResources().getString(R.string.penaltyKicks);
                        }

                        if (mydetails != null) {
                            halfDetails.setText(mydetails);
                        }
                        halfDetails.setVisibility(View.VISIBLE);
                    }
                }
            }   // end, we've gotten the info for when the match started, and the stats, if available
            // The match cursor is released before the same field is reused for the events query.
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
                cursor = null;
            }

            if (dialog != null) {                 // get the data for scoring events and yellow cards, red cards for the match
                // Only built when the match was found; events, lineups and referees are all added
                // to the dialog created above.
                cursor = db.getMatchEvents(selectedId, 1);
                if (cursor != null && cursor.moveToFirst()) {
                    int teamColumn = cursor.getColumnIndex("team");
                    int personColumn = cursor.getColumnIndex("person");
                    int eventColumn = cursor.getColumnIndex("event");
                    int eventTimeColumn = cursor.getColumnIndex("eventTime");

                    // Counter used both for the row colours and as the source of view ids; it
                    // advances by three per shown event.
                    int nroFila = 1;
                    String eventName;
                    String tim;
                    String personName;
                    LinearLayout events = (LinearLayout)dialog.findViewById(R.id.match_events);

                    // Scroll through all events, displaying each at a time, with the time
                    do {
                        eventName = cursor.getString(eventColumn);
                        // Do not show disregarded events (IG) or VAR situations
                        if (eventName.equalsIgnoreCase("IG") || eventName.contains("VAR")) {
                            // In a do-while, continue jumps to the moveToNext test, so skipped
                            // events do not advance the row counter.
                            continue;
                        }

                        // Only show a few of the events depending on the match status
                        if (isLive || eventName.equalsIgnoreCase("P") || eventName.equalsIgnoreCase("PF") || eventName.equalsIgnoreCase("G") || eventName.equalsIgnoreCase("AG") || eventName.equalsIgnoreCase("TR") || eventName.equalsIgnoreCase("DT")) {
                            // A live match lists every event; otherwise only the listed event
                            // codes are shown.
                            int linea = 0;

                            // Because the counter grows by three per row, its parity flips each
                            // time: 1 gives gray, 4 white, 7 gray.
                            if (nroFila % 2 == 1) {
                                linea = R.color.statsGray;
                            } else {
                                linea = R.color.white;
                            }

                            int testEquipoA;      // side of the row the event icon sticks to
                            int nextToEquipoA;    // places each view beside the previous one
                            int justifyEquipoA;

                            // Events for the home team hug the left edge with text left-aligned;
                            // anything else is mirrored to the right.
                            if (equipoA.equalsIgnoreCase(cursor.getString(teamColumn))) {
                                testEquipoA = RelativeLayout.ALIGN_PARENT_LEFT;
                                nextToEquipoA = RelativeLayout.RIGHT_OF;
                                justifyEquipoA = Gravity.LEFT;
                            } else {
                                testEquipoA = RelativeLayout.ALIGN_PARENT_RIGHT;
                                nextToEquipoA = RelativeLayout.LEFT_OF;
                                justifyEquipoA = Gravity.RIGHT;
                            }

                            // Set up the layout for the stats
                            rl = new RelativeLayout(this);
                            rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            rl.setBackgroundColor(getResources().getColor(linea));
                            events.addView(rl);

                            ImageView event = new ImageView(this);
                            // Ids within a row run icon, time, name; for the first row these are
                            // 1, 2 and 3.
                            event.setId(nroFila++);
                            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rlp.addRule(testEquipoA);
                            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                            event.setLayoutParams(rlp);
                            event.setPadding(2, 2, 2, 2);
                            event.setImageResource(AppSettings.getMatchStatusIcon(eventName));
                            event.setBackgroundColor(getResources().getColor(linea));
                            rl.addView(event);

                            TextView timeScored = new TextView(this);
                            timeScored.setId(nroFila++);
                            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // After the increment the counter is the time's id plus one, so minus
                            // 2 points at the icon; with icon 1 the counter is 3 here.
                            rlp.addRule(nextToEquipoA, nroFila - 2); //Relative to the event icon
                            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                            timeScored.setLayoutParams(rlp);
                            timeScored.setPadding(5, 0, 5, 0);
                            timeScored.setTextSize(15);
                            timeScored.setTypeface(null,Typeface.BOLD);
                            timeScored.setTextColor(getResources().getColor(R.color.black));
                            timeScored.setBackgroundColor(getResources().getColor(linea));

                            tim = cursor.getString(eventTimeColumn);

                            timeScored.setText(tim + "'");
                            rl.addView(timeScored);

                            TextView personNameTv = new TextView(this);
                            personNameTv.setId(nroFila++);
                            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Now the counter is 4, so minus 2 refers to the time view with id 2,
                            // chaining name after time after icon.
                            rlp.addRule(nextToEquipoA, nroFila - 2); //Relative to the time textview
                            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                            personNameTv.setLayoutParams(rlp);
                            personNameTv.setPadding(5, 0, 5, 1);
                            personNameTv.setTextSize(15);
                            personNameTv.setGravity(justifyEquipoA);
                            personNameTv.setTextColor(getResources().getColor(R.color.black));
                            personNameTv.setBackgroundColor(getResources().getColor(linea));

                            // Penalty goals, codes P and PF, get the penalty label after the
                            // player's name.
                            if (eventName.equalsIgnoreCase("P") || cursor.getString(eventColumn).equalsIgnoreCase("PF")) {
                               personName = cursor.getString(personColumn) + " (" + getResources().getString(R.string.penalty) + ") ";
                            } else {
                                personName = cursor.getString(personColumn);
                            }

                            personNameTv.setText(personName);
                            personNameTv.setMaxLines(1);
                            personNameTv.setSingleLine();
                            personNameTv.setEllipsize(TextUtils.TruncateAt.END);
                            rl.addView(personNameTv);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                    cursor = null;
                }

                boolean refereesEmpty = true;
                boolean lineupEmpty = true;
                boolean reservesEmpty = true;

                // Get the lineup information. The indexNo tells where each person goes: 1-12 home lineup,
                // 13-24 home reserves, 25-36 away lineup, 37-48 away reserves, above 48 referees
                cursor = db.getMatchLineup(selectedId, 1);
                // An empty lineup result leaves all three empty flags true, so every table is
                // hidden further down.
                if (cursor != null && cursor.moveToFirst()) {
                    // Twelve slots per team list and four for referees; more rows than that in a
                    // range throw, and the caught exception means the dialog is not shown.
                    String[] alineacion = new String[12];
                    String[] alineacionB = new String[12];
                    String[] reservas = new String[12];
                    String[] reservasB = new String[12];
                    String[] arbitros = new String[4];
                    int pos_a = 0;
                    int pos_r = 0;
                    int pos_rb = 0;
                    int pos_ab = 0;
                    int pos_n = 0;
                    int indexColumn = cursor.getColumnIndex("indexNo");
                    int teamColumn = cursor.getColumnIndex("team");
                    int personColumn = cursor.getColumnIndex("person");
                    int indexNo;
                    String lang = AppSettings.getLanguage(this);
                    boolean isEnglish = true;

                    // Only the en language setting switches the manager marker to English.
                    if (lang.equalsIgnoreCase("en")) {
                        isEnglish = true;
                    }
                    else {
                        isEnglish = false;
                    }

                    // Go through all the lineup records, placing each in an array, which will later be displayed on the screen
                    do {
                        // Example: index 5 goes to the home lineup, 20 to home reserves, 30 to the
                        // away lineup, 40 to away reserves and 50 to the referees; slots fill in
                        // cursor order.
                        indexNo = cursor.getInt(indexColumn);
                        if (indexNo > 12) {
                            if (cursor.getInt(indexColumn) <= 24) {   // 13-24
                                reservas[pos_r++] = cursor.getString(personColumn);
                                reservesEmpty = false;
                            } else if (cursor.getInt(indexColumn) > 36) {
                                if (cursor.getInt(indexColumn) > 48) { // referees
                                    arbitros[pos_n++] = cursor.getString(personColumn);
                                    refereesEmpty = false;
                                } else {  // 37-48
                                    reservasB[pos_rb++] = cursor.getString(personColumn);
                                    reservesEmpty = false;
                                }
                            } else {   // 25-36
                                alineacionB[pos_ab++] = cursor.getString(personColumn);
                                // The first entry of each team's lineup is treated as the manager;
                                // only that entry has (DT) rewritten.
                                if (pos_ab == 1 && isEnglish) { // the manager, change (DT) to (Mgr)
                                    alineacionB[0] = alineacionB[0].replace("(DT)","(Mgr)");
                                }
                                lineupEmpty = false;
                            }
                        }
                        else {   // 1-12
                            alineacion[pos_a++] = cursor.getString(personColumn);
                            if (pos_a == 1 && isEnglish) { // the manager, change (DT) to (Mgr)
                                alineacion[0] = alineacion[0].replace("(DT)","(Mgr)");
                            }
                            lineupEmpty = false;
                        }
                    } while (cursor.moveToNext());
                    // Closed here because the cursor is done; the finally block then finds it
                    // null.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                        cursor = null;
                    }

                    // Show the referees, each one in its own row
                    ll = dialog.findViewById(R.id.match_referees);
                    // Each referee role has a fixed slot: 0 main, 1 and 2 assistants, 3 fourth
                    // official.
                    if (!refereesEmpty) {
                        int estiloReferee = R.color.white;
                        int refereeRow;

                        // The main referee row is always white and sets the next row to gray;
                        // refereeRow records which row position comes next.
                        if (arbitros[0] != null) {
                            tm = new TextView(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tm.setLayoutParams(lp);
                            tm.setBackgroundColor(getResources().getColor(R.color.white));
                            tm.setPadding(5, 0, 5, 0);
                            tm.setTextSize(14);
                            tm.setGravity(Gravity.CENTER);
                            tm.setTextColor(getResources().getColor(R.color.black));
                            tm.setText(arbitros[0] + " (" + getResources().getString(R.string.mainReferee) + ")");
                            tm.setMaxLines(1);
                            tm.setSingleLine();
                            tm.setEllipsize(TextUtils.TruncateAt.END);
                            ll.addView(tm);
                            estiloReferee = R.color.statsGray;
                            refereeRow = 2;
                        } else {
                            refereeRow = 1;
                        }

                        if (arbitros[1] != null) {
                            tm = new TextView(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tm.setLayoutParams(lp);
                            tm.setBackgroundColor(getResources().getColor(estiloReferee));
                            tm.setPadding(5, 0, 5, 0);
                            tm.setTextSize(14);
                            tm.setGravity(Gravity.CENTER);
                            tm.setTextColor(getResources().getColor(R.color.black));
                            tm.setText(arbitros[1] + " (" + getResources().getString(R.string.firstAssistant) + ")");
                            tm.setMaxLines(1);
                            tm.setSingleLine();
                            tm.setEllipsize(TextUtils.TruncateAt.END);
                            ll.addView(tm);

                            // The colour for the following row comes from this row's position:
                            // with all four present the rows read white, gray, white, gray.
                            if (refereeRow % 2 == 1) {
                                estiloReferee = R.color.statsGray;
                            } else {
                                estiloReferee = R.color.white;
                            }
                            refereeRow++;
                        }

                        if (arbitros[2] != null) {
                            tm = new TextView(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tm.setLayoutParams(lp);
                            tm.setBackgroundColor(getResources().getColor(estiloReferee));
                            tm.setPadding(5, 0, 5, 0);
                            tm.setTextSize(14);
                            tm.setGravity(Gravity.CENTER);
                            tm.setTextColor(getResources().getColor(R.color.black));
                            tm.setText(arbitros[2] + " (" + getResources().getString(R.string.secondAssistant) + ")");
                            tm.setMaxLines(1);
                            tm.setSingleLine();
                            tm.setEllipsize(TextUtils.TruncateAt.END);
                            ll.addView(tm);

                            // refereeRow is not advanced after this row, since only the fourth
                            // official can follow.
                            if (refereeRow % 2 == 1) {
                                estiloReferee = R.color.statsGray;
                            } else {
                                estiloReferee = R.color.white;
                            }
                        }

                        if (arbitros[3] != null) {
                            tm = new TextView(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tm.setLayoutParams(lp);
                            tm.setBackgroundColor(getResources().getColor(estiloReferee));
                            tm.setPadding(5, 0, 5, 0);
                            tm.setTextSize(14);
                            tm.setGravity(Gravity.CENTER);
                            tm.setTextColor(getResources().getColor(R.color.black));
                            tm.setText(arbitros[3] + " (" + getResources().getString(R.string.fourthOficial) + ")");
                            tm.setMaxLines(1);
                            tm.setSingleLine();
                            tm.setEllipsize(TextUtils.TruncateAt.END);
                            ll.addView(tm);
                        }
                    }

                    // Lineup rows pair the home player at index i with the away player at index i;
                    // the table ends at the first index where both are empty.
                    pos_a = 0;
                    int impar = 0;
                    int celdaId = 1;   // ids of the center spacer views
                    int estiloCelda = R.color.white;
                    ll = dialog.findViewById(R.id.match_lineup);
                    // impar counts shown rows so backgrounds alternate white, gray, white.
                    while (pos_a < 12) {
                        if (alineacion[pos_a] != null || alineacionB[pos_a] != null) {
                            if (impar % 2 == 1) {
                                estiloCelda = R.color.statsGray;
                            } else {
                                estiloCelda = R.color.white;
                            }

                            rl = new RelativeLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            rl.setLayoutParams(lp);
                            rl.setBackgroundColor(getResources().getColor(estiloCelda));
                            ll.addView(rl);

                            mycelda = new TextView(this);
                            // An 8px empty cell centred in the row, whose id the left and right
                            // names anchor to; celdaId keeps counting into the reserves table.
                            mycelda.setId(celdaId++);
                            rlp = new RelativeLayout.LayoutParams(8, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mycelda.setLayoutParams(rlp);
                            mycelda.setText("");
                            rl.addView(mycelda);

                            if (alineacion[pos_a] != null) {
                                mycelda = new TextView(this);
                                rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                // After the increment, celdaId - 1 is the spacer just created, so
                                // the home name fills from the left edge up to the centre.
                                rlp.addRule(RelativeLayout.LEFT_OF, celdaId - 1);
                                mycelda.setLayoutParams(rlp);
                                mycelda.setPadding(5, 0, 5, 0);
                                mycelda.setTextSize(14);
                                mycelda.setGravity(Gravity.LEFT);
                                mycelda.setTextColor(getResources().getColor(R.color.black));
                                mycelda.setText(alineacion[pos_a]);
                                mycelda.setMaxLines(1);
                                mycelda.setSingleLine();
                                mycelda.setEllipsize(TextUtils.TruncateAt.END);
                                rl.addView(mycelda);
                            }
                            if (alineacionB[pos_a] != null) {
                                mycelda = new TextView(this);
                                rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rlp.addRule(RelativeLayout.RIGHT_OF, celdaId - 1);
                                mycelda.setLayoutParams(rlp);
                                mycelda.setPadding(5, 0, 5, 0);
                                mycelda.setTextSize(14);
                                mycelda.setGravity(Gravity.RIGHT);
                                mycelda.setTextColor(getResources().getColor(R.color.black));
                                mycelda.setText(alineacionB[pos_a]);
                                mycelda.setMaxLines(1);
                                mycelda.setSingleLine();
                                mycelda.setEllipsize(TextUtils.TruncateAt.END);
                                rl.addView(mycelda);
                            }
                        } else {
                            break;
                        }
                        pos_a++;
                        impar++;
                    }

                    // Reserves are laid out exactly like the lineup, restarting the colour count
                    // but not the spacer ids.
                    ll = dialog.findViewById(R.id.match_reserves);
                    impar = 0;
                    pos_a = 0;
                    while (pos_a < 12) {
                        if (reservas[pos_a] != null || reservasB[pos_a] != null) {
                            if (impar % 2 == 1) {
                                estiloCelda = R.color.statsGray;
                            } else {
                                estiloCelda = R.color.white;
                            }

                            rl = new RelativeLayout(this);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            rl.setLayoutParams(lp);
                            rl.setBackgroundColor(getResources().getColor(estiloCelda));
                            ll.addView(rl);

                            mycelda = new TextView(this);
                            // Continues from the lineup ids, so each spacer in the dialog has its
                            // own id.
                            mycelda.setId(celdaId++);
                            rlp = new RelativeLayout.LayoutParams(8, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mycelda.setLayoutParams(rlp);
                            mycelda.setText("");
                            rl.addView(mycelda);

                            if (reservas[pos_a] != null) {
                                mycelda = new TextView(this);
                                rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                rlp.addRule(RelativeLayout.LEFT_OF, celdaId - 1); //Relative to the center spacer TextView
                                mycelda.setLayoutParams(rlp);
                                mycelda.setPadding(5, 0, 5, 0);
                                mycelda.setTextSize(14);
                                mycelda.setGravity(Gravity.LEFT);
                                mycelda.setTextColor(getResources().getColor(R.color.black));
                                mycelda.setText(reservas[pos_a]);
                                mycelda.setMaxLines(1);
                                mycelda.setSingleLine();
                                mycelda.setEllipsize(TextUtils.TruncateAt.END);
                                rl.addView(mycelda);
                            }
                            if (reservasB[pos_a] != null) {
                                mycelda = new TextView(this);
                                rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rlp.addRule(RelativeLayout.RIGHT_OF, celdaId - 1); //Relative to the center spacer TextView
                                mycelda.setLayoutParams(rlp);
                                mycelda.setPadding(5, 0, 5, 0);
                                mycelda.setTextSize(14);
                                mycelda.setGravity(Gravity.RIGHT);
                                mycelda.setTextColor(getResources().getColor(R.color.black));
                                mycelda.setText(reservasB[pos_a]);
                                mycelda.setMaxLines(1);
                                mycelda.setSingleLine();
                                mycelda.setEllipsize(TextUtils.TruncateAt.END);
                                rl.addView(mycelda);
                            }
                        } else {
                            break;
                        }
                        pos_a++;
                        impar++;
                    }
                }

                // Any section that received no rows is hidden rather than left as an empty block.
                if (refereesEmpty) {   // no information available, hide the table
                    ll = (LinearLayout)dialog.findViewById(R.id.match_referees);
                    ll.setVisibility(View.GONE);
                }

                if (lineupEmpty) {   // no information available, hide the table
                    ll = (LinearLayout)dialog.findViewById(R.id.match_lineup);
                    ll.setVisibility(View.GONE);
                }

                if (reservesEmpty) {    // no information available, hide the table
                    ll = (LinearLayout)dialog.findViewById(R.id.match_reserves);
                    ll.setVisibility(View.GONE);
                }
            }
            // Reached only when nothing above threw; dialog stays null for an unknown match.
            if (dialog != null) {
                dialog.show();
            }
        }
        catch (Exception ex) {
            // Exceptions are swallowed, so a failure anywhere leaves the user with no dialog and
            // no message.
            ex.toString();
        }
        finally {
            // Releases whichever cursor is still open, which may be the match, events or lineup
            // query, plus the database.
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception ex) {

                }
                cursor = null;
            }
            if (db != null) {
                try {
                    db.closeDatabase();
                }
                catch (Exception ex) {

                }
                db = null;
            }
        }
    }

    // User clicked on the options menu option to choose a jornada. For each jornada, we retrieved
    // from the database the detail of the jornada and displayed it here on the open menu
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemVal;

        // Item ids are the round numbers added in onCreateContextMenu; ids of 0 or below are
        // ignored.
        itemVal = item.getItemId();
        if (itemVal > 0) {
            loadJornada(itemVal, true);
        }
        // The result of the base call is returned whether or not a round was loaded.
        return super.onContextItemSelected(item);
    }

    // Reads the user's language and display preferences, initializes the display, and
    // sets up the menu and popup menu
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout and strings load in the chosen language.
        AppSettings.applyLanguage(this);

        setContentView(R.layout.activity_default);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppSettings.resumeAds(this);

        // A value of 0 or less keeps the ad view's layout height.
        int minHeight = AppSettings.getAdViewHeight(this);
        if (minHeight > 0) {
            AdView mAdView = (AdView) findViewById(R.id.theads_layout);
            mAdView.setMinimumHeight(minHeight);
        }
        // Toolbar, content area and header all take the same team background from AppSettings.
        toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
        toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitle(getResources().getString(R.string.activity_forecasts));

        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.content_section);
        // Horizontal padding 16dp, top 8dp and bottom 40dp; the 16dp on each side is within the
        // 50dp subtracted from barWidth in loadJornada.
        int dpValues = AppSettings.dpToPx(this,16);
        int dpValuesTopBottom = AppSettings.dpToPx(this,8);
        int dpValuesBottom = AppSettings.dpToPx(this,40);

        constraintLayout.setPadding(dpValues,dpValuesTopBottom,dpValues,dpValuesBottom);
        constraintLayout.setBackgroundResource(AppSettings.getTeamBackground(this));

        final LinearLayout headerSection = (LinearLayout) findViewById(R.id.content_header_section);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated directly into headerSection; it provides the round title and the previous/next
        // arrows used below.
        View child = inflater.inflate(R.layout.header_tab_and_arrows, headerSection, true);
        headerSection.setVisibility(View.VISIBLE);

        Button updateData = (Button) findViewById(R.id.nav_button_update_db); // checkout for any stats or data updates
        updateData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The drawer update button passes true where the status bar refresh passes false;
                // both use division 9.
                AppSettings.startUpdate(appContext, 9, true, null);
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawers();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's menu icon with the drawer; syncState makes the icon match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);

        // Hide the menu option for this same screen
        MenuItem theItem  = navigationView.getMenu().findItem(R.id.nav_liga_forecasts);
        // The drawer item for this screen is hidden, since choosing it would only reopen the same
        // screen.
        theItem.setVisible(false);

        navigationView.setNavigationItemSelectedListener(this);
        // With no pending items the entry gets the plain nav_breves title from resources.
        if (AppSettings.getPendingCount(this) == 0) {
            navigationView.getMenu().findItem(R.id.nav_breves).setTitle(getResources().getString(R.string.nav_breves));
        }

        // The new-version item is shown only when AppSettings reports a value above 105.
        if (AppSettings.getAppVersionAvailable(this) > 105) {
            navigationView.getMenu().findItem(R.id.nav_new_version).setVisible(true);
        }

        // Kept in a field so onResume can refill it each time the screen returns.
        navHeader = AppSettings.createNavHeader(this);

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.header_tab_and_arrows);
        rl.setBackgroundResource(AppSettings.getTeamBackground(this));

        RelativeLayout menuSelect = (RelativeLayout)findViewById(R.id.menuSelect_RL);
        TextView title = (TextView) findViewById(R.id.menuSelect_txt);
        // Prompt shown until the first load replaces it with the round title.
        title.setText(getResources().getString(R.string.pressForJornada));

        menuSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the same menu a long press would; onCreateContextMenu fills it
                // because this view's id is menuSelect_RL.
                openContextMenu(v);
            }
        });
        registerForContextMenu(menuSelect);

        ImageView navButton = (ImageView) findViewById(R.id.select_previous);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the neighbour found by the last load; loadJornada then computes new
                // neighbours for the round it shows.
                loadJornada(previousJornada, true);
            }
        });
        // Only menuSelect_RL gets menu items, so registering the arrows gives them an empty
        // context menu.
        registerForContextMenu(navButton);

        navButton = (ImageView) findViewById(R.id.select_next);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadJornada(nextJornada, true);
            }
        });
        registerForContextMenu(navButton);
        AppSettings.setVisitsLiga(this,false);
    }

    // Build the list of jornadas for the user to choose from
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the round list from the database at open time, so it reflects the latest data.
        super.onCreateContextMenu(menu, v, menuInfo);

        try {
            if (v.getId() == R.id.menuSelect_RL) {  // show the dates for each jornada as a simple list, letting the user select one of them
                menu.setHeaderTitle(getResources().getString(R.string.chooseWeek));

                // Uses the shared db and cursor fields and releases them in finally, like the
                // other database readers.
                db = new DatabaseHelper(this);
                db.openDatabase();
                cursor = db.getJornadas(1);
                if (cursor != null && cursor.moveToFirst()) {
                    int jornadaColumn = cursor.getColumnIndex("jornada");
                    int detailsColumn = cursor.getColumnIndex("details");
                    int selected;
                    String selectionName = "";
                    String details;
                    do {
                        // Each round number becomes the item id and its sort order;
                        // onContextItemSelected reads the id back.
                        selected = cursor.getInt(jornadaColumn);
                        details = cursor.getString(detailsColumn);
                        if (details.contains("Primera Fase")) {
                            selectionName = getResources().getString(R.string.playoffsFirstRound);
                        } else if (details.contains("Semifinales de Conferencia")) {
                            selectionName = getResources().getString(R.string.conferenceSemifinals);
                        } else if (details.contains("Finales de Conferencia")) {
                            selectionName = getResources().getString(R.string.conferenceFinals);
                        } else if (details.contains("Copa MLS")) {
                            selectionName = getResources().getString(R.string.MLScup);
                        } else if (details.contains("Semifinales")) {
                            selectionName = getResources().getString(R.string.semifinals);
                        } else if (details.contains("Final")) {
                            selectionName = getResources().getString(R.string.finals);
                        } else {
                            // Regular rounds keep their date range, reordered for day-first users,
                            // unlike the title in loadJornada, where this only happens when a
                            // parenthesis is present.
                            selectionName = details.replace("Jornada", getResources().getString(R.string.jornada));
                            if (!usDateFormat) {
                                jornadaRangeMatcher.reset(selectionName);
                                selectionName = jornadaRangeMatcher.replaceFirst("$2/$1 - $4/$3");
                            }
                        }
                        // Group 0 for every entry; using the round number as order keeps the list
                        // sorted by round.
                        menu.add(0, selected, selected, selectionName);
                    } while (cursor.moveToNext());
                }
            }
        }
        catch (Exception ex) {
            ex.toString();
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception exs) {

                }
                cursor = null;
            }
            if (db != null) {
                try {
                    db.closeDatabase();
                }
                catch (Exception exs) {

                }
                db = null;
            }
        }
    }

    // Build the main menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu; onOptionsItemSelected handles only its share action.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    // Clean up before shutting down
    @Override
    public void onDestroy() {
        // Ads are torn down before the base class finishes destroying the activity.
        AppSettings.destroyAds(this);
        super.onDestroy();
    }

    // User selected a menu option; the only one handled here shares this screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than share goes to the base implementation.
        int id = item.getItemId();

        if (id == R.id.action_share) {
            // Shares the whole activity content, passing the ad layout along with the tag view; no
            // details options are given.
            View layout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            LinearLayout tag = (LinearLayout)findViewById(R.id.tagviewlayout);

            LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout);
            LinearLayout detailsOptions = null;
            boolean isLive = false;
            AppSettings.shareView(this, layout,tag, detailsOptions, adLayout, isLive);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Just pause the activity when it gets sent to the background
    @Override
    public void onPause(){
        // Clearing the update listener stops onDataUpdated from reloading views while the screen
        // is in the background.
        AppSettings.clearListener();
        if (cursor != null) {
            try {
                cursor.close();
            }
            catch (Exception ex) {

            }
            cursor = null;
        }
        if (db != null) {
            try {
                db.closeDatabase();
            }
            catch (Exception ex) {

            }
            db = null;
        }
        super.onPause();
    }

    // Re-launching the activity from the background, check for any updates
    @Override
    public void onResume(){
        super.onResume();
        // Read before the load below, because the round title's date order depends on it.
        usDateFormat = AppSettings.isDateFormatMMDD(this);
        AppSettings.loadBannerAd(this);

        // Registered before deciding the update state, so a completion report reaches
        // onDataUpdated.
        AppSettings.setListener(this);
        updateInProgress = false;
        // Either an automatic update just started or one is already running; the status bar then
        // shows the in-progress look.
        if (AppSettings.autoUpdateIfNeeded(this, 1) || AppSettings.isUpdating(this)) {
            updateInProgress = true;
        }

        AppSettings.fillNavHeader(this, navHeader);
        // Reloads the last shown round, or the current round on first start, without scrolling to
        // the top.
        loadJornada(currentJornada, false);    // display them upon starting up
    }
}
