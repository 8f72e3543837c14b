/*
 * Hosts the settings screen with the same toolbar, ad and drawer setup as the other screens.
 * SettingsFragment is placed in the content area only on a fresh start. A listener on the default
 * shared preferences is registered at the end of onCreate and removed in onDestroy. Each change it
 * sees resets three static AppSettings fields, and a change to the team or language key recreates
 * the activity, which runs onCreate again with the new colours and language.
 */
package com.calridor.futbolMLS;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

/**
 * Hosts SettingsFragment (R.xml.settings). A changed preference clears the values AppSettings
 * caches from it, and a new team or language redraws this screen with them.
 */
public class SettingsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Used inside the anonymous click listener, where this would mean the listener rather than the
     * activity.
     */
    private Context context = this;
    /**
     * Kept in a field: SharedPreferences holds its listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
            // All three are reset whichever key changed, so none of them keeps its value from
            // before the change.
            AppSettings.teamCode = null;
            AppSettings.teamName = null;
            AppSettings.language = null;
            // Other keys only reset the fields. Calling equals on the constant means a null key
            // simply does not match.
            if ("myTeam".equals(key) || "language".equals(key)) recreate();
        }
    };

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        AppSettings.onNavigationItemSelected(this, item);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This screen passes activity classes to handleSwipeClasses rather than prepared intents:
        // BrevesActivity and HelpActivity.
        if (AppSettings.handleSwipeClasses(event, this, BrevesActivity.class, HelpActivity.class)) {
            return true;
        } else return super.dispatchTouchEvent(event);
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
        // The language first: on a recreate super.onCreate restores the fragment in it.
        AppSettings.applyLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppSettings.resumeAds(this);
        int adHeight = AppSettings.getAdViewHeight(this);
        if (adHeight > 0) {
            AdView adView = findViewById(R.id.theads_layout);
            adView.setMinimumHeight(adHeight);
        }

        toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
        toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
        // The subtitle is fixed here, unlike the screens that build it from a mode or a division.
        toolbar.setSubtitle(getResources().getString(R.string.activity_settings));

        ConstraintLayout contentSection = findViewById(R.id.content_section);
        contentSection.setBackgroundResource(AppSettings.getTeamBackground(this));
        // On a recreate the fragment manager restores the fragment by itself.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content_section, new SettingsFragment()).commit();

        Button btnUpdateDb = findViewById(R.id.nav_button_update_db);
        btnUpdateDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 9 is the same value the other screens' listeners react to; this screen sets
                // no update listener itself.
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
        navigationView.getMenu().findItem(R.id.nav_settings).setVisible(false);
        navigationView.setNavigationItemSelectedListener(this);
        if (AppSettings.getPendingCount(this) == 0)
            navigationView.getMenu().findItem(R.id.nav_breves).setTitle(getResources().getString(R.string.nav_breves));
        if (AppSettings.getAppVersionAvailable(this) > 105) {
            navigationView.getMenu().findItem(R.id.nav_new_version).setVisible(true);
        }

        // The header is filled at once and not kept in a field, so nothing refills it on resume.
        AppSettings.fillNavHeader(this, AppSettings.createNavHeader(this));
        // Registered after the fragment transaction is set up; onDestroy removes this same
        // instance, and each recreated activity registers its own.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregistered before the ads are torn down, pairing the registration at the end of
        // onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(prefListener);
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
    public void onResume() {
        // No update listener is set here, so data updates do not redraw this screen.
        super.onResume();
        AppSettings.loadBannerAd(this);
    }
}
