/*
 * Robolectric tests for the background paths: push messages handled by CloudMessagingService,
 * alarms handled by AlarmHandler, and the scheduled periodic update. setUp starts a TestServer and
 * fills the database with initialize and updateData(9), so every test starts with served data in
 * place. Each read helper opens its own DatabaseHelper, reads one cursor and closes it again.
 * Posted notifications and PendingIntents are checked through Robolectric shadows. Tests whose
 * work goes through the network wait with TestServer.pumpUntil instead of asserting right away.
 */
package com.calridor.futbolMLS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;


import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Push messages, alarms and the periodic worker, each delivered as Android or Firebase would. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Text of match 302 as served. Tests pass it to server.edit with goals_a changed, so that the
     * next download brings a new score.
     */
    private static final String MATCH_302 = "\"team_b\":\"atla\",\"dateandtime\":\"2026-12-16 16:30:00\",\"TVchn\":\"ak\",\"goals_a\":0";
    private Context context;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = TestServer.start(context);
        // Fills the database the way a first full update does. The tests read this data as their
        // starting state.
        TestServer.runInBackground(() -> {
            DatabaseHelper helper = new DatabaseHelper(context);
            helper.initialize();
            helper.updateData(9);
        });
    }

    @After
    public void tearDown() {
        // The listener lives in the static AppSettings, so it is cleared here to keep one test's
        // lambda from running in the next.
        AppSettings.setListener(null);
        server.stop();
    }

    private CloudMessagingService deliver(RemoteMessage message) {
        // create() runs the service's onCreate before the message is handed to onMessageReceived,
        // as the system would.
        CloudMessagingService service = Robolectric.buildService(CloudMessagingService.class).create().get();
        service.onMessageReceived(message);
        return service;
    }

    private RemoteMessage data(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("123@fcm.googleapis.com");
        // Arguments are read as key/value pairs; an odd count makes keysAndValues[i + 1] throw.
        for (int i = 0; i < keysAndValues.length; i += 2)
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        return builder.build();
    }

    private String goals(int matchId, int division) {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDatabase();
        try (Cursor c = helper.getMatch(matchId, division)) {
            // Returns goals as "a-b", for example "2-1", or null when the division has no row for
            // that match.
            return c.moveToFirst() ? c.getString(c.getColumnIndex("goals_a")) + "-" + c.getString(c.getColumnIndex("goals_b")) : null;
        } finally {
            helper.closeDatabase();
        }
    }

    private int rounds(int division) {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDatabase();
        try (Cursor c = helper.getJornadas(division)) {
            // Number of round rows in the division; 0 after a reset.
            return c.getCount();
        } finally {
            helper.closeDatabase();
        }
    }

    private String events(int matchId) {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDatabase();
        StringBuilder sb = new StringBuilder();
        try (Cursor c = helper.getMatchEvents(matchId, 1)) {
            while (c.moveToNext())
                sb.append(c.getString(c.getColumnIndex("person"))).append(';');
            return sb.toString();
        } finally {
            helper.closeDatabase();
        }
    }

    private static List<Notification> notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent savedIntent(PendingIntent pendingIntent) {
        // The shadow exposes the Intent wrapped in the PendingIntent, so its action and target
        // class can be checked.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    @Test
    public void resultsAndEventsMessageUpdatesDatabaseAndTellsListener() throws Exception {
        // An array so the lambda can write to it. It stays 0 if the listener is never called.
        int[] told = {0};
        AppSettings.setListener(tag -> told[0] = tag);
        // Both flags are true, so the results for 302 and 303 and one event for 302 should all be
        // applied.
        JSONObject update = new JSONObject().put("B_RES", true).put("B_MTCHEV", true)
                .put("RESULTS", "[{\"match_id\":302,\"goals_a\":2,\"goals_b\":1,\"inProgress\":1},{\"match_id\":303,\"goals_a\":0,\"goals_b\":3,\"inProgress\":1}]")
                .put("MATCHEVENTS", "[{\"match_id\":302,\"team\":\"miami\",\"person\":\"Ana Vidal\",\"event\":\"G\",\"eventTime\":\"10\"}]");

        deliver(data("updateData", update.toString()));

        assertEquals("2-1", goals(302, 1));
        assertEquals("0-3", goals(303, 1));
        assertEquals("Ana Vidal;", events(302));
        // The listener is told 1, the division of the updated matches.
        assertEquals(1, told[0]);
    }

    @Test
    public void resultsWithoutMatchEventsFlagAreNotApplied() throws Exception {
        int[] told = {0};
        AppSettings.setListener(tag -> told[0] = tag);
        // B_RES is set but B_MTCHEV is false: the results stay unapplied and the listener is never
        // called.
        JSONObject update = new JSONObject().put("B_RES", true).put("B_MTCHEV", false)
                .put("RESULTS", "[{\"match_id\":302,\"goals_a\":2,\"goals_b\":1}]").put("MATCHEVENTS", "");

        deliver(data("updateData", update.toString()));

        // 0-0 is the score from the data loaded in setUp.
        assertEquals("0-0", goals(302, 1));
        assertEquals(0, told[0]);
    }

    @Test
    public void resetMessageEmptiesDivisionAndSchedulesUpdateAlarm() {
        // Checks that rounds exist first, so the 0 afterwards shows the reset removed them.
        assertTrue(rounds(1) > 0);
        CloudMessagingService service = deliver(data("devMsg", "ReactualizarLiga"));

        assertEquals(0, rounds(1));
        // Division 6 keeps its rounds, so the reset touched only the league.
        assertTrue(rounds(6) > 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        Intent intent = savedIntent(alarm.operation);
        assertEquals("UPDATE_DB", intent.getAction());
        assertEquals(AlarmHandler.class.getName(), intent.getComponent().getClassName());
        // The update alarm must fire within 30 minutes of now.
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 30 * 60000);
    }

    @Test
    public void womenLeagueResetLeavesLeagueAlone() {
        deliver(data("devMsg", "ReactualizarLigaFemenil"));

        assertEquals(0, rounds(6));
        assertTrue(rounds(1) > 0);
    }

    @Test
    public void otherDeveloperMessagePostsLeagueInfoNotification() {
        deliver(data("devMsg", "Aviso", "matchesInfo", "Hoy juega LAFC"));

        List<Notification> posted = notifications();
        // Exactly one notification, with the matchesInfo text as its body, on the league-info
        // channel.
        assertEquals(1, posted.size());
        assertEquals("Hoy juega LAFC", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getString(R.string.notif_ID_leagueInfo), posted.get(0).getChannelId());
    }

    @Test
    public void notificationMessageOpensBrevesInUsersLanguage() {
        Bundle bundle = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as a notification message. The body holds both
        // texts around "[english]", and the test expects the part after the marker, trimmed.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "Nuevo mensaje [english] New message");
        RemoteMessage message = new RemoteMessage(bundle);

        deliver(message);

        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("New message", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim());
        assertEquals(BrevesActivity.class.getName(), savedIntent(posted.get(0).contentIntent).getComponent().getClassName());
    }

    @Test
    public void dailyAlarmUpdatesDatabaseAndRearms() throws Exception {
        // The server now serves 5 goals for match 302, so only a completed update can make the
        // score 5-0.
        server.edit(MATCH_302, MATCH_302.replace("\"goals_a\":0", "\"goals_a\":5"));
        AppSettings.scheduleDailyAlarm(context);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals("UPDATE_DB", savedIntent(alarm.operation).getAction());

        // Firing the alarm starts the update, which finishes later, so the checks below wait with
        // pumpUntil.
        alarms.fireAlarm(alarm);

        TestServer.pumpUntil(() -> "5-0".equals(goals(302, 1)));
        // Exactly one alarm must be scheduled again, and it must be more than 23 hours away, which
        // means the next day.
        TestServer.pumpUntil(() -> alarms.getScheduledAlarms().size() == 1);
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals("UPDATE_DB", savedIntent(next.operation).getAction());
        assertTrue(next.triggerAtTime > System.currentTimeMillis() + 23 * 3600000L);
    }

    @Test
    public void dailyAlarmRearmsWhenUpdateFails() throws Exception {
        // With the server down the update fails. The alarm must still be rescheduled, and the
        // score stays at its 0-0.
        server.stop();
        AppSettings.scheduleDailyAlarm(context);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());

        TestServer.pumpUntil(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals("0-0", goals(302, 1));
    }

    @Test
    public void matchAlarmPostsReminderOpeningMatches() {
        // As MatchesActivity.toggleAlarm sets it.
        Intent intent = new Intent(context, AlarmHandler.class).setAction("SET_ALARM_ACTION")
                .putExtra("matchInfo", "04:30 PM - Inter Miami VS Atlanta United (MLS)")
                .putExtra("matchID", 302).setData(Uri.parse("tracker://302"));
        // Request code 302 matches matchID, and the reminder is looked up later by notification id
        // 302.
        PendingIntent pending = PendingIntent.getBroadcast(context, 302, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Set for one minute ahead; fireAlarm runs it at once, without waiting.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, pending);
        ShadowAlarmManager alarms = shadowOf(alarmManager);

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs the work queued on the main looper so the reminder has been posted before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Notification reminder = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(302);
        assertNotNull(reminder);
        assertEquals("04:30 PM - Inter Miami VS Atlanta United (MLS)", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getString(R.string.notif_ID_upcomingMatches), reminder.getChannelId());
        // Tapping the reminder opens MatchesActivity.
        assertEquals(MatchesActivity.class.getName(), savedIntent(reminder.contentIntent).getComponent().getClassName());
    }

    @Test
    public void scheduledWorkerUpdatesDatabase() throws Exception {
        server.edit(MATCH_302, MATCH_302.replace("\"goals_a\":0", "\"goals_a\":7"));

        // The providers are started before the periodic update is scheduled. The test passes only
        // once the worker has stored 7-0.
        TestServer.startProviders();
        AppSettings.scheduleAutoUpdates(context);

        TestServer.pumpUntil(() -> "7-0".equals(goals(302, 1)));
    }
}
