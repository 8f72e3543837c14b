/*
 * Shows help content under three header tabs, help, tips and privacy, drawn into the shared
 * default layout. onCreate inflates the three-button header and the help content, wires each tab
 * to showTab, the refresh button to a forced update dialog and the drawer to AppSettings
 * navigation. showTab swaps the body text, the tab styles and which extra views are visible, and
 * records the shown tab in the static currentTab. onResume resets currentTab, so the next tab tap
 * is always applied. Swipes are handed to AppSettings with intents for the settings and home
 * screens.
 */
package com.calridor.futbolMLS;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

public class HelpActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Tab ids, the cases of the switch in showTab.
     */
    private static final int HELP_TAB = 1;
    private static final int TIPS_TAB = 2;
    private static final int PRIVACY_TAB = 3;

    /**
     * Created in onCreate and filled on every resume.
     */
    private View navHeader;

    /**
     * Static, so it is shared by every HelpActivity instance and survives recreation; 0 means no
     * tab is recorded as shown, which is why onResume sets it.
     */
    private static int currentTab;

    /**
     * Used by anonymous listeners and by the swipe intents, where this inside a listener would not
     * be the activity.
     */
    private Context context = this;

    String placeholder = "";

    /**
     * Applies the content text color to the body, version, policy and second body views on every
     * call, even one that then returns early. A tabtype outside 1 to 3 matches no case and changes
     * nothing else.
     */
    void showTab(int tabtype)
    {
        int contentTextColor = AppSettings.getContentTextColor(this);

        TextView txt = (TextView) findViewById(R.id.help_body_txt);
        txt.setTextColor(contentTextColor);

        TextView choiceA = (TextView) findViewById(R.id.btn_choice_a);
        TextView choiceB = (TextView) findViewById(R.id.btn_choice_b);
        TextView choiceC = (TextView) findViewById(R.id.btn_choice_c);

        TextView version = (TextView) findViewById(R.id.version_number_txt);
        version.setTextColor(contentTextColor);

        TextView policyText = (TextView) findViewById(R.id.policy_and_disclaimer);
        policyText.setTextColor(contentTextColor);

        TextView txt2 = (TextView) findViewById(R.id.help_body2_txt);
        txt2.setTextColor(contentTextColor);

        Button reactualizarDB = (Button) findViewById(R.id.reactualizar_button);

        final ScrollView mainScrollView = (ScrollView) findViewById(R.id.activity_main_scrollview);

        switch (tabtype)
        {
            case HELP_TAB:
                // Tapping the tab already shown returns here, so its text and scroll position are
                // kept.
                if (currentTab == HELP_TAB)
                {
                    return;
                }

                txt.setText(R.string.help_ayuda_str);
                // Each tab change scrolls back to the top so the new text starts at its beginning.
                mainScrollView.scrollTo(0, 0);

                // The chosen tab gets the selected background with black text, and the other two
                // get the plain background with white text.
                choiceA.setBackgroundResource(R.drawable.button_selectedtab_rect);
                choiceA.setTextColor(getResources().getColor(R.color.black));
                choiceB.setBackgroundResource(R.drawable.button_tab_rect);
                choiceB.setTextColor(getResources().getColor(R.color.white));
                choiceC.setBackgroundResource(R.drawable.button_tab_rect);
                choiceC.setTextColor(getResources().getColor(R.color.white));

                // Help shows the refresh button and the second body text and hides the version and
                // policy texts.
                reactualizarDB.setVisibility(View.VISIBLE);
                version.setVisibility(View.GONE);
                policyText.setVisibility(View.GONE);
                txt2.setVisibility(View.VISIBLE);
                currentTab = HELP_TAB;
                break;

            case TIPS_TAB:
                if (currentTab == TIPS_TAB)
                {
                    return;
                }

                txt.setText(R.string.help_tips_str);
                mainScrollView.scrollTo(0, 0);

                choiceB.setBackgroundResource(R.drawable.button_selectedtab_rect);
                choiceB.setTextColor(getResources().getColor(R.color.black));
                choiceA.setBackgroundResource(R.drawable.button_tab_rect);
                choiceA.setTextColor(getResources().getColor(R.color.white));
                choiceC.setBackgroundResource(R.drawable.button_tab_rect);
                choiceC.setTextColor(getResources().getColor(R.color.white));

                // Tips shows only the main text.
                reactualizarDB.setVisibility(View.GONE);
                version.setVisibility(View.GONE);
                policyText.setVisibility(View.GONE);
                txt2.setVisibility(View.GONE);
                currentTab = TIPS_TAB;
                break;

            case PRIVACY_TAB:
                if (currentTab == PRIVACY_TAB)
                {
                    return;
                }

                txt.setText(R.string.help_version_str);
                mainScrollView.scrollTo(0, 0);

                choiceC.setBackgroundResource(R.drawable.button_selectedtab_rect);
                choiceC.setTextColor(getResources().getColor(R.color.black));
                choiceB.setBackgroundResource(R.drawable.button_tab_rect);
                choiceB.setTextColor(getResources().getColor(R.color.white));
                choiceA.setBackgroundResource(R.drawable.button_tab_rect);
                choiceA.setTextColor(getResources().getColor(R.color.white));

                // Privacy shows the version and policy texts and hides the refresh button and the
                // second body.
                reactualizarDB.setVisibility(View.GONE);
                version.setVisibility(View.VISIBLE);
                policyText.setVisibility(View.VISIBLE);
                txt2.setVisibility(View.GONE);
                currentTab = PRIVACY_TAB;
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        AppSettings.onNavigationItemSelected(this, item);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Both intents are built on every touch event; the swipe helper gets the settings intent
        // first and the home intent second.
        Intent callIntent1 = new Intent(context, SettingsActivity.class);
        Intent callIntent2 = new Intent(context, HomeActivity.class);

        // A handled swipe consumes the event so it never reaches the views.
        if (AppSettings.handleSwipe(event, this, callIntent1, callIntent2))
        {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only otherwise leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before any layout is inflated.
        AppSettings.applyLanguage(this);

        setContentView(R.layout.activity_default);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppSettings.resumeAds(this);

        int adHeight = AppSettings.getAdViewHeight(this);
        if (adHeight > 0)
        {
            AdView bannerAdView = (AdView) findViewById(R.id.theads_layout);
            bannerAdView.setMinimumHeight(adHeight);
        }

        toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
        toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitle(getResources().getString(R.string.activity_help));

        //Content Section
        ConstraintLayout mainSection = (ConstraintLayout) findViewById(R.id.content_section);
        mainSection.setBackgroundResource(AppSettings.getTeamBackground(this));

        //Content Section Header
        LinearLayout subHeader = (LinearLayout) findViewById(R.id.content_header_section);
        // The three-button layout is attached to content_header_section, which is then made
        // visible; the tab lookups below depend on it being attached.
        LayoutInflater.from(this).inflate(R.layout.header_three_buttons, subHeader, true);
        subHeader.setVisibility(View.VISIBLE);

        // Content Section
        // Attaches content_help to the content section. Every later lookup of help views,
        // including those in showTab, depends on this having run first.
        LayoutInflater.from(this).inflate(R.layout.content_help, mainSection, true);

        // The drawer's update button starts the same update as in BrevesActivity, using the
        // context field because this inside the listener is the listener.
        Button updateDBbtn = (Button) findViewById(R.id.nav_button_update_db);
        updateDBbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // start update activity
                AppSettings.startUpdate(context, 9, true, null);

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawers();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        // Hides nav_help while this screen is showing.
        navigationView.getMenu().findItem(R.id.nav_help).setVisible(false);
        navigationView.setNavigationItemSelectedListener(this);
        // With no pending messages, the nav_breves item title is set to the plain nav_breves
        // string.
        if (AppSettings.getPendingCount(this) == 0)
        {
            navigationView.getMenu().findItem(R.id.nav_breves).setTitle(getResources().getString(R.string.nav_breves));
        }
        // The new-version item is shown only when the stored available version exceeds 105.
        if (AppSettings.getAppVersionAvailable(this) > 105)
        {
            navigationView.getMenu().findItem(R.id.nav_new_version).setVisible(true);
        }

        // Only created here; the header is filled in onResume.
        navHeader = AppSettings.createNavHeader(this);

        //Content Section Header
        LinearLayout headerChoices = (LinearLayout) findViewById(R.id.header_three_buttons);
        // The tab strip gets the same team background as the toolbar and content section.
        headerChoices.setBackgroundResource(AppSettings.getTeamBackground(this));

        TextView choiceA = (TextView) findViewById(R.id.btn_choice_a);
        choiceA.setText(getResources().getString(R.string.help));

        // Each tab listener routes through showTab, which ignores a tap on the tab already shown.
        choiceA.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTab(HELP_TAB);
            }
        });
        registerForContextMenu(choiceA);

        TextView choiceB = (TextView) findViewById(R.id.btn_choice_b);
        choiceB.setText(getResources().getString(R.string.tips));

        choiceB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTab(TIPS_TAB);
            }
        });
        registerForContextMenu(choiceB);

        TextView choiceC = (TextView) findViewById(R.id.btn_choice_c);
        choiceC.setText(getResources().getString(R.string.privacy));

        choiceC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTab(PRIVACY_TAB);
            }
        });
        registerForContextMenu(choiceC);

        ImageView facebookButton = (ImageView) findViewById(R.id.facebook_button);
        // Both social buttons in the help content are hidden on this screen.
        facebookButton.setVisibility(View.GONE);

        ImageView twitterButton = (ImageView) findViewById(R.id.twitter_button);
        twitterButton.setVisibility(View.GONE);

        Button reactualizarButton = (Button) findViewById(R.id.reactualizar_button);
        reactualizarButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses HelpActivity.this because this inside the listener is the listener itself.
                AppSettings.forceUpdateWithDialog(HelpActivity.this);
            }
        });
        registerForContextMenu(reactualizarButton);

        // showTab applies the same content color again, so these views have it whether or not a
        // tab has been chosen yet.
        int textColor = AppSettings.getContentTextColor(this);

        TextView txt = (TextView) findViewById(R.id.helpheader_txt);
        txt.setTextColor(textColor);

        TextView compName = (TextView) findViewById(R.id.company_name);
        compName.setTextColor(textColor);

        TextView compemail = (TextView) findViewById(R.id.company_email);
        compemail.setTextColor(textColor);

        TextView txt2 = (TextView) findViewById(R.id.help_body_txt);
        txt2.setTextColor(textColor);

        txt2 = (TextView) findViewById(R.id.help_body2_txt);
        txt2.setTextColor(textColor);

        txt = (TextView) findViewById(R.id.version_number_txt);
        txt.setTextColor(textColor);

        TextView txt3 = (TextView) findViewById(R.id.policy_and_disclaimer);
        txt3.setTextColor(textColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        AppSettings.destroyAds(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_share:
            {
                ViewGroup viewGroup = findViewById(android.R.id.content);

                View root = viewGroup.getChildAt(0);
                LinearLayout tagsLayout = (LinearLayout) findViewById(R.id.tagviewlayout);
                LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
                AppSettings.shareView(this, root, tagsLayout, null, adLayout, false);

                return true;
            }
            default:
            {
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reset before anything else, so the next showTab call for any tab is applied fully
        // instead of returning early on a value left by an earlier visit or by another instance.
        currentTab = 0;

        AppSettings.loadBannerAd(this);

        // Filled on each resume, so the drawer header is refreshed every time the screen returns
        // to the foreground.
        AppSettings.fillNavHeader(this, navHeader);
    }
}
