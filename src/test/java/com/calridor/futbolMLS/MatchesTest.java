/*
 * Robolectric tests that drive the matches, forecasts and messages screens and the drawer's
 * outward entries against data served by TestServer. Each test starts from cleared AppSettings
 * statics, a freshly started server and one database update, then builds a screen through its
 * whole lifecycle. From there it taps views by id and reads back rows, headers, dialog texts,
 * scheduled alarms or started intents. The private helpers walk the view tree, and most of them
 * depend on match rows carrying the match id as their view id. Some tests edit the served text and
 * run the update again before building a screen, so the screen shows the changed data.
 */
package com.calridor.futbolMLS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

/** Matches, forecasts, messages and the drawer entries that leave the app, on the update server's data. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    /**
     * The Robolectric application, shared by every helper that builds intents or its own
     * DatabaseHelper.
     */
    private Context context;
    /**
     * Started in setUp and stopped in tearDown; some tests edit what it serves and then update
     * again.
     */
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clearing these statics first keeps a team or division chosen in one test from carrying
        // into the next.
        AppSettings.teamCode = null;
        AppSettings.teamName = null;
        AppSettings.navDivision = -1;
        AppSettings.nationalTeamMode = false;
        TestServer.startProviders();
        server = TestServer.start(context);
        // The update finishes before any screen is built, so every test reads data already stored;
        // the argument 9 is passed as it stands.
        TestServer.runInBackground(() -> new DatabaseHelper(context).updateData(9));
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so a server is never left running into the
        // next setUp.
        server.stop();
    }

    private MatchesActivity matches(int division) {
        // setup() runs create, start and resume, so the returned screen has already drawn its
        // first round.
        return Robolectric.buildActivity(MatchesActivity.class, new Intent(context, MatchesActivity.class).putExtra("division", division)).setup().get();
    }

    /** Ids of the match rows on screen, in order. */
    private List<Integer> rows(Activity screen) {
        List<Integer> ids = new ArrayList<>();
        // The first child of the content section is taken as the match list; a row's view id is
        // its match id, so 301 stands for match 301.
        ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.content_section)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.match_hometeam_img) != null) ids.add(list.getChildAt(i).getId());
        return ids;
    }

    private String header(Activity screen) {
        return ((TextView) screen.findViewById(R.id.menuSelect_txt)).getText().toString();
    }

    /** Texts of the visible TextViews under the view, in order. */
    private static List<String> texts(View view, List<String> out) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts inside
        // collapsed parts are never collected.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Subclasses of TextView, such as buttons, are collected too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** Taps the entry with this title in the menu dialog on screen (the round picker or its team submenu). */
    private void pick(String title) {
        // The latest dialog is the one on top, so after "By team >" opens its submenu the next
        // call searches the submenu, not the round picker.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                shadowOf(list).performItemClick(i);
                // Idling the main looper lets the screen redraw after the click before the test
                // reads its rows.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // A title not in the list fails the test and names the entry that was sought.
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void roundsArrowsAndPicker() {
        MatchesActivity screen = matches(1);
        // The first round with a match not finished is shown.
        assertTrue(header(screen), header(screen).startsWith("Wk 3 ("));
        // Round 3 in its on-screen order; 305 is the rescheduled match that also shows up in round
        // 4.
        assertEquals(List.of(301, 302, 303, 304, 305), rows(screen));
        screen.findViewById(R.id.select_next).performClick();
        // Round 4 holds its own matches 401 and 402, with the moved 305 listed between them.
        assertEquals(List.of(401, 305, 402), rows(screen));

        screen.findViewById(R.id.menuSelect_RL).performClick();
        pick("MLS Cup");
        assertEquals("MLS Cup", header(screen));
        assertEquals(List.of(612), rows(screen));
        // Past the last round the arrows wrap to the first, and back.
        screen.findViewById(R.id.select_next).performClick();
        // One step past the cup shows round 1, whose rows come as 102, 101, 104, 103 rather than
        // in id order.
        assertEquals(List.of(102, 101, 104, 103), rows(screen));
        screen.findViewById(R.id.select_previous).performClick();
        assertEquals(List.of(612), rows(screen));

        screen.findViewById(R.id.menuSelect_RL).performClick();
        pick("By team >");
        pick("LAFC");
        assertEquals("LAFC", header(screen));
        // A team's list gathers its matches across rounds: one each from rounds 1, 3 and 4 and the
        // cup final 612.
        assertEquals(List.of(101, 301, 401, 612), rows(screen));
        // From a team's list either arrow returns to the last round shown.
        screen.findViewById(R.id.select_previous).performClick();
        // The previous arrow goes back to the cup, the round shown before the team was picked, not
        // to the round before it.
        assertEquals(List.of(612), rows(screen));
    }

    @Test
    public void aRescheduledMatchShowsInTheRoundOfItsNewDateUnderItsOwnRound() {
        MatchesActivity screen = matches(1);
        // Match 305 of round 3 was moved into round 4's days.
        String moved = ((TextView) screen.findViewById(305).findViewById(R.id.match_datetime_or_results)).getText().toString();
        assertTrue(moved, moved.startsWith(context.getString(R.string.reprogrammedTo) + " "));
        screen.findViewById(R.id.select_next).performClick();
        assertTrue(header(screen), header(screen).startsWith("Wk 4 ("));
        // Under round 4 the moved match is labelled with its own round, while 401, native to round
        // 4, has an empty label.
        assertEquals("Week 3", ((TextView) screen.findViewById(305).findViewById(R.id.match_progress)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(401).findViewById(R.id.match_progress)).getText().toString());
    }

    @Test
    public void resumingOverAMissingDatabaseRebuildsItApartFromTheScreensHelper() throws Exception {
        ActivityController<MatchesActivity> controller = Robolectric.buildActivity(MatchesActivity.class,
                new Intent(context, MatchesActivity.class).putExtra("division", 1)).setup().pause();
        // Deleting the file by the name the app uses means the next resume finds no database and
        // has to rebuild it.
        context.deleteDatabase("futbol.db");
        // The rebuild's download is delivered through the main looper, so it waits here while the
        // screen's own helper is in use.
        controller.resume();
        // Reflection puts a helper the test holds into the private field, standing for the
        // screen's own helper that is in use during the rebuild.
        Field field = MatchesActivity.class.getDeclaredField("database");
        field.setAccessible(true);
        DatabaseHelper inUse = new DatabaseHelper(context);
        field.set(controller.get(), inUse);
        // Pumps until the latest dialog, the one shown for the rebuild, is no longer showing.
        TestServer.pumpUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // assertSame checks that the rebuild left the screen's field holding the very same helper
        // object.
        assertSame(inUse, field.get(controller.get()));
        // A second pause and resume reloads from the rebuilt database, which again opens on round
        // 3.
        controller.pause().resume();
        assertEquals(List.of(301, 302, 303, 304, 305), rows(controller.get()));
    }

    @Test
    public void womensLeagueShowsItsCurrentRound() {
        MatchesActivity screen = matches(6);
        assertEquals(context.getString(R.string.activity_matches_femenil), screen.getSupportActionBar().getSubtitle().toString());
        // Division 6 opens on its own current round, with matches 613 and 614.
        assertEquals(List.of(613, 614), rows(screen));
        screen.findViewById(R.id.select_previous).performClick();
        assertEquals("Final", header(screen));
        // The final was decided on penalties.
        assertEquals("1 (5) - (4) 1", ((TextView) screen.findViewById(612).findViewById(R.id.match_datetime_or_results)).getText().toString());
    }

    @Test
    public void tappingAMatchShowsItsStatsEventsAndLineups() {
        MatchesActivity screen = matches(1);
        screen.findViewById(R.id.select_previous).performClick();
        // Two steps back from round 3 reach round 1, where match 101 is.
        screen.findViewById(R.id.select_previous).performClick();
        screen.findViewById(101).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("3 - 1", ((TextView) dialog.findViewById(R.id.match_results)).getText().toString());
        // These are the home side's fields: 15 and 58%.
        assertEquals("15", ((TextView) dialog.findViewById(R.id.tiros_a)).getText().toString());
        assertEquals("58%", ((TextView) dialog.findViewById(R.id.posesion_a)).getText().toString());
        // Events alternate a minute and a name. A penalty goal has " (penalty) " appended,
        // trailing space included, and both events at 60' are kept.
        assertEquals(List.of("12'", "Joel Dunn", "30'", "Victor Cruz", "41'", "Kevin Keller", "55'", "Xavi Lozano (penalty) ",
                "60'", "Victor Cruz", "60'", "Zane Acosta", "78'", "Joel Dunn"), texts(dialog.findViewById(R.id.match_events), new ArrayList<>()));
        List<String> lineup = texts(dialog.findViewById(R.id.match_lineup), new ArrayList<>());
        // The lineup opens with an empty text and then each side's manager, marked " (Mgr)".
        assertEquals(List.of("", "Elias Alvarez (Mgr)", "Felix Hale (Mgr)"), lineup.subList(0, 3));
        // Each side's reserves start with an empty text followed by two names.
        assertEquals(List.of("", "Leo Reyes", "Yago Salas", "", "Mateo Zamora", "Zane Acosta"), texts(dialog.findViewById(R.id.match_reserves), new ArrayList<>()));
        assertEquals("Adrian Castro (referee)", texts(dialog.findViewById(R.id.match_referees), new ArrayList<>()).get(0));

        // While a match is played only goals and red cards are listed, not its yellow card.
        dialog.dismiss();
        screen.findViewById(R.id.select_next).performClick();
        // Two steps forward from round 1 return to round 3, where match 301 is in play.
        screen.findViewById(R.id.select_next).performClick();
        screen.findViewById(301).performClick();
        assertEquals(List.of("8'", "Joel Dunn", "27'", "Hector Vega", "49'", "Kevin Keller"),
                texts(ShadowDialog.getLatestDialog().findViewById(R.id.match_events), new ArrayList<>()));
    }

    private boolean alarmSet() {
        // A separate helper is opened and closed in finally, so the check closes its connection
        // even when isAlarmSet throws.
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            return helper.isAlarmSet(401, 1);
        } finally {
            helper.closeDatabase();
        }
    }

    @Test
    public void alarmIconSetsAndClearsAReminderHalfAnHourBeforeKickoff() throws Exception {
        // The icon shows only until 30 minutes before kickoff: keep match 401 three days ahead.
        ZonedDateTime start = ZonedDateTime.now(ZoneId.of("America/Los_Angeles")).plusDays(3).withHour(19).withMinute(30).withSecond(0).withNano(0);
        // LocalDateTime.toString drops zero seconds, printing only hours and minutes, so ":00" is
        // appended after the T is turned into a space.
        server.edit("2026-12-19 19:30:00", start.toLocalDateTime().toString().replace('T', ' ') + ":00");
        // The update is run again so the database holds the new kickoff before the screen reads
        // it.
        TestServer.runInBackground(() -> new DatabaseHelper(context).updateData(9));
        MatchesActivity screen = matches(1);
        screen.findViewById(R.id.select_next).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Counting before the tap means alarms scheduled for other reasons do not affect the
        // check.
        int before = alarms.getScheduledAlarms().size();
        // The alarm icon of match 401 carries the id 1401.
        screen.findViewById(1401).performClick();

        assertTrue(alarmSet());
        assertEquals(before + 1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Only alarms whose PendingIntent carries SET_ALARM_ACTION are considered; if several do,
        // the last one wins.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            if (a.operation != null && "SET_ALARM_ACTION".equals(shadowOf(a.operation).getSavedIntent().getAction())) alarm = a;
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmHandler.class.getName(), intent.getComponent().getClassName());
        assertEquals(401, intent.getIntExtra("matchID", 0));
        assertTrue(intent.getStringExtra("matchInfo"), intent.getStringExtra("matchInfo").contains("Seattle Sounders VS LAFC"));
        // 30 × 60000 = 1,800,000 ms, half an hour before kickoff, with 5 s of slack for the time
        // that passes while the test runs.
        assertEquals(start.toInstant().toEpochMilli() - 30 * 60000, alarm.getTriggerAtMs(), 5000);

        // A second tap on the same icon clears both the stored flag and the scheduled alarm.
        screen.findViewById(1401).performClick();
        assertFalse(alarmSet());
        assertEquals(before, alarms.getScheduledAlarms().size());
    }

    @Test
    public void videoButtonOpensTheMatchVideoOnYouTube() {
        MatchesActivity screen = matches(1);
        screen.findViewById(R.id.select_previous).performClick();
        screen.findViewById(R.id.select_previous).performClick();
        // Match 101 is in round 1, two steps back from the opening round.
        screen.findViewById(101).findViewById(R.id.video_button).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The started intent carries a vnd.youtube URI with the match's video id, not a web link.
        assertEquals(Uri.parse("vnd.youtube:dQw4w9WgXcQ"), video.getData());
        // With two channels, English users get the second one.
        View row = screen.findViewById(102);
        // The row shows which channel its video comes from.
        assertEquals("/MLS", ((TextView) row.findViewById(R.id.youtube_channel)).getText().toString());
        row.findViewById(R.id.video_button).performClick();
        assertEquals(Uri.parse("vnd.youtube:kJiHgFeDcBa"), shadowOf(screen).getNextStartedActivity().getData());
    }

    /** The forecast row of a match: a vertical LinearLayout with the match id (other views reuse low ids). */
    private static ViewGroup forecastRow(View view, int matchId) {
        // Both the type and the id must match, so another kind of view that reuses the same small
        // number is passed over. The search is depth-first and returns the first hit.
        if (view instanceof LinearLayout && view.getId() == matchId) return (ViewGroup) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = forecastRow(((ViewGroup) view).getChildAt(i), matchId);
                if (found != null) return found;
            }
        // Returns null when no row is found, and the calling assertion then fails on the null.
        return null;
    }

    private static Spinner spinner(ViewGroup row) {
        // The last child of a row is a group whose second child, at index 1, is the spinner.
        return (Spinner) ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(1);
    }

    @Test
    public void sentForecastsShowLockedAfterReload() {
        ForecastsActivity screen = Robolectric.buildActivity(ForecastsActivity.class, new Intent(context, ForecastsActivity.class)).setup().get();
        View content = screen.findViewById(R.id.content_section);
        ((Spinner) screen.findViewById(2302)).setSelection(1);
        ((Spinner) screen.findViewById(2303)).setSelection(3);
        TextView send = null;
        // The send control is found by its label among the touchable views.
        for (View v : content.getTouchables())
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(context.getString(R.string.sendForecasts))) send = (TextView) v;
        send.performClick();

        // After sending, the rows are rebuilt from stored data. A sent forecast's spinner is
        // disabled but keeps its choice.
        Spinner home = spinner(forecastRow(content, 302));
        assertFalse(home.isEnabled());
        assertEquals("Home win", home.getSelectedItem().toString());
        assertFalse(spinner(forecastRow(content, 303)).isEnabled());
        assertEquals("Away win", spinner(forecastRow(content, 303)).getSelectedItem().toString());
        // "-" is no forecast: that match stays open.
        assertTrue(spinner(forecastRow(content, 304)).isEnabled());
        assertNotNull(screen.findViewById(2304));
    }

    @Test
    public void aMatchWithoutVoteTotalsShowsNoneOfThePreviousMatchsFigures() throws Exception {
        // Match 304's totals are there, all three zero.
        server.edit("18:39:00\",\"TVchn\":\"\",\"goals_a\":0,\"goals_b\":0,\"inProgress\":0}", "18:39:00\",\"TVchn\":\"\",\"goals_a\":0,\"goals_b\":0,\"inProgress\":0,\"local\":0,\"draw\":0,\"visita\":0}");
        TestServer.runInBackground(() -> new DatabaseHelper(context).updateData(9));
        ForecastsActivity screen = Robolectric.buildActivity(ForecastsActivity.class, new Intent(context, ForecastsActivity.class)).setup().get();
        View content = screen.findViewById(R.id.content_section);
        List<String> withVotes = texts(forecastRow(content, 302), new ArrayList<>());
        // 40 votes in all: 62.5% is 25 of them, 15.0% is 6 and 22.5% is 9, and 25 + 6 + 9 = 40.
        assertEquals(List.of("VS", "62.5%", "15.0%", "22.5%", "Total votes: 40"), withVotes.subList(0, 5));
        List<String> without = texts(forecastRow(content, 303), new ArrayList<>());
        // Match 303 has no totals. It shows zeros rather than the figures carried over from 302,
        // the row built before it.
        assertEquals(List.of("VS", "0%", "0%", "0%", "Total votes: 0"), without.subList(0, 5));
        List<String> zeroVotes = texts(forecastRow(content, 304), new ArrayList<>());
        // Totals that are present but all zero give the same display as missing ones.
        assertEquals(List.of("VS", "0%", "0%", "0%", "Total votes: 0"), zeroVotes.subList(0, 5));
    }

    private List<String> breves(Activity screen, int id) {
        List<String> out = new ArrayList<>();
        ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.content_section)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // A TextView gives its text, and any other view gives "true" or "false" for whether it
            // is visible; a row without that id fails on the null.
            out.add(v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v.getVisibility() == View.VISIBLE));
        }
        return out;
    }

    private int unread() {
        // Like alarmSet, a helper is opened for this one read and closed in finally.
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            return helper.getUnreadMessageCount();
        } finally {
            helper.closeDatabase();
        }
    }

    @Test
    public void messagesShowTheLanguagesHalfAndAreMarkedReadOnceShown() {
        // All three messages from the update start out unread.
        assertEquals(3, unread());
        Activity english = Robolectric.buildActivity(BrevesActivity.class).setup().get();
        // The English texts each begin with a space.
        assertEquals(List.of(" Schedule change: Salt Lake vs Vancouver moves to Thursday.", " Forecasts for round 3 are open.",
                " Welcome to the new season."), breves(english, R.id.breve_details));
        assertEquals(List.of("true", "true", "true"), breves(english, R.id.breves_newIndicator));
        // Building the screen is enough to mark every message as read.
        assertEquals(0, unread());

        // commit writes at once, so the next screen reads Spanish.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language", "es").commit();
        Activity spanish = Robolectric.buildActivity(BrevesActivity.class).setup().get();
        assertEquals("Bienvenido a la nueva temporada.", breves(spanish, R.id.breve_details).get(2));
        // Already read, so no new indicator shows this time.
        assertEquals(List.of("false", "false", "false"), breves(spanish, R.id.breves_newIndicator));
    }

    @Test
    public void drawerOpensTheStoreAndTellsWhenNoRewardedAdIsReady() {
        MatchesActivity screen = matches(1);
        Menu drawer = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        // The new-version entry opens the Play Store app, with the app's package as the id query
        // parameter.
        drawer.performIdentifierAction(R.id.nav_new_version, 0);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("com.calridor.futbolMLS", store.getData().getQueryParameter("id"));

        drawer.performIdentifierAction(R.id.nav_rewarded_ad, 0);
        // With no rewarded ad loaded, a toast shows the problem_sharingView text and nothing is
        // started.
        assertEquals(context.getString(R.string.problem_sharingView), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareWritesAJpegAndOffersItThroughTheFileProvider() throws Exception {
        MatchesActivity screen = matches(1);
        // Idling first lets the options menu be built, so the share item exists when it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for.
        TestServer.pumpUntil(() -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps an ACTION_SEND whose stream is a content URI from the app's
        // FileProvider.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.calridor.futbolMLS.provider", uri.getAuthority());
        // The file is looked up in the cache's images folder by the URI's last path segment.
        File image = new File(new File(context.getCacheDir(), "images"), uri.getLastPathSegment());
        byte[] head = Arrays.copyOf(Files.readAllBytes(image.toPath()), 2);
        assertTrue(image.getName().endsWith(".jpeg"));
        // FF D8 is the start-of-image marker that begins every JPEG file.
        assertEquals(List.of((byte) 0xFF, (byte) 0xD8), List.of(head[0], head[1]));
    }
}
