/*
 * Robolectric tests that open the app's other screens the way a user reaches them: from the
 * drawer, by horizontal swipes, or through the splash screen. These screens are Home, standings,
 * statistics, matches of interest, settings and transfers. Every test starts from cleared
 * AppSettings statics, a started TestServer and one database update. openFromDrawer and swipe
 * capture the intent a screen starts and rebuild the next screen from it, so extras such as the
 * division pass along. Text checks read the visible TextViews of the content section in tree
 * order. Preference changes are committed at once, and the main looper is idled so listeners and
 * recreation have run before the assertions.
 */
package com.calridor.futbolMLS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens the drawer, the splash and the swipes open (Home, standings, statistics, matches of
 * interest, settings, transfers), on data downloaded from the update server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Robolectric application, used for preferences, intents, WorkManager and the alarm
     * service.
     */
    private Context context;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // AppSettings' statics outlive each test's application.
        AppSettings.teamCode = null;
        AppSettings.teamName = null;
        AppSettings.navDivision = -1;
        AppSettings.nationalTeamMode = false;
        TestServer.startProviders();
        server = TestServer.start(context);
        // Runs after the server starts, so every screen reads data already downloaded.
        TestServer.runInBackground(() -> new DatabaseHelper(context).updateData(9));
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included.
        server.stop();
    }

    private void setPref(String key, String value) {
        // commit writes at once, so a screen built right after sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the whole create, start and resume cycle before the screen is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a drawer entry of the screen and starts the screen it asks for. */
    private <T extends Activity> T openFromDrawer(Activity from, int itemId, Class<T> expected) {
        NavigationView nav = from.findViewById(R.id.nav_view);
        // The selection handler is called directly with the menu item instead of clicking the
        // drawer, and the intent it starts is then read from the screen.
        AppSettings.onNavigationItemSelected(from, nav.getMenu().findItem(itemId));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building the next screen from the captured intent keeps its extras, such as a division
        // number.
        return start(expected, next);
    }

    /** A horizontal swipe through the screen's touch dispatch; forward is right to left. */
    private Intent swipe(Activity screen, boolean forward) {
        // Forward goes down at x 600 and up at x 50 50 ms later, a 550 px move to the left at a
        // fixed y of 300; backward reverses the x values.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, forward ? 600 : 50, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, forward ? 50 : 600, 300, 0));
        // Returns null if the swipe started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Texts of the visible TextViews with this id (0: any) in the content area, in order. */
    private List<String> texts(Activity screen, int id) {
        List<String> out = new ArrayList<>();
        // An id of 0 collects every visible TextView in the content section.
        collect(screen.findViewById(R.id.content_section), id, out);
        return out;
    }

    private void collect(View view, int id, List<String> out) {
        // A hidden view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && (id == 0 || view.getId() == id)) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }

    private String subtitle(Activity screen) {
        // Throws if the toolbar has no subtitle.
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getSubtitle().toString();
    }

    @Test
    public void homeShowsMyTeamAndNextMatches() {
        setPref("myTeam", "lafc");
        HomeActivity home = start(HomeActivity.class, new Intent(context, HomeActivity.class));

        List<String> rows = texts(home, 0);
        // The first text begins with the team name, a newline and then 10.
        assertTrue(rows.get(0), rows.get(0).startsWith("LAFC\n10 "));
        assertEquals(context.getString(R.string.home_next_matches), rows.get(1));
        // The earliest scheduled match of all divisions comes first, named by its teams.
        assertTrue(rows.get(2), rows.get(2).endsWith("League\nInter Miami - Atlanta United"));
        // The whole visible content is 12 texts.
        assertEquals(12, rows.size());
        // Minute 39 of a kickoff marks a date not confirmed.
        assertTrue(rows.toString(), rows.contains(context.getString(R.string.dateNotConfirmed) + "  League\nReal Salt Lake - Vancouver Whitecaps"));
        // Matches of interest are named by their competition.
        assertTrue(rows.toString(), String.join("|", rows).contains("Leagues Cup\nMonterrey - Seattle Sounders"));

        // A forward swipe leads to the matches screen and a backward one to help.
        assertEquals(MatchesActivity.class.getName(), swipe(home, true).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), swipe(home, false).getComponent().getClassName());
    }

    private List<UUID> autoUpdates() throws Exception {
        List<UUID> ids = new ArrayList<>();
        // get() waits on WorkManager's future for the unique work named "autoUpdates".
        for (WorkInfo work : WorkManager.getInstance(context).getWorkInfosForUniqueWork("autoUpdates").get()) ids.add(work.getId());
        return ids;
    }

    @Test
    public void theStartSchedulesBackgroundWorkAndLaterVisitsToHomeLeaveItAndTheUpdateButtonFree() throws Exception {
        // The timestamp stored under key 99 before the splash screen, so that a later, larger
        // value shows that an update ran.
        long filled = AppSettings.getUpdateTimestamp(context, 99);
        Activity splash = start(SplashscreenActivity.class, new Intent(context, SplashscreenActivity.class));
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent the splash screen starts; pumping stops once
        // there is one.
        TestServer.pumpUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The daily alarm's time is kept so later visits can be checked against it.
        long dailyAlarm = alarms.peekNextScheduledAlarm().triggerAtTime;
        List<UUID> worker = autoUpdates();
        // The splash screen enqueues exactly one work item under that name.
        assertEquals(1, worker.size());
        // The new periodic work runs at once.
        TestServer.pumpUntil(() -> AppSettings.getUpdateTimestamp(context, 99) > filled && !AppSettings.isUpdating(context));
        // The time of the first update, against which the button's update is detected.
        long updated = AppSettings.getUpdateTimestamp(context, 99);

        HomeActivity home = start(HomeActivity.class, next[0]);
        // Home, then matches, then Home again. The same work id, a single alarm and an unchanged
        // trigger time show that returning to Home schedules nothing new.
        home = openFromDrawer(openFromDrawer(home, R.id.nav_liga_matches, MatchesActivity.class), R.id.nav_home, HomeActivity.class);
        assertEquals(worker, autoUpdates());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(dailyAlarm, alarms.peekNextScheduledAlarm().triggerAtTime);

        home.findViewById(R.id.nav_button_update_db).performClick();
        // The update button shows a progress dialog while it works, and pumping waits for a
        // timestamp newer than the first update.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        TestServer.pumpUntil(() -> AppSettings.getUpdateTimestamp(context, 99) > updated);
    }

    @Test
    public void standingsOfLeagueAndWomensLeagueFromTheDrawer() {
        HomeActivity home = start(HomeActivity.class, new Intent(context, HomeActivity.class));
        TablaGeneralActivity league = openFromDrawer(home, R.id.nav_liga_tablageneral, TablaGeneralActivity.class);
        List<String> names = texts(league, R.id.tabla_name);
        // 13 visible name texts, with LAFC at index 1 and Inter Miami at index 2.
        assertEquals(13, names.size());
        assertEquals("LAFC", names.get(1));
        assertEquals("Inter Miami", names.get(2));
        assertEquals("10", texts(league, R.id.tabla_points).get(1));
        // A forward swipe from the standings leads to statistics.
        assertEquals(StadisticsActivity.class.getName(), swipe(league, true).getComponent().getClassName());

        TablaGeneralActivity women = openFromDrawer(league, R.id.nav_ligafemenil_tablageneral, TablaGeneralActivity.class);
        assertEquals("Kansas City Current", texts(women, R.id.tabla_name).get(1));
        assertEquals(9, texts(women, R.id.tabla_points).size());
        Intent back = swipe(women, false);
        assertEquals(MatchesActivity.class.getName(), back.getComponent().getClassName());
        // A backward swipe from the women's standings opens the matches screen with division 6.
        assertEquals(6, back.getIntExtra("division", -1));
    }

    @Test
    public void statisticsCountGoalsAndPenaltiesOfTheDivision() {
        HomeActivity home = start(HomeActivity.class, new Intent(context, HomeActivity.class));
        StadisticsActivity league = openFromDrawer(home, R.id.nav_liga_statistics, StadisticsActivity.class);
        List<String> rows = texts(league, 0);
        // Each row is the player's name, two spaces and the count.
        assertEquals("Joel Dunn  3", rows.get(1));
        // A goal (G) and a penalty (P) of the same player add up.
        assertTrue(rows.toString(), rows.contains("Ivan Delgado  2"));

        // ForecastsActivity's swipe asks for the cup (division 3).
        Intent cup = swipe(start(ForecastsActivity.class, new Intent(context, ForecastsActivity.class)), false);
        // The statistics screen is built from the swiped intent, so it shows the division that
        // intent names.
        rows = texts(start(StadisticsActivity.class, cup), 0);
        assertTrue(rows.toString(), rows.contains("Zane Cruz  1") && rows.contains("Joel Dunn  3"));
        // Ivan Delgado's 2 are not counted in the cup, only the cup's scorers are.
        assertTrue(rows.toString(), !rows.contains("Ivan Delgado  2"));
    }

    @Test
    public void matchesOfInterestAndNationalTeamFromTheDrawer() {
        HomeActivity home = start(HomeActivity.class, new Intent(context, HomeActivity.class));
        MatchesOfInterestActivity interest = openFromDrawer(home, R.id.nav_partidos_de_interes, MatchesOfInterestActivity.class);
        // The screen lists four matches, the first with a 2 - 1 result.
        assertEquals(4, texts(interest, R.id.match_hometeam_name).size());
        assertEquals("2 - 1", texts(interest, R.id.match_datetime_or_results).get(0));
        // Opening the screen counts one visit.
        assertEquals(1, AppSettings.getVisitsPDeInteres(context));

        // The national team uses the same screen class, told apart by its subtitle.
        MatchesOfInterestActivity national = openFromDrawer(interest, R.id.nav_seleccion_nacional, MatchesOfInterestActivity.class);
        assertEquals(context.getString(R.string.activity_national_team), subtitle(national));
        List<String> rows = texts(national, 0);
        assertEquals("Amistoso National Team", rows.get(0));
        // Only one match is listed, with the United States at home.
        assertEquals(1, texts(national, R.id.match_hometeam_name).size());
        assertEquals("United States", texts(national, R.id.match_hometeam_name).get(0));
        // A forward swipe from this screen opens the messages screen.
        assertEquals(BrevesActivity.class.getName(), swipe(national, true).getComponent().getClassName());
    }

    @Test
    public void transfersOpenFromTheDrawerAndShareTheirScreen() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent(context, HomeActivity.class));
        TransfersActivity transfers = openFromDrawer(home, R.id.nav_transfers, TransfersActivity.class);
        // Idling lets the toolbar menu be built before the share item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = transfers.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_share));

        shadowOf(transfers).clickMenuItem(R.id.action_share);
        Intent[] chooser = new Intent[1];
        // The share runs off the main thread, so the loop is pumped until the chooser is started.
        TestServer.pumpUntil(() -> (chooser[0] = shadowOf(transfers).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
    }

    @Test
    public void choosingAnotherTeamInSettingsRecoloursTheScreens() {
        HomeActivity home = start(HomeActivity.class, new Intent(context, HomeActivity.class));
        // With no team chosen, the stored team is "app".
        assertEquals("app", AppSettings.getMyTeam(context));
        SettingsActivity settings = openFromDrawer(home, R.id.nav_settings, SettingsActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((AppCompatActivity) settings).getSupportFragmentManager().findFragmentById(R.id.content_section);
        ((ListPreference) fragment.findPreference("myTeam")).setValue("seat");
        shadowOf(Looper.getMainLooper()).idle();

        // Without clearing AppSettings' cache the old team would stay.
        assertEquals(R.drawable.bg_seattle, AppSettings.getTeamBackground(context));
        assertEquals("Seattle Sounders", AppSettings.getTeamName(context));
        TablaGeneralActivity table = openFromDrawer(settings, R.id.nav_liga_tablageneral, TablaGeneralActivity.class);
        TextView navTeam = ((NavigationView) table.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.navigation_team_name);
        // A screen opened afterwards shows the new team in its drawer header.
        assertTrue(navTeam.getText().toString(), navTeam.getText().toString().startsWith("Seattle Sounders"));
    }

    @Test
    public void switchingTheLanguageToSpanishShowsSpanishStrings() {
        // The controller is kept because get() is read again after the language change recreates
        // the screen.
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, new Intent(context, SettingsActivity.class)).setup();
        assertEquals("Settings", subtitle(screen.get()));
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.get().getSupportFragmentManager().findFragmentById(R.id.content_section);
        ((ListPreference) fragment.findPreference("language")).setValue("es");
        shadowOf(Looper.getMainLooper()).idle();

        // The screen is recreated, its entries in the new language.
        SettingsActivity settings = screen.get();
        fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content_section);
        // The settings screen's own entries are shown in Spanish.
        assertEquals("Idioma", fragment.findPreference("language").getTitle().toString());
        HomeActivity home = openFromDrawer(settings, R.id.nav_home, HomeActivity.class);
        assertEquals("Inicio", subtitle(home));
        // With no team chosen, the first Home text is the next-matches heading, now in Spanish.
        assertEquals("Próximos partidos", texts(home, 0).get(0));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer's entries are translated too.
        assertEquals("Transferencias", nav.getMenu().findItem(R.id.nav_transfers).getTitle().toString());
    }
}
