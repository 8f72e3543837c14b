/*
 * Receives push messages and acts on them in the service. A data message may carry an updateData
 * JSON with match results and events, which are written to the database under a shared updating
 * flag. It may also carry a devMsg command that either resets a division's tables and schedules an
 * UPDATE_DB broadcast to AlarmHandler after a random delay, or shows an information notification.
 * A message with only a notification payload is shown as a notification that opens BrevesActivity.
 * attachBaseContext first applies the stored app language to the service's context.
 */
package com.calridor.futbolMLS;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class CloudMessagingService extends FirebaseMessagingService
{
    @Override
    protected void attachBaseContext(Context newBase)
    {
        try
        {
            // The default Locale is set for the whole process, so later default-locale formatting,
            // such as the ddHHmmss ids below, follows the app's language.
            String language = AppSettings.getLanguage(newBase);

            Locale locale = new Locale(language);
            Locale.setDefault(locale);

            Configuration config = newBase.getResources().getConfiguration();
            config.setLocale(locale);

            // Up to Android 7.0 the resources are updated in place, and the activity resolved from
            // the base context is restarted with an intent for the base's class. Newer versions
            // attach a context created from the new configuration instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)
            {
                newBase.getResources().updateConfiguration(config, newBase.getResources().getDisplayMetrics());

                Activity activity = AppSettings.getActivity(newBase);
                Intent i = new Intent(activity, newBase.getClass());
                newBase.startActivity(i);
                activity.finish();

                super.attachBaseContext(newBase);
            }
            else
            {
                super.attachBaseContext(newBase.createConfigurationContext(config));
            }
        }
        catch (Exception e)
        {
            e.toString();
            // Any exception before super is reached falls back to the unmodified context, so the
            // service is still attached.
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        try
        {
            // Data messages take precedence; the notification payload is read only when the data
            // map is empty.
            if (remoteMessage.getData().size() > 0)
            {
                JSONObject json = null;

                try
                {
                    String updateData = remoteMessage.getData().get("updateData");
                    // A missing or malformed updateData leaves json null, which skips the database
                    // update but still lets devMsg be processed.
                    json = new JSONObject(updateData);
                }
                catch (Exception e)
                {
                }

                try
                {
                    if (json != null)
                    {
                        //UPDATE

                        // handle the data message here
                        boolean bContinue = true;
                        // If another update holds the flag, waits 3 seconds and checks once more;
                        // if it is still busy, this update is dropped, not queued.
                        if (AppSettings.isUpdating(this))
                        {
                            Thread.sleep(3000);
                            if (AppSettings.isUpdating(this))
                            {
                                bContinue = false;
                            }
                        }

                        if (bContinue)
                        {
                            DatabaseHelper helper = new DatabaseHelper(this);
                            try
                            {
                                // The flag is raised inside the try and cleared in finally, so a
                                // failed update does not leave it set; the helper is closed there
                                // too.
                                AppSettings.setFlagUpdating(this, true);

                                helper.openDatabase();

                                boolean bResults = json.getBoolean("B_RES");
                                // Both B_RES and B_MTCHEV must be true for anything to be written;
                                // a missing key throws a JSONException into the catch below.
                                if (bResults)
                                {
                                    boolean bMatches = json.getBoolean("B_MTCHEV");
                                    if (bMatches)
                                    {
                                        // Results and events each have their own try, so a bad
                                        // results string does not block the events.
                                        try
                                        {
                                            String results = json.getString("RESULTS");
                                            if (!results.equalsIgnoreCase(""))
                                            {
                                                helper.processMatchUpdates(results, 1, false);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.toString();
                                        }

                                        try
                                        {
                                            String matchEvents = json.getString("MATCHEVENTS");
                                            if (!matchEvents.equalsIgnoreCase(""))
                                            {
                                                helper.insertMatchEvents(matchEvents, 1);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.toString();
                                        }

                                        // Tell the registered listener that there is new data
                                        if (AppSettings.listener != null)
                                        {
                                            // Called whenever both flags are true, even if either
                                            // write step failed.
                                            AppSettings.listener.onDataUpdated(1);
                                        }
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.toString();
                            }
                            finally
                            {
                                AppSettings.setFlagUpdating(this, false);
                                helper.close2();
                            }
                        }
                    }

                    String devMsg = remoteMessage.getData().get("devMsg");
                    // A missing devMsg key returns null, which throws here and is caught below,
                    // ending the handling of this message.
                    if (!devMsg.equalsIgnoreCase(""))
                    {
                        int division = -1;

                        // Order matters: "ReactualizarLiga" is a prefix of
                        // "ReactualizarLigaFemenil", so the Femenil check must come first. For
                        // "ReactualizarLigaFemenil" the chain yields 6; with the two checks
                        // swapped it would yield 1. NewSeason yields -1, so it neither resets
                        // tables nor notifies.
                        if (devMsg.contains("NewSeason"))
                        {
                            division = -1;
                        }
                        else if (devMsg.contains("ReactualizarAll"))
                        {
                            division = 9;
                        }
                        else if (devMsg.contains("ReactualizarLigaFemenil"))
                        {
                            division = 6;
                        }
                        else if (devMsg.contains("ReactualizarLiga"))
                        {
                            division = 1;
                        }
                        else if (devMsg.contains("ReactualizarCopa"))
                        {
                            division = 3;
                        }
                        else if (devMsg.contains("ReactualizarAscenso"))
                        {
                            division = 2;
                        }
                        else
                        {
                            // Any other text shows the matchesInfo value as a notification. The id
                            // is the current day and time as ddHHmmss; for example, the 31st at
                            // 23:59:59 gives 31235959, well under the int maximum. Notifications
                            // in different seconds get different ids, while two in the same second
                            // share one.
                            AppSettings.showNotification(this, null, Integer.parseInt(new SimpleDateFormat("ddHHmmss").format(new Date())), remoteMessage.getData().get("matchesInfo"), "", AppSettings.leagueInfoChannelId);
                            division = -1;
                        }

                        if (division != -1)
                        {
                            DatabaseHelper helper = new DatabaseHelper(this);
                            try
                            {
                                helper.openDatabase();
                                // Clears the division's tables before scheduling the update that
                                // refills them.
                                helper.resetTablesForDivision(division, true);

                                Intent intent = new Intent(this, AlarmHandler.class).setAction("UPDATE_DB");
                                intent.setData(Uri.parse("tracker://2498"));
                                // FLAG_CANCEL_CURRENT cancels a pending broadcast with the same
                                // request code, action and data, so a later reset replaces an
                                // alarm that has not fired rather than adding a second one.
                                PendingIntent alarmIntent = PendingIntent.getBroadcast(this, AppSettings.adsCount, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                // random delay of up to 30 minutes
                                long triggerTime = new Random().nextInt(30 * 60000 + 1);

                                // nextInt's bound is exclusive, so triggerTime lies between 0 and
                                // 1,800,000 ms and is added to the wall clock for an RTC_WAKEUP
                                // alarm. API 18 and below use set; 19 to 22 use setExact for exact
                                // timing; 23 and up use setExactAndAllowWhileIdle so it can also
                                // fire in Doze idle.
                                AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                                if (Build.VERSION.SDK_INT <= 18)
                                {
                                    alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerTime, alarmIntent);
                                }
                                else if (Build.VERSION.SDK_INT <= 22)
                                {
                                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerTime, alarmIntent);
                                }
                                else
                                {
                                    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerTime, alarmIntent);
                                }
                            }
                            catch (Exception e)
                            {
                                e.toString();
                            }
                            finally
                            {
                                helper.close2();
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.toString();
                }
            }
            else if (remoteMessage.getNotification() != null)
            {
                // Tapping the notification opens BrevesActivity. The body is split by language as
                // in BrevesActivity, so "Hola [english] Hi" becomes "Hola" in Spanish.
                Intent intent = new Intent(this, BrevesActivity.class);
                String message = remoteMessage.getNotification().getBody();

                String localizedMessage = message.replaceFirst(AppSettings.getLanguage(this).equalsIgnoreCase("es") ? "\\s\\[english][\\s\\S]*" : "[\\s\\S]*\\[english]", "");

                // The localized text is passed for both text arguments, and the id uses the same
                // ddHHmmss scheme.
                AppSettings.showNotification(this, intent, Integer.parseInt(new SimpleDateFormat("ddHHmmss").format(new Date())), localizedMessage, localizedMessage, AppSettings.leagueInfoChannelId);
            }
        }
        catch (Exception e)
        {
            // Any other failure, such as a null body, is discarded, so message handling never
            // throws.
            e.toString();
        }
    }
}
