/*
 * Robolectric tests of DatabaseHelper against data served by TestServer. They cover the first
 * start through SplashscreenActivity, updates started from the drawer button and from the help
 * screen's full reload, a server that is down, forecasts, per-division resets, push updates and
 * the derived queries. setUp only starts the server; most tests then call fill, while the
 * first-start test relies on the database not being ready yet. Each read helper opens a fresh
 * DatabaseHelper, reads one cursor and closes it, so assertions see what was stored.
 */
package com.calridor.futbolMLS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private Context context;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The database is not filled here, so each test decides whether to call fill or start from
        // empty.
        server = TestServer.start(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first run's job, as SplashscreenActivity's thread runs it. */
    private void fill() throws Exception {
        // The tests read the data right after fill returns, so the job has finished by then.
        TestServer.runInBackground(() -> {
            DatabaseHelper helper = new DatabaseHelper(context);
            helper.initialize();
            helper.updateData(9);
        });
    }

    /** One column of one match row, through the cursor the screens read. */
    private String matchValue(int matchId, int division, String column) {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDatabase();
        try (Cursor c = helper.getMatch(matchId, division)) {
            // null when the division has no row for that match, or when the column value is NULL.
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            helper.closeDatabase();
        }
    }

    private boolean hasMessage(String text) {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDatabase();
        try (Cursor c = helper.queryDevMessages()) {
            while (c.moveToNext())
                if (c.getString(c.getColumnIndex("message")).equals(text))
                    return true;
            return false;
        } finally {
            helper.close2();
        }
    }

    @Test
    public void firstStartDownloadsEverythingAndOpensHome() throws Exception {
        // Before the splash screen runs, the database is not ready.
        assertFalse(new DatabaseHelper(context).isDatabaseReady(context));
        TestServer.startProviders();
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The lambda saves the started Intent as it checks it, so next[0] holds the screen the
        // splash opened.
        TestServer.pumpUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new DatabaseHelper(context).isDatabaseReady(context));
        // Both update timestamps are set once the first download completes.
        assertTrue(AppSettings.getUpdateTimestamp(context, 99) > 0);
        assertTrue(AppSettings.getUpdateTimestamp(context, 6) > 0);
        assertEquals("LAFC", matchValue(101, 1, "nameA"));
        assertEquals("Jornada 1 (12/5 - 12/6)", matchValue(101, 1, "jornadaDetails"));
        assertEquals("Kansas City Current", matchValue(612, 6, "nameA"));
        // The updating flag is cleared once the first run finishes.
        assertFalse(AppSettings.isUpdating(context));
    }

    @Test
    public void drawerUpdateButtonShowsAChangedDataFile() throws Exception {
        fill();
        server.edit("Bienvenido a la nueva temporada.", "Mensaje nuevo.");
        // Changes the served goals of match 301 from 2 to 3, so the new score shows the drawer
        // update ran.
        server.edit("\"TVchn\":\"kf\",\"goals_a\":2", "\"TVchn\":\"kf\",\"goals_a\":3");
        Activity breves = Robolectric.buildActivity(BrevesActivity.class).setup().get();

        breves.findViewById(R.id.nav_button_update_db).performClick();
        TestServer.pumpUntil(() -> "3".equals(matchValue(301, 1, "goals_a")));

        // The stored message is the edited text joined to its English part by "[english]".
        assertTrue(hasMessage("Mensaje nuevo. [english] Welcome to the new season."));
        // Waits for the updating flag to clear before the test ends.
        TestServer.pumpUntil(() -> !AppSettings.isUpdating(context));
    }

    @Test
    public void helpFullReloadShowsAChangedDataFileAndKeepsForecasts() throws Exception {
        fill();
        // Ids and votes are paired by index, and -1 ends the list. The forecast of 2 on 302 must
        // survive the full reload.
        new DatabaseHelper(context).saveForecasts(new int[]{302, -1}, new int[]{2, 0}, 1);
        server.edit("\"Jornada 4 (12/19 - 12/20)\"", "\"Jornada 4 (12/19 - 12/21)\"");
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        help.findViewById(R.id.reactualizar_button).performClick();
        TestServer.pumpUntil(() -> "Jornada 4 (12/19 - 12/21)".equals(matchValue(401, 1, "jornadaDetails")));

        assertEquals("2", matchValue(302, 1, "myVote"));
    }

    /** Volley's request threads still running. */
    private static long requestThreads() {
        // Counts live Volley NetworkDispatcher threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void updatesLeaveNoRequestThreadsRunning() throws Exception {
        long before = requestThreads();
        fill();
        fill();
        // Passes only once the count drops back to the baseline taken before the two fills.
        TestServer.pumpUntil(() -> requestThreads() <= before);
    }

    @Test
    public void serverDownKeepsWhatTheAppHad() throws Exception {
        fill();
        // A failed update must leave this timestamp unchanged.
        long before = AppSettings.getUpdateTimestamp(context, 99);
        server.stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = new boolean[1];
        // The listener runs even when the update fails, and that is what ends the wait below.
        AppSettings.setListener(tag -> done[0] = true);

        AppSettings.startUpdate(activity, 9, true, null);
        TestServer.pumpUntil(() -> done[0]);

        assertEquals("LAFC", matchValue(101, 1, "nameA"));
        assertEquals(before, AppSettings.getUpdateTimestamp(context, 99));
        assertFalse(AppSettings.isUpdating(context));
        // Cleared here, since this class's tearDown doesn't clear the listener.
        AppSettings.clearListener();
    }

    @Test
    public void saveForecastsStopsAtTheFirstMinusOne() throws Exception {
        fill();
        // The ids are read up to the -1, so 304, which comes after it, gets no vote.
        new DatabaseHelper(context).saveForecasts(new int[]{302, 303, -1, 304}, new int[]{1, 3, 0, 2}, 1);

        assertEquals("1", matchValue(302, 1, "myVote"));
        assertEquals("3", matchValue(303, 1, "myVote"));
        assertEquals(null, matchValue(304, 1, "myVote"));
        // Vote totals: null means none.
        assertEquals("25", matchValue(302, 1, "local"));
        assertEquals(null, matchValue(303, 1, "local"));
    }

    @Test
    public void resetEmptiesOnlyThatDivisionUntilTheNextUpdate() throws Exception {
        fill();
        DatabaseHelper helper = new DatabaseHelper(context);
        // Division 6 is emptied while division 1 keeps its rows. Tag 9 then empties division 1 as
        // well.
        helper.resetTablesForDivision(6, true);

        assertEquals(null, matchValue(612, 6, "team_a"));
        assertEquals("lafc", matchValue(101, 1, "team_a"));
        helper.resetTablesForDivision(9, true);
        assertEquals(null, matchValue(101, 1, "team_a"));
        // updateAll(6) refills only division 6, so division 1 stays empty until its own update.
        TestServer.runInBackground(() -> new DatabaseHelper(context).updateAll(6));
        assertEquals("fkans", matchValue(612, 6, "team_a"));
        assertEquals(null, matchValue(101, 1, "team_a"));
    }

    @Test
    public void pushResultsUpdateOnlyTheFieldsTheyCarry() throws Exception {
        fill();
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDatabase();
        // Match 302 gets only the fields it carries, so name and TV channel stay as they were.
        // Unknown match 999 is inserted, with its name taken from the team code and statusDateTime
        // defaulting to its dateandtime.
        helper.processMatchUpdates("[{\"match_id\":302,\"goals_a\":1,\"inProgress\":4,\"statusDateTime\":\"2026-12-16 16:31:00\"},"
                + "{\"match_id\":999,\"jornada\":3,\"team_a\":\"toro\",\"team_b\":\"colu\",\"dateandtime\":\"2026-12-17 16:00:00\"}]", 1, false);
        helper.insertMatchEvents("[{\"match_id\":301,\"team\":\"port\",\"person\":\"A\",\"event\":\"G\",\"eventTime\":\"60\"}]", 1);
        // Match 302's inProgress of 4 now counts as in progress for "miami".
        assertTrue(helper.hasMatchesInProgress(1, "miami"));
        helper.close2();

        assertEquals("4", matchValue(302, 1, "inProgress"));
        assertEquals("Inter Miami", matchValue(302, 1, "nameA"));
        assertEquals("ak", matchValue(302, 1, "TVchn"));
        assertEquals("Toronto FC", matchValue(999, 1, "nameA"));
        assertEquals("2026-12-17 16:00:00", matchValue(999, 1, "statusDateTime"));
        helper.openDatabase();
        try (Cursor events = helper.getMatchEvents(301, 1)) {
            assertEquals(1, events.getCount());
        }
        try (Cursor events = helper.getMatchEvents(101, 1)) {
            // Match 101 keeps its 8 events after events are inserted for match 301.
            assertEquals(8, events.getCount());
        }
        helper.close2();
    }

    @Test
    public void derivedQueriesFollowTheData() throws Exception {
        fill();
        DatabaseHelper helper = new DatabaseHelper(context);
        // Expected values come from the served data: round 3 for division 1, -3 for division 4,
        // and an in-game update frequency of 5.
        assertEquals(3, helper.getCurrentJornada(1));
        assertEquals(-3, helper.getCurrentJornada(4));
        assertEquals(5, helper.getInGameUpdateFrequency());
        helper.openDatabase();
        // Match 612 of division 6 ended 1-1 and the penalties decide.
        try (Cursor c = helper.getChampion(6)) {
            assertTrue(c.moveToFirst());
            assertEquals("fkans", c.getString(c.getColumnIndex("teamAbbr")));
        }
        // Asks for 2 upcoming "LIGA" matches. The first is 302, and its tblName is the league's
        // navheader string.
        try (Cursor c = helper.getUpcomingMatches("LIGA", -100, 2)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(302, c.getInt(c.getColumnIndex("match_id")));
            assertEquals(context.getString(R.string.navheader_liga), c.getString(c.getColumnIndex("tblName")));
        }
        // The served data holds 3 unread messages; markMessagesRead brings the count to 0.
        assertEquals(3, helper.getUnreadMessageCount());
        helper.markMessagesRead();
        assertEquals(0, helper.getUnreadMessageCount());
        helper.closeDatabase();
        // The database is closed twice in a row, and the test fails if the second close throws.
        helper.closeDatabase();
        // Read messages stay read after the next full update.
        TestServer.runInBackground(() -> new DatabaseHelper(context).updateData(9));
        helper.openDatabase();
        assertEquals(0, helper.getUnreadMessageCount());
        // A team playing in several divisions is described by its league's row.
        try (Cursor c = helper.getTeamDetails("lafc")) {
            assertTrue(c.moveToFirst());
            // For a team in several divisions, the details come from the division 1 row.
            assertEquals(1, c.getInt(c.getColumnIndex("division")));
        }
        helper.close2();
    }
}
