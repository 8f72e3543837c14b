/*
 * Builds the standings screen for one division and keeps it current. onCreate settles the shared
 * AppSettings.navDivision from the intent extra, then styles the toolbar, ads and drawer for it.
 * onResume registers the activity as the update listener and calls populateTable, which reads
 * getTeams, skips "tbd" rows, sorts the teams and inflates one row per team under a bold heading.
 * onDataUpdated repeats that on the UI thread when a matching tag arrives, and onPause drops the
 * listener. Horizontal swipes in dispatchTouchEvent leave for the division's matches or for the
 * next screen in its chain.
 */
package com.calridor.futbolMLS;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Standings of AppSettings.navDivision (a "division" extra overrides it; 1 when neither is set):
 * every team of getTeams with its figures, most points first.
 */
public class TablaGeneralActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, UpdateListener {
    /**
     * Created once in onCreate and refilled on every onResume, so the header shows current data
     * without being rebuilt.
     */
    private View navHeader;
    /**
     * Held so the anonymous click listener in onCreate can pass the activity, since `this` inside
     * that listener is the listener itself.
     */
    private Context context = this;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true marks the item as handled, so the drawer shows it as selected.
        AppSettings.onNavigationItemSelected(this, item);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Back to this division's matches; forward to the next screen of the division's chain.
        Intent backIntent = new Intent(this, MatchesActivity.class);
        // Passing the shared division makes MatchesActivity open the same division this table
        // shows.
        backIntent.putExtra("division", AppSettings.navDivision);
        // Division 1 goes forward to StadisticsActivity, 6 to MatchesOfInterestActivity, and any
        // other value to HomeActivity.
        Intent fwdIntent = new Intent(this, AppSettings.navDivision == 1 ? StadisticsActivity.class
                : AppSettings.navDivision == 6 ? MatchesOfInterestActivity.class : HomeActivity.class);
        // For division 6 this flag is cleared on every dispatched touch, not only on one that
        // turns out to be a swipe.
        if (AppSettings.navDivision == 6) AppSettings.nationalTeamMode = false;
        // A handled swipe is consumed here and never reaches the views; any other event goes
        // through normal dispatch.
        if (AppSettings.handleSwipe(event, this, backIntent, fwdIntent)) {
            return true;
        } else return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDataUpdated(int tag) {
        // Tag 9 is the one the drawer button passes to startUpdate. Updates tagged with a
        // different division leave the table as it is.
        if (tag == 9 || tag == AppSettings.navDivision) {
            // populateTable rebuilds views, so it is posted to the UI thread whatever thread
            // delivers the update.
            runOnUiThread(new Runnable() {
                public void run() {
                    populateTable();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only when the drawer is closed does it reach the
        // default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after the language has been
        // applied.
        AppSettings.applyLanguage(this);
        setContentView(R.layout.activity_default);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppSettings.resumeAds(this);
        int adHeight = AppSettings.getAdViewHeight(this);
        // A result of 0 or less leaves the ad view's height as the layout sets it.
        if (adHeight > 0) {
            AdView adView = findViewById(R.id.theads_layout);
            adView.setMinimumHeight(adHeight);
        }

        // -1 stands for "no extra". Any value of 0 or more overwrites the shared navDivision,
        // which the other screens read too. Example: no extra while navDivision is still 6 from an
        // earlier screen shows the table for division 6.
        int requestedDivision = getIntent().getIntExtra("division", -1);
        if (requestedDivision > -1) AppSettings.navDivision = requestedDivision;
        else if (AppSettings.navDivision == -1) AppSettings.navDivision = 1;
        // Title resource: 6 gives the women's league name, 2 the second division, and any other
        // division the default league name.
        int leagueName = AppSettings.navDivision == 6 ? R.string.female_league_name
                : AppSettings.navDivision == 2 ? R.string.second_division_name : R.string.league_name;
        toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
        toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitle(getResources().getString(R.string.activity_tablageneral) + " - " + getResources().getString(leagueName));

        ConstraintLayout contentSection = findViewById(R.id.content_section);
        contentSection.setBackgroundResource(AppSettings.getTeamBackground(this));

        Button btnUpdateDb = findViewById(R.id.nav_button_update_db);
        btnUpdateDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finished update comes back through onDataUpdated with tag 9, but only while
                // this activity is the registered listener.
                AppSettings.startUpdate(context, 9, true, null);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawers();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        // Hides the drawer entry that would reopen this same table. Only divisions 1 and 6 have
        // such an entry to hide.
        if (AppSettings.navDivision == 1) navigationView.getMenu().findItem(R.id.nav_liga_tablageneral).setVisible(false);
        else if (AppSettings.navDivision == 6) navigationView.getMenu().findItem(R.id.nav_ligafemenil_tablageneral).setVisible(false);
        navigationView.setNavigationItemSelectedListener(this);
        // With nothing pending, the item gets its plain title from resources; otherwise it keeps
        // the title the menu already has.
        if (AppSettings.getPendingCount(this) == 0)
            navigationView.getMenu().findItem(R.id.nav_breves).setTitle(getResources().getString(R.string.nav_breves));
        // The new-version entry appears only when the available version code is above 105.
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
        // Ads are released before super.onDestroy tears the activity down.
        AppSettings.destroyAds(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Shares the first child of the content root, which is the inflated activity layout,
            // along with the tag and ad layouts.
            ViewGroup view = findViewById(android.R.id.content);
            AppSettings.shareView(this, view.getChildAt(0), findViewById(R.id.tagviewlayout), null, findViewById(R.id.ad_layout), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Paired with setListener in onResume, so updates that arrive while paused don't redraw.
        // onResume rebuilds the table instead.
        AppSettings.clearListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppSettings.loadBannerAd(this);
        AppSettings.setListener(this);
        AppSettings.fillNavHeader(this, navHeader);
        // Rebuilt on every resume, so coming back to the screen shows data changed while it was
        // away.
        populateTable();
    }

    /**
     * Adds a template_tablageneral row. values holds position, name and the five figures.
     */
    private void addRow(LinearLayout list, String[] values, int logoRes, boolean heading) {
        // Inflated with attachToRoot false so that the explicit addView at the end adds the row
        // exactly once.
        View row = LayoutInflater.from(this).inflate(R.layout.template_tablageneral, list, false);
        row.setBackground(getResources().getDrawable(R.drawable.translucent_rect));
        // values must follow this order: position, name, played, won, draw, lost, points. With
        // fewer than seven entries, setText throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.tabla_pos, R.id.tabla_name, R.id.tabla_played, R.id.tabla_won, R.id.tabla_draw, R.id.tabla_lost, R.id.tabla_points};
        for (int i = 0; i < ids.length; i++) {
            TextView text = row.findViewById(ids[i]);
            if (heading) text.setTypeface(null, Typeface.BOLD);
            text.setText(values[i]);
        }
        // 0 means no logo and keeps the template's image. The heading row always passes 0.
        if (logoRes != 0) ((ImageView) row.findViewById(R.id.tabla_logo)).setImageResource(logoRes);
        list.addView(row);
    }

    private void populateTable() {
        ConstraintLayout contentSection = findViewById(R.id.content_section);
        // Clearing first lets repeated calls from onResume and onDataUpdated replace the table
        // instead of stacking copies.
        contentSection.removeAllViews();
        LinearLayout list = new LinearLayout(this);
        list.setPadding(AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 5), AppSettings.dpToPx(this, 25));
        list.setOrientation(LinearLayout.VERTICAL);
        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentSection.addView(list);
        addRow(list, new String[]{"", getString(R.string.tabla_team), getString(R.string.tabla_played), getString(R.string.tabla_won),
                getString(R.string.tabla_draw), getString(R.string.tabla_lost), getString(R.string.tabla_points)}, 0, true);

        int division = AppSettings.navDivision;
        // Each entry: team code, name, jugados, ganados, empatados, perdidos, puntos.
        List<String[]> teams = new ArrayList<>();
        // Both start as null so the finally block closes only what was actually opened.
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = new DatabaseHelper(this);
            dbHelper.openDatabase();
            cursor = dbHelper.getTeams(division);
            String[] columns = {"code", "name", "jugados", "ganados", "empatados", "perdidos", "puntos"};
            // A null cursor leaves the list empty, and the screen shows just the heading row.
            while (cursor != null && cursor.moveToNext()) {
                // Skips placeholder teams named "tbd" in any case, such as "TBD".
                if (cursor.getString(cursor.getColumnIndex("name")).equalsIgnoreCase("tbd")) continue;
                String[] team = new String[columns.length];
                for (int i = 0; i < columns.length; i++)
                    team[i] = i < 2 ? cursor.getString(cursor.getColumnIndex(columns[i])) : "" + cursor.getInt(cursor.getColumnIndex(columns[i]));
                teams.add(team);
            }
        } catch (Exception ex) {
            // Any failure ends the reading early, and the table shows whatever teams were read
            // before it.
            ex.toString();
        } finally {
            // Cursor and helper are closed in separate try blocks, so a failure closing the cursor
            // still lets the helper close.
            if (cursor != null) {
                try { cursor.close(); }
                catch (Exception ex) {}
            }
            if (dbHelper != null) {
                try { dbHelper.close2(); }
                catch (Exception ex) {}
            }
        }

        Collections.sort(teams, new Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                // Sorts by points, highest first. If a has 30 and b has 27, 27 - 30 = -3 and a
                // comes first. Equal points fall back to the name, compared without case.
                int byPoints = Integer.parseInt(b[6]) - Integer.parseInt(a[6]);
                return byPoints != 0 ? byPoints : a[1].compareToIgnoreCase(b[1]);
            }
        });
        for (int i = 0; i < teams.size(); i++) {
            String[] team = teams.get(i);
            // The position is the sorted index plus one, so teams tied on points still get
            // different consecutive positions. team[0], the code, chooses the logo.
            addRow(list, new String[]{"" + (i + 1), team[1], team[2], team[3], team[4], team[5], team[6]},
                    AppSettings.getTeamLogoRes(team[0], 2), false);
        }
    }
}
