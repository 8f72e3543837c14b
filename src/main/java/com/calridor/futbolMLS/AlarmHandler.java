package com.calridor.futbolMLS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms the app sets: "UPDATE_DB" (CloudMessagingService after a reset, and
 * AppSettings.scheduleDailyAlarm) runs a full update off the main thread and sets the next daily
 * alarm; "SET_ALARM_ACTION" (MatchesActivity.toggleAlarm) posts the match reminder.
 */
public class AlarmHandler extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if ("UPDATE_DB".equals(action)) {
            final PendingResult result = goAsync();
            new Thread() {
                @Override
                public void run() {
                    try {
                        if (AppSettings.waitForNetwork(context))
                            new DatabaseHelper(context).updateData(9);
                    } catch (Exception e) {
                        e.toString();
                    } finally {
                        AppSettings.scheduleDailyAlarm(context);
                        result.finish();
                    }
                }
            }.start();
        } else if ("SET_ALARM_ACTION".equals(action)) {
            String matchInfo = intent.getStringExtra("matchInfo");
            int matchId = intent.getIntExtra("matchID", 0);
            AppSettings.showNotification(context, new Intent(context, MatchesActivity.class), matchId, matchInfo, null, AppSettings.upcomingChannelId);
        }
    }
}
