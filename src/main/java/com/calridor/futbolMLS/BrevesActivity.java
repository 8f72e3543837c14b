/*
 * Shows stored developer messages as a vertical list of cards, one per non-empty message, and
 * marks them read once the list is built. onResume loads the banner ad and then rebuilds the list
 * through populateBreves, which opens a DatabaseHelper, walks its cursor and closes both in a
 * finally block. onPause closes whichever of the two shared fields is still set. onCreate colors
 * the toolbar, sizes the ad view and wires the navigation drawer; drawer item clicks and swipe
 * gestures are handed to AppSettings.
 */
package com.calridor.futbolMLS;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

import java.util.Calendar;
import java.util.TimeZone;

public class BrevesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    private View navHeader;

    /**
     * Held in fields rather than locals so onPause can close them if populateBreves leaves them
     * set; both are reset to null after closing, so each cleanup runs at most once per open.
     */
    private DatabaseHelper dbHelper = null;
    private Cursor cursor = null;

    /**
     * Lets anonymous listeners reach the activity, since inside them this refers to the listener.
     */
    private Context context = this;

    private void populateBreves()
    {
        ConstraintLayout mainSection = (ConstraintLayout) findViewById(R.id.content_section);
        // The list is rebuilt on every resume, so the old rows are cleared first to avoid
        // duplicates.
        mainSection.removeAllViews();

        LinearLayout l = new LinearLayout(this);
        // Padding is 5 dp on the left, top and right and 25 dp at the bottom, converted to pixels
        // for the screen density.
        l.setPadding(AppSettings.dpToPx(this,5), AppSettings.dpToPx(this,5), AppSettings.dpToPx(this,5), AppSettings.dpToPx(this,25));
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mainSection.addView(l);

        try
        {
            dbHelper = new DatabaseHelper(this);
            dbHelper.openDatabase();

            cursor = dbHelper.queryDevMessages();
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    int dateColumn = cursor.getColumnIndex("dateandtime");
                    int categoryColumn = cursor.getColumnIndex("category");
                    int messageColumn = cursor.getColumnIndex("message");
                    int statusColumn = cursor.getColumnIndex("status");
                    // Column indexes are looked up once, before the loop, and reused for every
                    // row.
                    int newColumn = cursor.getColumnIndex("bNew");

                    String message;

                    // Read once so every message in this pass is split by the same language rule.
                    boolean esLanguage = AppSettings.getLanguage(context).equalsIgnoreCase("es");

                    do
                    {
                        message = cursor.getString(messageColumn);
                        // A continue inside do-while jumps to the moveToNext condition, so an
                        // empty message is skipped without ending the loop. A null value from the
                        // cursor throws here instead, lands in the catch and leaves the rest of
                        // the list unbuilt.
                        if (message.equalsIgnoreCase(""))
                        {
                            continue;
                        }

                        // Inflated with the list as parent but not attached, so the layout params
                        // resolve against it; the row is added only at the end, after all its
                        // fields are set.
                        View v = LayoutInflater.from(this).inflate(R.layout.template_breves, l, false);
                        v.setBackground(getResources().getDrawable(R.drawable.translucent_rect));

                        int league = 1;
                        String logo = cursor.getString(categoryColumn);

                        ImageView img = (ImageView) v.findViewById(R.id.breve_icon);
                        // The category text is turned into a logo resource with the league fixed
                        // at 1.
                        img.setImageResource(AppSettings.getTeamLogoRes(logo, league));

                        // The stored text is parsed in the America/Mexico_City zone, and the label
                        // reads "<day name>, <month name> <day of month>", with Calendar's
                        // zero-based month passed to getMonthName as it is.
                        Calendar date = AppSettings.parseMatchDate(cursor.getString(dateColumn), false, TimeZone.getTimeZone("America/Mexico_City"));
                        TextView datetxt = (TextView) v.findViewById(R.id.breve_date);
                        datetxt.setText(AppSettings.getDayName(this, date.get(Calendar.DAY_OF_WEEK), false) + ", " + AppSettings.getMonthName(this, date.get(Calendar.MONTH), false) + " " + date.get(Calendar.DATE));

                        // In Spanish, everything from the whitespace before the first "[english]"
                        // marker to the end is removed; otherwise everything up to and including
                        // the last marker is removed. For "Hola [english] Hi", Spanish gives
                        // "Hola" and other languages give " Hi", keeping the leading space. A
                        // message without the marker is shown unchanged.
                        String localizedMessage = message.replaceFirst(esLanguage ? "\\s\\[english][\\s\\S]*" : "[\\s\\S]*\\[english]", "");

                        TextView messageText = (TextView) v.findViewById(R.id.breve_details);
                        messageText.setText(localizedMessage);

                        LinearLayout layout = (LinearLayout) v.findViewById(R.id.breves_newIndicator);
                        // Only the text "true", in any case, shows the gradient indicator; any
                        // other value sets GONE so the indicator takes no space in the row.
                        if (cursor.getString(newColumn).equalsIgnoreCase("true"))
                        {
                            layout.setBackground(getResources().getDrawable(AppSettings.getGradientRes(this,false)));
                        }
                        else
                        {
                            layout.setVisibility(View.GONE);
                        }

                        l.addView(v);
                    }
                    while (cursor.moveToNext());
                }
            }

            // Reached only when the query and loop finish without throwing, even if the cursor was
            // null or empty; all messages are then marked read and the pending count is zeroed.
            dbHelper.markMessagesRead();
            AppSettings.setPendingCount(0);

        }
        catch (Exception e)
        {
            // Any failure ends population silently, keeping the rows added so far and skipping the
            // read marking.
            e.toString();
        }
        finally
        {
            // Each close has its own try, so a failure closing the cursor still lets the helper
            // close.
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                }
                cursor = null;
            }

            if (dbHelper != null)
            {
                try
                {
                    dbHelper.close2();
                }
                catch (Exception e)
                {
                }

                dbHelper = null;
            }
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
        // Cleared on every touch event, before the swipe check.
        AppSettings.nationalTeamMode = false;
        // When the swipe helper handles the gesture it returns true, and the event is consumed
        // without reaching the views.
        if (AppSettings.handleSwipeClasses(event, this, MatchesOfInterestActivity.class, SettingsActivity.class))
        {
            return (true);
        }
        else
        {
            return super.dispatchTouchEvent(event);
        }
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
        // Back first closes an open drawer and only otherwise leaves the screen.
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
        // A height of zero or less leaves the ad view's minimum height as the layout sets it.
        if (adHeight > 0)
        {
            AdView bannerAdView = (AdView) findViewById(R.id.theads_layout);
            bannerAdView.setMinimumHeight(adHeight);
        }

        toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
        toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
        toolbar.setSubtitle(getResources().getString(R.string.activity_breves));

        //Content Section
        ConstraintLayout mainSection = (ConstraintLayout) findViewById(R.id.content_section);
        mainSection.setBackgroundResource(AppSettings.getTeamBackground(this));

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
        // Hides the nav_breves entry while this screen is showing.
        navigationView.getMenu().findItem(R.id.nav_breves).setVisible(false);
        navigationView.setNavigationItemSelectedListener(this);
        // The new-version item is shown only when the stored available version exceeds 105.
        if (AppSettings.getAppVersionAvailable(this) > 105)
        {
            navigationView.getMenu().findItem(R.id.nav_new_version).setVisible(true);
        }

        // The drawer header is built and filled once, at creation.
        navHeader = AppSettings.createNavHeader(this);
        AppSettings.fillNavHeader(this, navHeader);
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

                // The first child of android.R.id.content is the root of the inflated activity
                // layout; it is passed to shareView with the tags and ad layouts and null for the
                // fourth argument.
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

        // Every other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // Clears the AppSettings listener when the screen leaves the foreground.
        AppSettings.clearListener();

        // Closes anything populateBreves still holds; normally its finally block has already
        // nulled both fields, so these branches do nothing.
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch (Exception e)
            {
            }
            cursor = null;
        }

        if (dbHelper != null)
        {
            try
            {
                dbHelper.close2();
            }
            catch (Exception e)
            {
            }

            dbHelper = null;
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The ad starts loading before the list is rebuilt from the database.
        AppSettings.loadBannerAd(this);

        populateBreves();
    }
}
