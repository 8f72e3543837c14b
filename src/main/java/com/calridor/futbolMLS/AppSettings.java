package com.calridor.futbolMLS;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The class-wide suppression covers lookups whose results are used directly, so callers' layouts
 * must contain the view ids these helpers look up (nav_view, drawer_layout, theads_layout,
 * ad_bottomBorder).
 */
@SuppressWarnings("ConstantConditions")
public class AppSettings {
	/**
	 * Fallback returned by getUpdateUrl while no "updateURL" preference has been stored.
	 */
	public static String websiteUrl = "https://www.scores.example/";
	/**
	 * defaultTeam "app" is the code for no team chosen: getMyTeam returns it when "myTeam" is
	 * unset, fillNavHeader hides the season lines for it, and the resource lookups map it to
	 * app-wide visuals. teamCode, teamName and updateUrl are lazy caches that are filled on first
	 * read and not re-read from storage while they are non-null.
	 */
	public static String defaultTeam = "app", teamCode, teamName, updateUrl, language;
	/**
	 * delayUpdate makes runUpdate wait one second and then skip the update if it is still set.
	 * nationalTeamMode is set by onNavigationItemSelected just before the matching screen starts.
	 * debugBuild switches the rewarded ad unit, the reward length and StrictMode logging.
	 */
	public static boolean delayUpdate, nationalTeamMode, featureFlag, debugBuild;
	/**
	 * refreshMinutes is loaded once from the database by getRefreshMinutes. pendingCount is
	 * refreshed by getPendingCount and capped at 30 by setPendingCount. navDivision becomes 1 or 6
	 * after a league menu choice, before the target screen starts.
	 */
	public static int refreshMinutes = -1, leagueCache = -1, pendingCount = -1, navDivision = -1;	//-1 means not yet set
	/**
	 * screenWidth keeps the first measured width for the rest of the process. nextDivision is
	 * written by getNextMatchTime whenever it finds an upcoming match, and autoUpdateIfNeeded
	 * compares against it.
	 */
	private static int screenWidth = -1, nextDivision = -1;
	/**
	 * Logical channel keys accepted by getChannelId and showNotification; the system channel ids
	 * themselves come from string resources.
	 */
	public static int upcomingChannelId = 1, matchEventsChannelId = 2, leagueInfoChannelId = 3;
	public static int adsCount = -1;
	/**
	 * Cache for getMaxAscensoPoints; -1 forces one read from preferences.
	 */
	private static int maxAscensoPoints = -1;
	/**
	 * Start point of the current touch gesture, shared by every screen that forwards events to
	 * handleSwipe, so only one gesture is tracked at a time.
	 */
	private static float touchStartX, touchStartY;
	/**
	 * Last banner view found by loadBannerAd or hideAdsAfterReward; resumeAds resumes it. It
	 * refers to a view of whichever activity assigned it last.
	 */
	private static AdView adView;
	public static UpdateListener listener;
	/**
	 * rewardedAd is replaced on every loadRewardedAd call that passes its reward check and is
	 * shown from the drawer menu; both callbacks are kept in fields next to it.
	 */
	private static RewardedAd rewardedAd;
	private static com.google.android.gms.ads.rewarded.RewardedAdLoadCallback rewardCallback;
	private static com.google.android.gms.ads.rewarded.RewardedAdCallback rewardListener;
	/**
	 * Reflective handle to Activity.overridePendingTransition(int,int), resolved once when the
	 * class loads; null if the lookup failed, in which case overrideTransition does nothing.
	 */
	private static final Method transitionMethod;
	static {
		transitionMethod = loadTransitionMethod();
	}
	/**
	 * System channel ids cached after getChannelId has registered each channel; null means not yet
	 * registered in this process.
	 */
	private static String upcomingChannel = null, matchEventsChannel = null, leagueInfoChannel = null;
	public static String extraText = "";
	/**
	 * Reads the in-game update interval in minutes from the database on the first call only; a
	 * later change in the database is seen only after refreshMinutes is set back to -1.
	 */
	private static int getRefreshMinutes(Context context){
		if(refreshMinutes == -1){	//not yet read from database
			DatabaseHelper databaseHelper = new DatabaseHelper(context);
			refreshMinutes = databaseHelper.getInGameUpdateFrequency();
		}
		return refreshMinutes;
	}
	/**
	 * Stores the flag read by shouldShowAppReview; false stops the review prompt until true is
	 * stored again.
	 */
	public static void setDoAppReview(Context context, boolean doIt){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("doAppReview", doIt);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Returns the stored install time in epoch milliseconds. On the very first call nothing is
	 * stored yet, so it saves the current time but still returns 0; every later call returns the
	 * saved time. shouldShowAppReview treats that 0 as "just installed".
	 */
	public static long getInstallationDate(Context context){
		long valReturn = 0;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			valReturn = pref.getLong("installationDate", 0);
			if(valReturn == 0) {
				long dateNow = Calendar.getInstance().getTimeInMillis();
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("installationDate", dateNow);
				editor.apply();
			}
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Subscribes or unsubscribes this device to a Firebase Cloud Messaging topic; the call returns
	 * before the server answers and the returned task is not observed.
	 */
	public static void setTopicSubscription(String topicId, boolean subscribe){
		if(subscribe)
			FirebaseMessaging.getInstance().subscribeToTopic(topicId);
		else
			FirebaseMessaging.getInstance().unsubscribeFromTopic(topicId);
	}
	public static int getCurrentJornada(int division, Context context){
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		return databaseHelper.getCurrentJornada(division);
	}
	/**
	 * Stores the date-order flag read by isDateFormatMMDD, which defaults to true when never set.
	 */
	public static void setDateFormatMMDD(Context context, boolean mmdd){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("dateFormatMMDD", mmdd);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Returns the stored language code, or "en" when none is stored or preferences fail;
	 * applyLanguage builds its Locale from this value.
	 */
	public static String getLanguage(Context context){
		String valReturn = "en";
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			valReturn = pref.getString("language", "en");
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	public static void setDisplayHowTo(Context context, boolean display){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("displayHowTo", display);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Division codes 1, 2, 3, 5 and 6 each have their own key; any other code, such as 99 from
	 * autoUpdateIfNeeded or 9, reads the all-division key. 0 is returned when the key was never
	 * set, which makes the staleness checks in autoUpdateIfNeeded treat the data as old.
	 */
	public static long getUpdateTimestamp(Context context, int division){
		long valReturn = 0;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			if(division == 1)
				valReturn = pref.getLong("ligamx_updateTimestamp", 0);
			else if(division == 2)
				valReturn = pref.getLong("ascensomx_updateTimestamp", 0);
			else if(division == 3)
				valReturn = pref.getLong("copamx_updateTimestamp", 0);
			else if(division == 6)
				valReturn = pref.getLong("ligafemenil_updateTimestamp", 0);
			else if(division == 5)
				valReturn = pref.getLong("partidosDeInteres_updateTimestamp", 0);
			else
				valReturn = pref.getLong("allDivision_updateTimestamp", 0);
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Uses the same division codes as getFailsafeCount. Any code outside 1, 2, 3, 5 and 6 writes
	 * the count to all five keys at once, which is how setWDataTimestamp resets them all.
	 */
	public static void setFailsafeCount(Context context, int division, int count){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			if(division == 1)
				editor.putInt("failsafe_liga", count);
			else if(division == 2)
				editor.putInt("failsafe_ascenso", count);
			else if(division == 3)
				editor.putInt("failsafe_copa", count);
			else if(division == 6)
				editor.putInt("failsafe_ligafemenil", count);
			else if(division == 5)
				editor.putInt("failsafe_pdei", count);
			else{
				editor.putInt("failsafe_liga", count);
				editor.putInt("failsafe_ascenso", count);
				editor.putInt("failsafe_copa", count);
				editor.putInt("failsafe_ligafemenil", count);
				editor.putInt("failsafe_pdei", count);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Unlike getUpdateTimestamp, any division outside 1, 2, 3 and 6 reads the division-5 key, so
	 * there is no all-division value here.
	 */
	public static long getWDataTimestamp(Context context, int division){
		long valReturn = 0;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			if(division == 1)
				valReturn = pref.getLong("liga_timestampWData", 0);
			else if(division == 2)
				valReturn = pref.getLong("ascenso_timestampWData", 0);
			else if(division == 3)
				valReturn = pref.getLong("copa_timestampWData", 0);
			else if(division == 6)
				valReturn = pref.getLong("ligafemenil_timestampWData", 0);
			else
			valReturn = pref.getLong("partidosDeInteres_timestampWData", 0);
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Persists the code and also updates the static language field; the UI switches language only
	 * when applyLanguage runs on an activity.
	 */
	public static void setLanguage(Context context, String language){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("language", language);
			editor.apply();
			AppSettings.language = language;
		}catch(Exception e){
			e.toString();
		}
	}
	public static int getVisitsLiga(Context context){
		int valReturn = 0;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			valReturn = pref.getInt("visitsLiga", 0);
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Stores the ordering string exactly as given; its format is whatever the reader of
	 * "ligaFem_statsOrder" expects.
	 */
	public static void setLigaFemStatsOrder(Context context, String orderString){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("ligaFem_statsOrder", orderString);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Classifies the device's default time-zone id as "US", "MX" or "OTHER". US ids are recognised
	 * by a list of exact names plus the "US/" prefix and the Indiana, Kentucky and North_Dakota
	 * "America/" prefixes. Mexico is recognised by three exact ids or any id containing "Cancun".
	 * For example "America/Indiana/Knox" matches a prefix and gives "US", while "Europe/Madrid"
	 * gives "OTHER".
	 */
	public static String getTimeZoneRegion(){
		String tznMexico = "MX";
		TimeZone tz = TimeZone.getDefault();
		String timeZoneId = tz.getID();
		if(timeZoneId.startsWith("US/") || timeZoneId.equalsIgnoreCase("America/Los_Angeles") ||
				timeZoneId.equalsIgnoreCase("America/Phoenix") || timeZoneId.equalsIgnoreCase("America/Chicago") ||
				timeZoneId.equalsIgnoreCase("America/New_York") || timeZoneId.startsWith("America/Indiana/") ||
				timeZoneId.startsWith("America/Kentucky/") || timeZoneId.startsWith("America/North_Dakota/") ||
				timeZoneId.equalsIgnoreCase("America/Denver") || timeZoneId.equalsIgnoreCase("America/Louisville") ||
				timeZoneId.equalsIgnoreCase("America/Detroit") || timeZoneId.equalsIgnoreCase("America/Indianapolis") ||
				timeZoneId.equalsIgnoreCase("Pacific/Honolulu") || timeZoneId.equalsIgnoreCase("America/Fort_Wayne") ||
				timeZoneId.equalsIgnoreCase("America/Knox_IN") || timeZoneId.equalsIgnoreCase("America/St_Thomas"))
			return "US";
		else if(timeZoneId.equalsIgnoreCase("America/Mexico_City") || timeZoneId.equalsIgnoreCase("America/Tijuana") ||
				timeZoneId.equalsIgnoreCase("America/Chihuahua") || timeZoneId.contains("Cancun"))
			return tznMexico;
		else
			return "OTHER";
	}
	/**
	 * Stores the whole object as its string form, replacing any earlier settings rather than
	 * merging with them.
	 */
	public static void setMatchNotificationSettings(Context context, JSONObject settingsJson){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("matchNotificationSettings", settingsJson.toString());
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Returns a new empty object when nothing is stored, when the stored text is "{}" and when the
	 * text fails to parse, so callers never receive null.
	 */
	public static JSONObject getMatchNotificationSettings(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			String json = pref.getString("matchNotificationSettings", "{}");
			if(json.equalsIgnoreCase("{}"))
				return new JSONObject();
			return new JSONObject(json);
		}catch(Exception e){
			return new JSONObject();
		}
	}
	/**
	 * Writes preferences and the in-memory cache together, so getMaxAscensoPoints returns the new
	 * value without another read.
	 */
	public static void setMaxAscensoPoints(Context context, int points){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("maxAscenso4pts", points);
			editor.apply();
			maxAscensoPoints = points;
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Reads preferences only while the cache is -1. An unset key gives 0, and a failure also
	 * leaves 0; either way 0 is then cached.
	 */
	public static int getMaxAscensoPoints(Context context){
		try {
			if(maxAscensoPoints == -1){
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				maxAscensoPoints = pref.getInt("maxAscenso4pts", 0);
			}
		}catch(Exception e){
			e.toString();
			maxAscensoPoints = 0;
		}
		return maxAscensoPoints;
	}
	/**
	 * Flag read back by isNewSeason, which returns false when it was never set.
	 */
	public static void setNewSeason(Context context, boolean fresh){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("newSeason", fresh);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * month is 0-based as in Calendar.MONTH, so 0 is January. withAbbrev picks the short resource,
	 * otherwise the long one. Any value outside 0-10 (11, 12 or a negative) falls to the default
	 * branch and gives December.
	 */
	public static String getMonthName(Context context, int month, boolean withAbbrev) {
		String monthName = "";
		Resources res = context.getResources();
		switch (month) {
			case 0:
				monthName = res.getString(withAbbrev ? R.string.january : R.string.january_long);
				break;
			case 1:
				monthName = res.getString(withAbbrev ? R.string.february : R.string.february_long);
				break;
			case 2:
				monthName = res.getString(withAbbrev ? R.string.march : R.string.march_long);
				break;
			case 3:
				monthName = res.getString(withAbbrev ? R.string.april : R.string.april_long);
				break;
			case 4:
				monthName = res.getString(withAbbrev ? R.string.may : R.string.may_long);
				break;
			case 5:
				monthName = res.getString(withAbbrev ? R.string.june : R.string.june_long);
				break;
			case 6:
				monthName = res.getString(withAbbrev ? R.string.july : R.string.july_long);
				break;
			case 7:
				monthName = res.getString(withAbbrev ? R.string.august : R.string.august_long);
				break;
			case 8:
				monthName = res.getString(withAbbrev ? R.string.september : R.string.september_long);
				break;
			case 9:
				monthName = res.getString(withAbbrev ? R.string.october : R.string.october_long);
				break;
			case 10:
				monthName = res.getString(withAbbrev ? R.string.november : R.string.november_long);
				break;
			default:
				monthName = res.getString(withAbbrev ? R.string.december : R.string.december_long);
				break;
		}
		return monthName;
	}
	/**
	 * Records the division of the last successful upcoming-match lookup; autoUpdateIfNeeded starts
	 * a match-time update only when its division equals this value.
	 */
	public static void setNextDivision(int division){
		nextDivision = division;
	}
	/**
	 * Opens the database, stores the unread message count in pendingCount and closes the helper.
	 * The value stored here does not go through the 30 cap of setPendingCount. On any failure the
	 * previous value is returned, which is -1 if nothing was ever loaded.
	 */
	public static int getPendingCount(Context context){
		DatabaseHelper databaseHelper = null;
		try {
			databaseHelper = new DatabaseHelper(context);
			databaseHelper.openDatabase();
			AppSettings.pendingCount = databaseHelper.getUnreadMessageCount();
		} catch (Exception e) {
			e.toString();
		} finally {
			if (databaseHelper != null)
				try {
					databaseHelper.close2();
				} catch (Exception e) {
				}
		}
		return AppSettings.pendingCount;
	}
	/**
	 * Looks the method up by reflection so that, if it cannot be found, the field is null instead
	 * of class initialisation failing.
	 */
	private static Method loadTransitionMethod(){
		Method tranMethod = null;
		try {
			tranMethod = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
		}catch(Exception e){}
		return tranMethod;
	}
	public static boolean isNewSeason(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getBoolean("newSeason", false);
		}catch(Exception e){
			e.toString();
			return false;
		}
	}
	/**
	 * Stores the country code that buildTvChannels expects ("US", "MX" or "ES"); getTvCountry
	 * falls back to "US".
	 */
	public static void setTvCountry(Context context, String tvCountry){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("tvCountry", tvCountry);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Finds the next upcoming match of one division and returns its start in device time, or null.
	 * Codes 1, 6, 2, 5 and 3 map to table filters, and any other code passes an empty filter.
	 * Division-5 times are parsed as Mexico City time and the rest in parseMatchDate's default
	 * zone. If the row belongs to the tables named by the liga or copa header strings and its
	 * details show inProgress == 1, null is returned even though a match was found.
	 */
	private static Calendar getNextMatchTime(Context context, int matchId, int division){
		Calendar calReturn = null;
		DatabaseHelper databaseHelper = null;
		boolean doIt = true;
		Cursor c = null;
		try {
			databaseHelper = new DatabaseHelper(context);
			databaseHelper.openDatabase();
			String onlyDivision = "";
			if(division == 1)
				onlyDivision = "LIGA";
			else if(division == 6)
				onlyDivision = "LIGAFEM";
			else if(division == 2)
				onlyDivision = "ASC";
			else if(division == 5)
				onlyDivision = "pDeInteres";
			else if(division == 3)
				onlyDivision = "COPA";
			// Asks for one upcoming match. The incoming matchId is passed through
			// (autoUpdateIfNeeded passes -100) and is then replaced by the id of the row found.
			c = databaseHelper.getUpcomingMatches(onlyDivision, matchId, 1);
			if(c != null && c.moveToFirst()){
				int idxDateTime = c.getColumnIndex("dateandtime");
				int idxTableName = c.getColumnIndex("tblName");
				int idxMatchId = c.getColumnIndex("match_id");
				if(division == 5)
					calReturn = AppSettings.parseMatchDate(c.getString(idxDateTime), true, TimeZone.getTimeZone("America/Mexico_City"));
				else
					calReturn = AppSettings.parseMatchDate(c.getString(idxDateTime), true, null);
				String tableName = c.getString(idxTableName);
				matchId = c.getInt(idxMatchId);
				// The first cursor is closed here because c is reused for the details query; the
				// finally block closes only whichever cursor c holds last.
				if (!c.isClosed())
					c.close();
				// Only these two tables are checked for a match already in progress; a match from
				// any other table keeps its computed time.
				if(tableName.equalsIgnoreCase(context.getResources().getString(R.string.navheader_liga))
						|| tableName.equalsIgnoreCase(context.getResources().getString(R.string.navheader_copa))){
					c = databaseHelper.getMatchDetails(matchId, division);
					if(c != null && c.moveToFirst()) {
						int inProgress = c.getInt(c.getColumnIndex("inProgress"));
						if(inProgress == 1)
							doIt = false;
					}
				}
				// Set only when a row was found; a lookup that finds nothing leaves the previous
				// division in nextDivision.
				AppSettings.setNextDivision(division);
			}
		}catch(Exception e){
			e.toString();
		}finally{
			if(c != null)
				try{c.close();}catch(Exception er){}
			if(databaseHelper != null)
				try{databaseHelper.close2();}catch(Exception e){}
		}
		if(doIt)
			return calReturn;
		else
			return null;
	}
	/**
	 * Saves the moment the reward ends in "rewardExp" and hides the banner and its border. The
	 * reward lasts 4*60*60*1000 = 14,400,000 ms, or 1,800,000 ms in debug builds. context must be
	 * an Activity holding both views; otherwise the cast or lookup fails and is swallowed, after
	 * the expiry has already been saved.
	 */
	private static void hideAdsAfterReward(Context context){
		try {
			//mark as rewarded
			long reward = 4*60*60*1000;	//4 hours
			if(debugBuild)
				reward = 30*60*1000;		//debug builds: only 30 minutes
			// Despite its name this holds the expiry, now plus the reward length; isRewardExpired
			// compares the current time against it.
			long timeNow = Calendar.getInstance().getTimeInMillis() + reward;
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("rewardExp", timeNow);
			editor.apply();

			final Activity activity = (Activity)context;
			//hide ad views
			adView = (AdView) activity.findViewById(R.id.theads_layout);
			adView.setVisibility(View.GONE);
			LinearLayout bottomBorder = (LinearLayout) activity.findViewById(R.id.ad_bottomBorder);
			bottomBorder.setVisibility(View.GONE);
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Maps a logical channel key to a system notification channel id. On API 26 and above, the
	 * first request for each of the three keys registers a channel with default importance and
	 * vibration and caches its id; later requests return the cached id. Below API 26, or for a key
	 * that matches none of the three, the fixed string "NOTIFICATION_CHANNEL" is returned and
	 * nothing is registered.
	 */
	private static String getChannelId(Context context, int channelId){
		//determine which id to use
		String idToUse = "NOTIFICATION_CHANNEL";
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id, name;
			if(channelId == upcomingChannelId) {
				if(upcomingChannel != null)
					return upcomingChannel;
				id = context.getString(R.string.notif_ID_upcomingMatches);
				name = context.getString(R.string.notif_name_upcomingMatches);
				upcomingChannel = id;
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel channel = new NotificationChannel(upcomingChannel, name, importance);
				channel.enableVibration(true);
				// Register the channel with the system; you can't change the importance
				// or other notification behaviors after this
				NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
				notificationManager.createNotificationChannel(channel);
				return upcomingChannel;
			}else if(channelId == matchEventsChannelId) {
				if(matchEventsChannel != null)
					return matchEventsChannel;
				id = context.getString(R.string.notif_ID_matchEvents);
				name = context.getString(R.string.notif_name_matchEvents);
				matchEventsChannel = id;
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel channel = new NotificationChannel(matchEventsChannel, name, importance);
				channel.enableVibration(true);
				// Register the channel with the system; you can't change the importance
				// or other notification behaviors after this
				NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
				notificationManager.createNotificationChannel(channel);
				return matchEventsChannel;
			}else if(channelId == leagueInfoChannelId) {
				if(leagueInfoChannel != null)
					return leagueInfoChannel;
				id = context.getString(R.string.notif_ID_leagueInfo);
				name = context.getString(R.string.notif_name_leagueInfo);
				leagueInfoChannel = id;
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel channel = new NotificationChannel(leagueInfoChannel, name, importance);
				channel.enableVibration(true);
				// Register the channel with the system; you can't change the importance
				// or other notification behaviors after this
				NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
				notificationManager.createNotificationChannel(channel);
				return leagueInfoChannel;
			}

		}
		return idToUse;
	}
	/**
	 * Flag read by isTestNotificationsEnabled, which returns false when it was never set.
	 */
	public static void setTestNotificationsEnabled(Context context, boolean setOn){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("testNotificationsEnabled", setOn);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Read side of setVisitsPDeInteres; returns 0 when unset or when preferences fail.
	 */
	public static int getVisitsPDeInteres(Context context){
		int valReturn = 0;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			valReturn = pref.getInt("visitsPDeInteres", 0);
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * getMyTeam runs first so teamCode is cached before getTeamBackground reads it. A fresh header
	 * is inflated into the activity's nav_view on every call, so context must unwrap to an
	 * Activity that has that view; fillNavHeader fills in its text afterwards.
	 */
	public static View createNavHeader(Context context){
		AppSettings.getMyTeam(context);
		NavigationView navView = (NavigationView) getActivity(context).findViewById(R.id.nav_view);
		View header = navView.inflateHeaderView(R.layout.nav_header_home);
		header.setBackgroundResource(AppSettings.getTeamBackground(context));
		return header;
	}
	/**
	 * Country code used by buildTvChannels, "US" when unset or when preferences fail.
	 */
	public static String getTvCountry(Context context){
		String valReturn = "US";
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			valReturn = pref.getString("tvCountry", "US");
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Stores the numeric user id; getUid returns 0 while it is unset.
	 */
	public static void setUid(Context context, int uid){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("UID", uid);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Measures the display width in pixels once and caches it for the life of the process, so the
	 * width from the first call is reused after rotation and on every other screen.
	 */
	public static int getScreenWidth(Activity activity){
		if(screenWidth == -1) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		}
		return screenWidth;
	}
	/**
	 * The in-memory cache is updated before preferences are written, so getUpdateUrl returns the
	 * new URL even if the preference write fails.
	 */
	public static void setUpdateUrl(Context context, String url){
		try {
			updateUrl = url;
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("updateURL", url);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Returns the small icon drawable for the cached team code, loading the code first if needed.
	 * Codes are compared case-insensitively in a fixed order; "app" and any unknown code get the
	 * app icon.
	 */
	public static int getTeamIconRes(Context context){
		if(AppSettings.teamCode == null)
			AppSettings.teamCode = AppSettings.getMyTeam(context);
		return AppSettings.teamCode.equalsIgnoreCase("atla") ? R.drawable.team_atlanta_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("aust") ? R.drawable.team_or_austin_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("chic") ? R.drawable.team_chicago_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("cinci") ? R.drawable.team_cincinnati_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("colo") ? R.drawable.team_colorado_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("colu") ? R.drawable.team_columbus_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("dall") ? R.drawable.team_dallas_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("dc") ? R.drawable.team_dcunited_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("gala") ? R.drawable.team_lagalaxy_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("hous") ? R.drawable.team_houston_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("sjose") ? R.drawable.team_sanjose_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("kans") ? R.drawable.team_sportingkc_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("lafc") ? R.drawable.team_lafc_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("miami") ? R.drawable.team_intermiami_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("minne") ? R.drawable.team_minnesota_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("montrl") ? R.drawable.team_cfmontreal_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("nash") ? R.drawable.team_nashville_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("newe") ? R.drawable.team_newengland_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("ny") ? R.drawable.team_newyork_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("orla") ? R.drawable.team_orlando_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("phil") ? R.drawable.team_philadelphia_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("port") ? R.drawable.team_portland_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("redb") ? R.drawable.team_newyorkredbulls_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("salt") ? R.drawable.team_saltlake_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("seat") ? R.drawable.team_seattle_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("toro") ? R.drawable.team_toronto_noshadow
				: AppSettings.teamCode.equalsIgnoreCase("vanc") ? R.drawable.team_vancouver_noshadow
				: R.drawable.app_icon_noshadow;
	}
	/**
	 * Records the flag together with the current time; isUpdating uses that time to expire a true
	 * flag after three minutes, so the time is rewritten for both true and false.
	 */
	public static void setFlagUpdating(Context context, boolean bStatus){
		try {
			long dateNow = Calendar.getInstance().getTimeInMillis();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("flagUpdating", bStatus);
			editor.putLong("flagUpdating_date", dateNow);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Turns a string of one-character channel codes into a comma-separated list of display names
	 * for the given country. Each code is tested with contains, so input order and duplicates do
	 * not matter, and the output follows the fixed order of the checks. count starts at 0 and
	 * drops after each name, so only the first name has no ", " before it. For "US" and input
	 * "qa", the "a" name comes first, then ", " and the "q" name. An unknown country or an input
	 * with no known code returns "".
	 */
	public static String buildTvChannels(String sChannels, String tvCountry){
		String valReturn = "";
		int count = 0;
		if(tvCountry.equalsIgnoreCase("US")){
			if (sChannels.contains("a"))	{//Univision
				valReturn += "Univisión"; count--;
			}
			if (sChannels.contains("b"))	{//Telemundo
				valReturn += count == 0 ? "Telemundo" : ", Telemundo"; count--;
			}
			if (sChannels.contains("c"))	{//UniMás
				valReturn += count == 0 ? "UniMás" : ", UniMás"; count--;
			}
			if (sChannels.contains("d"))	{//Azteca
				valReturn += count == 0 ? "Azteca América" : ", Azteca América"; count--;
			}
			if (sChannels.contains("e"))	{//Galavisión
				valReturn += count == 0 ? "Galavisión" : ", Galavisión"; count--;
			}
			if (sChannels.contains("f"))	{//TUDN
				valReturn += count == 0 ? "TUDN" : ", TUDN"; count--;
			}
			if (sChannels.contains("g"))	{//MUN2
				valReturn += count == 0 ? "MUN2" : ", MUN2"; count--;
			}
			if (sChannels.contains("h"))	{//FOX Deportes
				valReturn += count == 0 ? "FOX Deportes" : ", FOX Deportes"; count--;
			}
			if (sChannels.contains("j"))	{//ESPN Deportes
				valReturn += count == 0 ? "ESPN Deportes" : ", ESPN Deportes"; count--;
			}
			if (sChannels.contains("k"))	{//FOX Sports
				valReturn += count == 0 ? "FOX Sports" : ", FOX Sports"; count--;
			}
			if (sChannels.contains("l"))	{//Univisión Deportes
				valReturn += count == 0 ? "Univisión Deportes 2" : ", Univisión Deportes 2"; count--;
			}
			if (sChannels.contains("m"))	{//GOL TV
				valReturn += count == 0 ? "GOL TV" : ", GOL TV"; count--;
			}
			if (sChannels.contains("n"))	{//beIn Sports en Español
				valReturn += count == 0 ? "beIn Sports en Español" : ", beIn Sports en Español"; count--;
			}
			if (sChannels.contains("o"))	{//beIn Sports
				valReturn += count == 0 ? "beIn Sports" : ", beIn Sports"; count--;
			}
			if (sChannels.contains("Ä"))	{//beIn Sports Xtra
				valReturn += count == 0 ? "beIn Sports Xtra" : ", beIn Sports Xtra"; count--;
			}
			if (sChannels.contains("p"))	{//FOX Sports 2
				valReturn += count == 0 ? "FOX Sports 2" : ", FOX Sports 2"; count--;
			}
			if (sChannels.contains("q"))	{//ESPN
				valReturn += count == 0 ? "ESPN" : ", ESPN"; count--;
			}
			if (sChannels.contains("r"))	{//ESPN 2
				valReturn += count == 0 ? "ESPN 2" : ", ESPN 2"; count--;
			}
			if (sChannels.contains("C"))	{//Universo
				valReturn += count == 0 ? "Universo" : ", Universo"; count--;
			}
			if (sChannels.contains("D"))	{//FOX Soccer Plus
				valReturn += count == 0 ? "FOX Soccer Plus" : ", FOX Soccer Plus"; count--;
			}
			if (sChannels.contains("J"))	{//TyC Sports
				valReturn += count == 0 ? "TyC Sports" : ", TyC Sports"; count--;
			}
			if (sChannels.contains("K"))	{//Por Internet
				valReturn += count == 0 ? "Por Internet" : ", Por Internet"; count--;
			}
			if (sChannels.contains("L"))	{//NBC Sports
				valReturn += count == 0 ? "NBC Sports" : ", NBC Sports"; count--;
			}
			if (sChannels.contains("N"))	{//FOX
				valReturn += count == 0 ? "FOX" : ", FOX"; count--;
			}
			if (sChannels.contains("Ñ"))	{//NBC Sports
				valReturn += count == 0 ? "NBC Sports" : ", NBC Sports"; count--;
			}
			if (sChannels.contains("ñ"))	{//TUDNxtra
				valReturn += count == 0 ? "TUDNxtra" : ", TUDNxtra"; count--;
			}
			if (sChannels.contains("Á"))	{//MLS Direct Kick
				valReturn += count == 0 ? "MLS Direct Kick" : ", MLS Direct Kick"; count--;
			}
			if (sChannels.contains("É"))	{//NBC
				valReturn += count == 0 ? "NBC" : ", NBC"; count--;
			}
			if (sChannels.contains("Í"))	{//ESPN+
				valReturn += count == 0 ? "ESPN+" : ", ESPN+"; count--;
			}
			if (sChannels.contains("Ó"))	{//WCN Televisión
				valReturn += count == 0 ? "WCN Televisión" : ", WCN Televisión"; count--;
			}
			if (sChannels.contains("Ü"))	{//peacock
				valReturn += count == 0 ? "peacock" : ", peacock"; count--;
			}
			// The "s" marker appends its suffix without a comma; with no channel matched the
			// result is just the suffix, beginning with a space.
			if (sChannels.contains("s"))	{
				valReturn += " (Televisado mas tarde)";
			}
		}else if(tvCountry.equalsIgnoreCase("MX")){
			if (sChannels.contains("t"))	{//Canal de las Estrellas
				valReturn += count == 0 ? "Canal de las Estrellas" : ", Canal de las Estrellas"; count--;
			}
			if (sChannels.contains("u"))	{//Nu9ve
				valReturn += count == 0 ? "Nu9ve" : ", Nu9ve"; count--;
			}
			if (sChannels.contains("v"))	{//Canal 5
				valReturn += count == 0 ? "Canal 5" : ", Canal 5"; count--;
			}
			if (sChannels.contains("w"))	{//Azteca 7
				valReturn += count == 0 ? "Azteca 7" : ", Azteca 7"; count--;
			}
			if (sChannels.contains("x"))	{//Azteca uno
				valReturn += count == 0 ? "Azteca uno" : ", Azteca uno"; count--;
			}
			if (sChannels.contains("y"))	{//FOX Sports
				valReturn += count == 0 ? "FOX Sports" : ", FOX Sports"; count--;
			}
			if (sChannels.contains("z"))	{//ESPN
				valReturn += count == 0 ? "ESPN" : ", ESPN"; count--;
			}
			if (sChannels.contains("1"))	{//TVC Deportes
				valReturn += count == 0 ? "TVC Deportes" : ", TVC Deportes"; count--;
			}
			if (sChannels.contains("2"))	{//SKY
				valReturn += count == 0 ? "SKY" : ", SKY"; count--;
			}
			if (sChannels.contains("3"))	{//TUDN
				valReturn += count == 0 ? "TUDN" : ", TUDN"; count--;
			}
			if (sChannels.contains("4"))	{//ESPN 2
				valReturn += count == 0 ? "ESPN 2" : ", ESPN 2"; count--;
			}
			if (sChannels.contains("5"))	{//Univisión TDN
				valReturn += count == 0 ? "Univisión TDN" : ", Univisión TDN"; count--;
			}
			if (sChannels.contains("6"))	{//ESPN 3
				valReturn += count == 0 ? "ESPN 3" : ", ESPN 3"; count--;
			}
			if (sChannels.contains("7"))	{//GOL TV
				valReturn += count == 0 ? "GOL TV" : ", GOL TV"; count--;
			}
			if (sChannels.contains("8"))	{//FOX Sports 2
				valReturn += count == 0 ? "FOX Sports 2" : ", FOX Sports 2"; count--;
			}
			if (sChannels.contains("9"))	{//FOROtv
				valReturn += count == 0 ? "FOROtv" : ", FOROtv"; count--;
			}
			if (sChannels.contains("A"))	{//Claro Sports
				valReturn += count == 0 ? "Claro Sports" : ", Claro Sports"; count--;
			}
			if (sChannels.contains("E"))	{//FOX Sports 3
				valReturn += count == 0 ? "FOX Sports 3" : ", FOX Sports 3"; count--;
			}
			if (sChannels.contains("F"))	{//Chivas TV
				valReturn += count == 0 ? "Chivas TV" : ", Chivas TV"; count--;
			}
			if (sChannels.contains("G"))	{//Imagen Televisión
				valReturn += count == 0 ? "Imagen Televisión" : ", Imagen Televisión"; count--;
			}
			if (sChannels.contains("H"))	{//AYM Sports
				valReturn += count == 0 ? "AYM Sports" : ", AYM Sports"; count--;
			}
			if (sChannels.contains("I"))	{//afizzionados TV
				valReturn += count == 0 ? "afizzionados TV" : ", afizzionados TV"; count--;
			}
			if (sChannels.contains("Ú"))	{//WCN Televisión
				valReturn += count == 0 ? "WCN Televisión" : ", WCN Televisión"; count--;
			}
			if (sChannels.contains("M"))	{//Por Internet
				valReturn += count == 0 ? "Por Internet" : ", Por Internet"; count--;
			}
			if (sChannels.contains("Ë"))	{//ESPN Play
				valReturn += count == 0 ? "ESPN Play" : ", ESPN Play"; count--;
			}
			//networks are only listed when no channel was found
			if (valReturn.equalsIgnoreCase("")) {
				if (sChannels.contains("V"))	{//Televisa
					valReturn += count == 0 ? "Televisa" : ", Televisa"; count--;
				}
				if (sChannels.contains("W"))	{//TV Azteca
					valReturn += count == 0 ? "TV Azteca" : ", TV Azteca"; count--;
				}
				if (sChannels.contains("X"))	{//Fox
					valReturn += count == 0 ? "Fox" : ", Fox"; count--;
				}
				if (sChannels.contains("Z"))	{//ESPN
					valReturn += count == 0 ? "ESPN" : ", ESPN"; count--;
				}
			}
			// Like "s" in the US block, "B" appends the suffix after the channel or network names
			// without a separator.
			if (sChannels.contains("B"))	{
				valReturn += " (Televisado mas tarde)";
			}
		}else if(tvCountry.equalsIgnoreCase("ES")){
			if (sChannels.contains("O"))	{//Movistar LaLiga
				valReturn += count == 0 ? "Movistar LaLiga" : ", Movistar LaLiga"; count--;
			}
			if (sChannels.contains("P"))	{//Movistar LaLiga 1
				valReturn += count == 0 ? "Movistar LaLiga 1" : ", Movistar LaLiga 1"; count--;
			}
			if (sChannels.contains("Q"))	{//Movistar LaLiga 2
				valReturn += count == 0 ? "Movistar LaLiga 2" : ", Movistar LaLiga 2"; count--;
			}
			if (sChannels.contains("R"))	{//Movistar LaLiga 3
				valReturn += count == 0 ? "Movistar LaLiga 3" : ", Movistar LaLiga 3"; count--;
			}
			if (sChannels.contains("S"))	{//GOL
				valReturn += count == 0 ? "GOL" : ", GOL"; count--;
			}
			if (sChannels.contains("T"))	{//La Sexta
				valReturn += count == 0 ? "LaSexta" : ", LaSexta"; count--;
			}
			if (sChannels.contains("U"))	{//Antena 3
				valReturn += count == 0 ? "Antena 3" : ", Antena 3"; count--;
			}
			if (sChannels.contains("Y"))	{//Cuatro
				valReturn += count == 0 ? "Cuatro" : ", Cuatro"; count--;
			}
			if (sChannels.contains("ñ"))	{//Movistar Deportes
				valReturn += count == 0 ? "Movistar Deportes" : ", Movistar Deportes"; count--;
			}
			if (sChannels.contains("á"))	{//Movistar Liga de Campeones
				valReturn += count == 0 ? "Movistar Liga de Campeones" : ", Movistar Liga de Campeones"; count--;
			}
			if (sChannels.contains("é"))	{//Movistar1
				valReturn += count == 0 ? "Movistar Liga de Campeones 1" : ", Movistar Liga de Campeones 1"; count--;
			}
			if (sChannels.contains("í"))	{//Movistar 2
				valReturn += count == 0 ? "Movistar Liga de Campeones 2" : ", Movistar Liga de Campeones 2"; count--;
			}
			if (sChannels.contains("ó"))	{//Movistar 3
				valReturn += count == 0 ? "Movistar Liga de Campeones 3" : ", Movistar Liga de Campeones 3"; count--;
			}
			if (sChannels.contains("ü"))	{//Movistar 4
				valReturn += count == 0 ? "Movistar Liga de Campeones 4" : ", Movistar Liga de Campeones 4"; count--;
			}
			if (sChannels.contains("ú"))	{//Movistar
				valReturn += count == 0 ? "Movistar" : ", Movistar"; count--;
			}
			if (sChannels.contains("ï"))	{//La 1
				valReturn += count == 0 ? "La 1" : ", La 1"; count--;
			}
		}
		return valReturn;
	}
	/**
	 * Stores the available version number; getAppVersionAvailable returns 0 while it is unset.
	 */
	public static void setAppVersionAvailable(Context context, int version){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("appVersionAvailable", version);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Returns the cached team code and reads "myTeam" only while teamCode is null; the fallback
	 * "app" is cached as well. Because nothing here clears teamCode, a newly stored team takes
	 * effect only after teamCode is set to null or to the new code.
	 */
	public static String getMyTeam(Context context){
		String valReturn = defaultTeam;
		try {
			if(teamCode != null)
				return teamCode;
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			teamCode = pref.getString("myTeam", defaultTeam);
			valReturn = teamCode;
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Starts a background screenshot-and-share of viewToCapture. The ad layout's current
	 * visibility is recorded first (GONE when adsLayout is null) so the reveal runnable can
	 * restore it. A progress dialog, a Handler bound to the calling thread and an error toast are
	 * created here and handed to ScreenshotShareThread; the toast is not shown at this point. It
	 * must therefore run on a thread with a Looper, normally the UI thread, and if setup throws
	 * the error text is shown at once.
	 */
	public static void shareView(Context context, View viewToCapture, View viewToHide, View navHeader, View adsLayout, boolean whiteCapture){
		int adViewVisibility = View.GONE;
		try {
			if (adsLayout != null)
				adViewVisibility = adsLayout.getVisibility();
			String title = context.getResources().getString(R.string.problem_sharingView);
			Toast toast = Toast.makeText(context, title, Toast.LENGTH_LONG);
			ProgressDialog pd = ProgressDialog.show(context, "", context.getResources().getString(R.string.processing), true);
			final Handler handler = new Handler();
			Runnable callbackCapture = new DelayedRevealRunnable(adsLayout, adViewVisibility, viewToHide, navHeader, viewToCapture, pd);
			ScreenshotShareThread saveAsImageThread = new ScreenshotShareThread(context, viewToHide, navHeader, whiteCapture, viewToCapture, adsLayout, handler, callbackCapture, toast);
			saveAsImageThread.start();
		}catch(Exception e){
			String title = context.getResources().getString(R.string.problem_sharingView);
			Toast.makeText(context, title, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Maps the cached team code to a colour resource and resolves it. "app" gives white, and codes
	 * not listed here, such as "cinci", fall through to black.
	 */
	public static int getTeamColor(Context context){
		if(AppSettings.teamCode == null)
			AppSettings.teamCode = AppSettings.getMyTeam(context);
		int colorId = AppSettings.teamCode.equalsIgnoreCase("app") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("atla") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("aust") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("chic") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("colo") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("colu") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("dall") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("dc") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("gala") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("hous") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("sjose") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("kans") ? R.color.darkBlue
				: AppSettings.teamCode.equalsIgnoreCase("lafc") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("miami") ? R.color.pink
				: AppSettings.teamCode.equalsIgnoreCase("minne") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("montrl") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("nash") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("newe") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("ny") ? R.color.darkBlue
				: AppSettings.teamCode.equalsIgnoreCase("orla") ? R.color.crema
				: AppSettings.teamCode.equalsIgnoreCase("phil") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("port") ? R.color.gold
				: AppSettings.teamCode.equalsIgnoreCase("redb") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("salt") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("seat") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("toro") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("vanc") ? R.color.white
				: R.color.black;
		return context.getResources().getColor(colorId);
	}
	/**
	 * Builds and posts a notification on the channel chosen by getChannelId. notificationTitle is
	 * the collapsed text, and the expanded inbox shows one line per "\n"-separated part of
	 * notificationContent, or the title when content is null. A null launchIntent becomes an empty
	 * Intent. On API 26 and above the channel, not these builder calls, governs lights, vibration
	 * and sound.
	 */
	public static void showNotification(Context context, Intent launchIntent, int notificationId, String notificationTitle, String notificationContent, int channelId){
		int iconId = R.drawable.app_logo;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, getChannelId(context, channelId))
				.setSmallIcon(iconId)
				.setAutoCancel(true)
				.setLights(Color.BLUE, 500, 500)
				.setVibrate(new long[] {400, 200, 200, 200})
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(notificationTitle);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(context.getResources().getString(R.string.app_name));
		if(notificationContent != null) {
			// For example "A\nB" gives two inbox lines, while an empty string still gives one
			// empty line because split returns a single empty element.
			String[] events = notificationContent.split("\n");
			for(int i=0; i < events.length; i++)
				inboxStyle.addLine(events[i]);
		}else
			inboxStyle.addLine(notificationTitle);
		mBuilder.setStyle(inboxStyle);
		//if null, create empty intent
		if(launchIntent == null)
			launchIntent = new Intent();
		else{
			// The data URI carries the notification id, so launch intents of different
			// notifications differ under Intent.filterEquals; with the shared request code -2 this
			// keeps one notification's PendingIntent from replacing another's.
			launchIntent.setData(Uri.parse("tracker://" + notificationId));
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// FLAG_CANCEL_CURRENT replaces an earlier PendingIntent for an equal intent, and
		// FLAG_IMMUTABLE meets the platform rule that PendingIntents declare their mutability from
		// API 31.
		PendingIntent contentIntent = PendingIntent.getActivity(context, -2, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(contentIntent);

		//noinspection ConstantConditions
		notificationManager.notify(notificationId, mBuilder.build());
	}
	/**
	 * Gives the same colour as getTeamColor for every listed code and for the default;
	 * getContentTextColor delegates here.
	 */
	public static int getTeamTextColor(Context context){
		if(AppSettings.teamCode == null)
			AppSettings.teamCode = AppSettings.getMyTeam(context);
			int colorId = AppSettings.teamCode.equalsIgnoreCase("app") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("atla") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("aust") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("chic") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("colo") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("colu") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("dall") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("dc") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("gala") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("hous") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("sjose") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("kans") ? R.color.darkBlue
				: AppSettings.teamCode.equalsIgnoreCase("lafc") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("miami") ? R.color.pink
				: AppSettings.teamCode.equalsIgnoreCase("minne") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("montrl") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("nash") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("newe") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("ny") ? R.color.darkBlue
				: AppSettings.teamCode.equalsIgnoreCase("orla") ? R.color.crema
				: AppSettings.teamCode.equalsIgnoreCase("phil") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("port") ? R.color.gold
				: AppSettings.teamCode.equalsIgnoreCase("redb") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("salt") ? R.color.white
				: AppSettings.teamCode.equalsIgnoreCase("seat") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("toro") ? R.color.black
				: AppSettings.teamCode.equalsIgnoreCase("vanc") ? R.color.white
				: R.color.black;
		return context.getResources().getColor(colorId);
	}
	/**
	 * Colour of text drawn straight on the team background (content areas, HelpActivity): the
	 * toolbar shares that background, so this is getTeamTextColor's colour.
	 */
	public static int getContentTextColor(Context context){
		return getTeamTextColor(context);
	}
	//parses a date/time given in a source time zone (Los Angeles by default) and shifts it to or from the local time zone
	public static Calendar parseMatchDate(String sDateTimeToParse, boolean addOffsetDiff, TimeZone timeZoneFrom){
		// The formatter uses the device's default zone, so the text is first read as local
		// wall-clock time and the hour shift below then moves it between zones. Text not in this
		// exact pattern makes parse throw, and the method returns null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = timeZoneFrom != null ? timeZoneFrom : TimeZone.getTimeZone("America/Los_Angeles");
		//determine local time
		TimeZone tzLocal = TimeZone.getDefault();
		//prepare calendars
		try {
			Calendar cBase = Calendar.getInstance();
			cBase.setTime(sdf.parse(sDateTimeToParse));
			// Both zone offsets are sampled at 03:00 on the match's date, so every match on that
			// date gets the same shift whatever its hour.
			cBase.set(Calendar.HOUR_OF_DAY, 3);
			Date time1 = cBase.getTime();
			// Offsets are truncated to whole hours, so the half hour of a +5:30 zone is dropped.
			int diffHours1 = timeZone.getOffset(time1.getTime())/1000/60/60;
			int diffHours2 = tzLocal.getOffset(time1.getTime())/1000/60/60;
			Calendar cSource = Calendar.getInstance();
			cSource.setTime(sdf.parse(sDateTimeToParse));
			if(addOffsetDiff) {
				//adjust to user's local time zone (system time zone)
				int offset = diffHours2 - diffHours1;
				cSource.add(Calendar.HOUR_OF_DAY, offset);
			}
			else {
				//adjust from local time back to the source time zone
				cSource.add(Calendar.HOUR_OF_DAY, diffHours1 - diffHours2);
			}
			return cSource;
		}catch(Exception exc){
			return null;
		}
	}
	/**
	 * Returns the cached team name, otherwise reads the "name" column of the team's row. When no
	 * row exists teamName stays null, and null is not cached, so the query repeats on the next
	 * call.
	 */
	public static String getTeamName(Context context){
		DatabaseHelper databaseHelper = null;
		Cursor c = null;
		try{
			if(teamName != null)
				return teamName;
			databaseHelper = new DatabaseHelper(context);
			databaseHelper.openDatabase();
			String myTeam = AppSettings.getMyTeam(context);
			c = databaseHelper.getTeamDetails(myTeam);
			if(c != null && c.moveToFirst()){
				teamName = c.getString(c.getColumnIndex("name"));
			}
		}catch(Exception e){
			e.toString();
		}finally{
			if(c != null)
				try{c.close();}catch(Exception e){}
			if(databaseHelper != null)
				try{databaseHelper.close2();}catch(Exception e){}
		}
		return teamName;
	}
	/**
	 * When delayUpdate is set, waits one second and checks again; the update runs only if the flag
	 * was cleared meanwhile, otherwise this call does nothing.
	 */
	private static void runUpdate(Context context, int updateId){
		if(AppSettings.delayUpdate)
			try{Thread.sleep(1000);}catch(Exception exc){}
		if(!AppSettings.delayUpdate)
			new DatabaseHelper(context).updateAll(updateId);
	}
	/**
	 * Picks a competition icon by substring tests in a fixed order, so a longer name must be
	 * tested before any shorter name it contains; for example both "Mundial ..." names come before
	 * plain "Mundial". Only "Amistoso National Team" is an exact, case-insensitive match, and the
	 * other tests are case-sensitive. Anything unmatched gets the final default icon.
	 */
	public static int getCompetitionIcon(String sCompetition){
		return sCompetition.contains("Sub-17") ? R.drawable.icon_worldcup_u17 :
				sCompetition.contains("Sub-20") ? R.drawable.icon_worldcup_u20 :
						sCompetition.contains("Mundial de Clubes") ? R.drawable.fifa_clubworldcup :
								sCompetition.contains("Mundial Femenil") ? R.drawable.icon_worldcup_muj :
										sCompetition.contains("Mundial") ? R.drawable.icon_worldcup :
												sCompetition.contains("Olímpicos") ? R.drawable.icon_olimpicos :
														sCompetition.contains("UEFA Champions League") ? R.drawable.icon_uefa_cl :
																sCompetition.contains("UEFA Super Cup") ? R.drawable.icon_ucl_supercup :
																		sCompetition.contains("Bundesliga") ? R.drawable.icon_bundesliga :
																				sCompetition.contains("La Liga") ? R.drawable.icon_laliga :
																						sCompetition.contains("Ligue 1") ? R.drawable.icon_ligue_1 :
																								sCompetition.contains("Serie A") ? R.drawable.icon_seriea :
																										sCompetition.contains("Liga Eredivisie") ? R.drawable.icon_liga_eredivisie :
																												sCompetition.contains("Premier League") ? R.drawable.icon_premierleague :
																														sCompetition.contains("Primeira Liga") ? R.drawable.icon_liga_portugal :
																																sCompetition.contains("Serie A") ? R.drawable.icon_seriea :
																																		sCompetition.contains("Supercopa de España") ? R.drawable.icon_supercopa_esp :
																																				sCompetition.contains("UEFA Nations League") ? R.drawable.icon_ucl_nationsleague :
																																						sCompetition.contains("UEFA Europa League") ? R.drawable.icon_europaleague :
																																								sCompetition.contains("UEFA Euro") ? R.drawable.icon_euro :
																																										sCompetition.contains("International Cup") ? R.drawable.icon_intl_cup :
																																												sCompetition.contains("UEFA") ? R.drawable.icon_uefa :
																																														sCompetition.contains("Copa del Rey") ? R.drawable.icon_copa_del_rey :
																																																sCompetition.contains("CONMEBOL") ? R.drawable.icon_conmebol :
																																																		sCompetition.contains("Liga de Campeones") ? R.drawable.icon_liga_campeones :
																																																				sCompetition.contains("CONCACAF Nations League") ? R.drawable.icon_nationsleague :
																																																						sCompetition.contains("CONCACAF") ? R.drawable.icon_concacaf :
																																																								sCompetition.contains("Copa Oro") ? R.drawable.icon_copa_oro :
																																																										sCompetition.contains("Campeones Cup") ? R.drawable.icon_campeones_cup :
																																																												sCompetition.contains("Leagues Cup") ? R.drawable.icon_leagues_cup :
																																																														sCompetition.equalsIgnoreCase("Amistoso National Team") ? R.drawable.icon_seleccion :
																																																																sCompetition.contains("U.S. Open Cup") ? R.drawable.icon_uscup :
																																																																		sCompetition.contains("FA Cup") ? R.drawable.icon_fa_cup :
																																																																				sCompetition.contains("Copa Libertadores") ? R.drawable.icon_copa_lib :
																																																																						sCompetition.contains("Copa América") ? R.drawable.icon_copa_ame :
																																																																								R.drawable.icon_mls;
	}
	/**
	 * Starts an update for updateId unless one is already flagged as running, in which case
	 * nothing happens, not even the dialog. The database work runs on a new thread. When it ends,
	 * a DelayedStartRunnable built from the dialog, id, intent and context is posted through a
	 * Handler created on the calling thread, so this must be called from a thread with a Looper,
	 * normally the UI thread.
	 */
	public static void startUpdate(final Context context, final int updateId, boolean showPD, final Intent intent){
		if(waitForNetwork(context)) {
			if(!isUpdating(context)){
				ProgressDialog pd = null;
				if(showPD)
					pd = ProgressDialog.show(context, "", context.getResources().getString(R.string.updating_pleaseWait), true);
				final Handler handler = new Handler();
				final Runnable runnable = new DelayedStartRunnable(pd, updateId, intent, context);
				new Thread() {
					@Override
					public void run() {
						try {
							AppSettings.runUpdate(context, updateId);
						} catch (Exception e) {
							e.toString();
						} finally {
							// Posting from finally makes the callback run even when runUpdate
							// throws.
							handler.post(runnable);
						}
					}
				}.start();
			}
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(context.getResources().getString(R.string.noInternet_forUpdate)).setCancelable(false).setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	/**
	 * Returns 0 when no id is stored; the initial 1 survives only if reading preferences throws.
	 */
	public static int getUid(Context context){
		int valReturn = 1;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			valReturn = pref.getInt("UID", 0);
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Starts an update when one is due and returns true only if it started one. If the
	 * all-division timestamp is more than 24 hours old, a full update with id 9 is started and
	 * nothing else is checked. Otherwise the division is stale once refreshMinutes have passed
	 * since its own timestamp. A stale division updates at once if it has matches in progress, or
	 * else once its next match start has passed. Whenever an update is already flagged, false is
	 * returned and nothing starts.
	 */
	public static boolean autoUpdateIfNeeded(Context context, int divisionToCheck){
		boolean bReturn = false;
		long timeNow = Calendar.getInstance().getTimeInMillis();
		// Code 99 reads the all-division key, the key that setUpdateTimestamp(99) writes.
		long lastTimeSysUpdated = getUpdateTimestamp(context, 99);
		if(timeNow - lastTimeSysUpdated > 24 * 60 * 60 * 1000) {	//24 hours
			if(!isUpdating(context)) {
				startUpdate(context, 9, false, null);
				return true;
			}
			return false;
		}
		int refreshMinutes = getRefreshMinutes(context);
		// Example: with refreshMinutes 5 and the last update 6 minutes ago, 360,000 - 300,000 > 0,
		// so the division counts as stale; after only 4 minutes it does not.
		boolean hasNotBeenUpdated = timeNow - getUpdateTimestamp(context, divisionToCheck) - (refreshMinutes * 60 * 1000) > 0;
		if(hasNotBeenUpdated){
			//matches in progress -> update right away
			if(hasUpdateFor(context, divisionToCheck)) {
				// An update is already running, so no second one is started and false is returned.
				if (!isUpdating(context)) {
					startUpdate(context, divisionToCheck, false, null);
					return true;
				}
				bReturn = false;
			}else{
				// getNextMatchTime also sets nextDivision, so the equality below holds when a
				// match row was found for this division; a null time (no row, or an in-progress
				// match in the liga or copa tables) never triggers an update here.
				Calendar cNextMatch = getNextMatchTime(context, -100, divisionToCheck);
				Calendar cNow = Calendar.getInstance();
				if(divisionToCheck == nextDivision && cNextMatch != null && cNow.compareTo(cNextMatch) > 0) {
					if(!isUpdating(context)) {
						startUpdate(context, nextDivision, false, null);
						return true;
					}
				}
				bReturn = false;
			}
		}
		return bReturn;
	}
	/**
	 * Defaults to true, so the how-to content shows until setDisplayHowTo(false) is stored.
	 */
	public static boolean getDisplayHowTo(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getBoolean("displayHowTo", true);
		}catch(Exception e){
			e.toString();
			return true;
		}
	}
	/**
	 * Returns the cached URL and reads "updateURL" only while updateUrl is null, falling back to
	 * websiteUrl.
	 */
	public static String getUpdateUrl(Context context){
		String valReturn = AppSettings.websiteUrl;
		try {
			if(updateUrl != null)
				return updateUrl;
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			updateUrl = pref.getString("updateURL", AppSettings.websiteUrl);
			valReturn = updateUrl;
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Example: 12 is stored as is, while 45 becomes 30.
	 */
	public static void setPendingCount(int count){
		if(count <= 30)		//capped at 30
			pendingCount = count;
		else
			pendingCount = 30;
	}
	public static int getAppVersionAvailable(Context context){
		int valReturn = 0;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			valReturn = pref.getInt("appVersionAvailable", 0);
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Either resets the stored count to 0 or stores the current count plus one. The read goes
	 * through getVideoAdsCount, which sees earlier apply() writes because apply updates the
	 * in-memory values at once.
	 */
	public static void setVideoAdsCount(Context context, boolean resetCount){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			int recCount;
			if(resetCount){
				recCount = 0;
				editor.putInt("videoAds", recCount);
			}
			else {
				recCount = getVideoAdsCount(context);
				editor.putInt("videoAds", recCount + 1);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Count of earned rewards; it grows by one in onUserEarnedReward and reads 0 when unset.
	 */
	public static int getVideoAdsCount(Context context){
		int valReturn = 0;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			valReturn = pref.getInt("videoAds", 0);
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Same reset-or-increment pattern as setVideoAdsCount, applied to the "visits2ndDiv" counter
	 * that getVisits2ndDiv reads.
	 */
	public static void setVisits2ndDiv(Context context, boolean resetCount){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			int recCount;
			if(resetCount){
				recCount = 0;
				editor.putInt("visits2ndDiv", recCount);
			}
			else {
				recCount = getVisits2ndDiv(context);
				editor.putInt("visits2ndDiv", recCount + 1);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * dayOfWeek uses Calendar's constants, SUNDAY (1) through SATURDAY (7); any other value
	 * returns "".
	 */
	public static String getDayName(Context context, int dayOfWeek, boolean abbreviated){
		String dayString = "";
		switch(dayOfWeek){
			case Calendar.SUNDAY:{
				dayString = context.getResources().getString(abbreviated ? R.string.sunday : R.string.sunday_long);
				break;
			}
			case Calendar.MONDAY:{
				dayString = context.getResources().getString(abbreviated ? R.string.monday : R.string.monday_long);
				break;
			}
			case Calendar.TUESDAY:{
				dayString = context.getResources().getString(abbreviated ? R.string.tuesday : R.string.tuesday_long);
				break;
			}
			case Calendar.WEDNESDAY:{
				dayString = context.getResources().getString(abbreviated ? R.string.wednesday : R.string.wednesday_long);
				break;
			}
			case Calendar.THURSDAY:{
				dayString = context.getResources().getString(abbreviated ? R.string.thursday : R.string.thursday_long);
				break;
			}
			case Calendar.FRIDAY:{
				dayString = context.getResources().getString(abbreviated ? R.string.friday : R.string.friday_long);
				break;
			}
			case Calendar.SATURDAY:{
				dayString = context.getResources().getString(abbreviated ? R.string.saturday : R.string.saturday_long);
				break;
			}
		}
		return dayString;
	}
	/**
	 * Reset-or-increment of the "visitsCopa" counter read by getVisitsCopa.
	 */
	public static void setVisitsCopa(Context context, boolean resetCount){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			int recCount;
			if(resetCount){
				recCount = 0;
				editor.putInt("visitsCopa", recCount);
			}
			else {
				recCount = getVisitsCopa(context);
				editor.putInt("visitsCopa", recCount + 1);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Handles a drawer menu choice. Screen items first set navDivision or nationalTeamMode,
	 * because the target screen reads those statics, then start the screen with a slide animation
	 * and finish the current one. The new-version item opens the app's store listing in a new task
	 * without finishing, and the rewarded-ad item shows a loaded ad or starts loading one with an
	 * error toast. Every path closes the drawer, and an unknown id only closes it.
	 */
	public static void onNavigationItemSelected(final Activity activity, MenuItem item) {
		// Handle navigation view item clicks here.
		@SuppressWarnings("rawtypes") Class activityTo = null;
		int id = item.getItemId();
		if (id == R.id.nav_home) {
			activityTo = HomeActivity.class;
		} else if (id == R.id.nav_liga_matches) {
			navDivision = 1;
			activityTo = MatchesActivity.class;
		} else if (id == R.id.nav_liga_tablageneral) {
			navDivision = 1;
			activityTo = TablaGeneralActivity.class;
		} else if (id == R.id.nav_liga_statistics) {
			activityTo = StadisticsActivity.class;
		} else if (id == R.id.nav_liga_forecasts) {
			activityTo = ForecastsActivity.class;
		} else if (id == R.id.nav_ligafemenil_matches) {
			navDivision = 6;
			activityTo = MatchesActivity.class;
		} else if (id == R.id.nav_ligafemenil_tablageneral) {
			navDivision = 6;
			activityTo = TablaGeneralActivity.class;
		} else if (id == R.id.nav_seleccion_nacional) {
			AppSettings.nationalTeamMode = true;
			activityTo = MatchesOfInterestActivity.class;
		} else if (id == R.id.nav_partidos_de_interes) {
			AppSettings.nationalTeamMode = false;
			activityTo = MatchesOfInterestActivity.class;
		} else if (id == R.id.nav_breves) {
			activityTo = BrevesActivity.class;
		} else if (id == R.id.nav_transfers) {
			activityTo = TransfersActivity.class;
		} else if (id == R.id.nav_settings) {
			activityTo = SettingsActivity.class;
		} else if (id == R.id.nav_help) {
			activityTo = HelpActivity.class;
		} else if (id == R.id.nav_new_version) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.calridor.futbolMLS"));
			intent.setPackage("com.android.vending");
			activity.startActivity(intent);
			DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
			drawer.closeDrawer(GravityCompat.START);
			return;
		}else{
			if(id == R.id.nav_rewarded_ad){
				try{
					// rewardedAd stays null until loadRewardedAd has created one; calling on null
					// throws here and lands in the catch that shows the toast.
					if(rewardedAd.isLoaded()){
						rewardListener = new com.google.android.gms.ads.rewarded.RewardedAdCallback(){
							@Override
							public void onRewardedAdClosed() {
								// A fresh ad is requested after each close, since a rewarded ad
								// object is shown once.
								AppSettings.loadRewardedAd(activity);
							}

							@Override
							public void onRewardedAdFailedToShow(AdError adError) {
								String title = activity.getResources().getString(R.string.problem_sharingView);
								Toast.makeText(activity, title, Toast.LENGTH_LONG).show();
							}

							@Override
							public void onRewardedAdOpened() {
							}

							@Override
							public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem ra) {
								// Earning the reward hides the banners for the reward period and
								// adds one to the earned-reward counter.
								hideAdsAfterReward(activity);
								setVideoAdsCount(activity, false);
							}
						};
						rewardedAd.show(activity, rewardListener);
					}else{
						// Starting a load here lets a later tap succeed once loading completes.
						loadRewardedAd(activity);
						String title = activity.getResources().getString(R.string.problem_sharingView);
						Toast.makeText(activity, title, Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.toString();
					String title = activity.getResources().getString(R.string.problem_sharingView);
					Toast.makeText(activity, title, Toast.LENGTH_LONG).show();
				}
			}
			DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
			drawer.closeDrawer(GravityCompat.START);
			return;
		}
		startActivityWithAnim(activity, activityTo, R.anim.move_in_from_right, R.anim.move_out_to_left);
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
	}
	/**
	 * Reset-or-increment of the "visitsFemaleLg" counter read by getVisitsFemaleLg.
	 */
	public static void setVisitsFemaleLg(Context context, boolean resetCount){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			int recCount;
			if(resetCount){
				recCount = 0;
				editor.putInt("visitsFemaleLg", recCount);
			}
			else {
				recCount = getVisitsFemaleLg(context);
				editor.putInt("visitsFemaleLg", recCount + 1);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Reset-or-increment of "adsClicked"; the banner's click callback calls it with false.
	 */
	public static void setAdsClicked(Context context, boolean resetCount){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			int recCount;
			if(resetCount){
				recCount = 0;
				editor.putInt("adsClicked", recCount);
			}
			else {
				recCount = getAdsClicked(context);
				editor.putInt("adsClicked", recCount + 1);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Shows the banner area and then either requests an ad or hides the area again. The local
	 * rewarded is true when no reward is active (never set or already expired), and only then is
	 * an ad requested. A failed load hides both views, and a click adds one to the ads-clicked
	 * count. Any exception hides the banner and border by looking them up again, since adView may
	 * not have been assigned.
	 */
	public static void loadBannerAd(final Activity activity){
		final Context adContext = activity;
		try{
			MobileAds.initialize(activity);
			adView = (AdView) activity.findViewById(R.id.theads_layout);
			adView.setVisibility(View.VISIBLE);
			final LinearLayout bottomBorder = (LinearLayout) activity.findViewById(R.id.ad_bottomBorder);
			bottomBorder.setVisibility(View.VISIBLE);

			boolean rewarded = isRewardExpired(activity);

			if(rewarded){
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Code to be executed when an ad request fails.
						adView.setVisibility(View.GONE);
						bottomBorder.setVisibility(View.GONE);
					}

					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdOpened() {
					}

					@Override
					public void onAdClicked() {
						AppSettings.setAdsClicked(adContext, false);
					}

					@Override
					public void onAdLeftApplication() {
					}

					@Override
					public void onAdClosed() {
					}
				});
				AdRequest adRequest = new AdRequest.Builder().build();
				// Start loading the ad.
				adView.loadAd(adRequest);
			}else{
				//hide ad views
				adView.setVisibility(View.GONE);
				bottomBorder.setVisibility(View.GONE);
			}
		}catch(Exception e) {
			e.toString();
			try{
				activity.findViewById(R.id.theads_layout).setVisibility(View.GONE);
				activity.findViewById(R.id.ad_bottomBorder).setVisibility(View.GONE);
			}catch(Exception ex){}
		}
	}
	/**
	 * Reset-or-increment of the "visitsLiga" counter read by getVisitsLiga.
	 */
	public static void setVisitsLiga(Context context, boolean resetCount){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			int recCount;
			if(resetCount){
				recCount = 0;
				editor.putInt("visitsLiga", recCount);
			}
			else {
				recCount = getVisitsLiga(context);
				editor.putInt("visitsLiga", recCount + 1);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Only one listener is kept; a new call replaces the previous one, and clearListener sets it
	 * to null.
	 */
	public static void setListener(UpdateListener listenerToUse){
		listener = listenerToUse;
	}
	/**
	 * Loads only while no reward is active, and debug builds use the test unit id. context must be
	 * an Activity; otherwise the cast fails and nothing is loaded. The two callbacks hide (onRewardedAdFailedToLoad) and
	 * show (onRewardedAdLoaded) the nav_rewarded_ad menu item.
	 */
	private static void loadRewardedAd(final Context context){
		try{
			final Activity activity = (Activity)context;
			if(isRewardExpired(context)) {
				String adUnitId = context.getResources().getString(R.string.ad_unit_rewarded);
				if(debugBuild)
					adUnitId = context.getResources().getString(R.string.ad_unit_rewardedtest);
				rewardedAd = new RewardedAd(context, adUnitId);
				rewardCallback = new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
					@Override
					public void onRewardedAdFailedToLoad(LoadAdError adError) {
						NavigationView navView = (NavigationView) activity.findViewById(R.id.nav_view);
						Menu menu = navView.getMenu();
						MenuItem navItem = menu.findItem(R.id.nav_rewarded_ad);
						navItem.setVisible(false);
					}

					@Override
					public void onRewardedAdLoaded() {
						NavigationView navView = (NavigationView) activity.findViewById(R.id.nav_view);
						Menu menu = navView.getMenu();
						MenuItem navItem = menu.findItem(R.id.nav_rewarded_ad);
						navItem.setVisible(true);
					}
				};
				rewardedAd.loadAd(new AdRequest.Builder().build(), rewardCallback);
			}
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Reset-or-increment of the "visitsPDeInteres" counter read by getVisitsPDeInteres.
	 */
	public static void setVisitsPDeInteres(Context context, boolean resetCount){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			int recCount;
			if(resetCount){
				recCount = 0;
				editor.putInt("visitsPDeInteres", recCount);
			}
			else {
				recCount = getVisitsPDeInteres(context);
				editor.putInt("visitsPDeInteres", recCount + 1);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	public static boolean isTestNotificationsEnabled(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getBoolean("testNotificationsEnabled", false);
		}catch(Exception e){
			e.toString();
			return false;
		}
	}
	/**
	 * Defaults to true, so month-before-day order applies until false is stored.
	 */
	public static boolean isDateFormatMMDD(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getBoolean("dateFormatMMDD", true);
		}catch(Exception e){
			e.toString();
			return true;
		}
	}
	/**
	 * Returns true only while the review flag is true (its default) and the stored install time is
	 * more than 30 days old. The very first call stores the install time through
	 * getInstallationDate and returns false.
	 */
	public static boolean shouldShowAppReview(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			boolean doIt = pref.getBoolean("doAppReview", true);
			if(doIt){
				//will review if app was installed more than 30 days ago
				long instDate = AppSettings.getInstallationDate(context);
				if(instDate == 0)	//app just installed
					return false;
				long dateNow = Calendar.getInstance().getTimeInMillis();
				// The 30L forces long arithmetic, because 30*24*60*60*1000 is 2,592,000,000, more
				// than an int holds; the one-day product elsewhere (86,400,000) fits in an int.
				return dateNow - instDate > 30L * 24 * 60 * 60 * 1000;
			}else
				return doIt;
		}catch(Exception e){
			e.toString();
			return false;
		}
	}
	/**
	 * True when the database reports matches in progress for the division, with "" passed as the
	 * second argument; any failure gives false, and the helper is closed in every case.
	 */
	public static boolean hasUpdateFor(Context context, int division){
		DatabaseHelper db = null;
		boolean bReturn = false;
		try{
			db = new DatabaseHelper(context);
			db.openDatabase();
			bReturn = db.hasMatchesInProgress(division, "");
		}catch(Exception e){
			e.toString();
		}finally{
			if(db != null)
				try{db.close2();}catch(Exception e){}
		}
		return bReturn;
	}
	/**
	 * Sets the process-wide default Locale and updates the base context's resources, so strings
	 * loaded afterwards use the stored language; views already inflated keep their text.
	 */
	public static void applyLanguage(Activity activity){
		Locale locale = new Locale(AppSettings.getLanguage(activity.getBaseContext()));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
	}
	/**
	 * Returns true in every case. When no connected network is reported it first sleeps 500 ms on
	 * the calling thread, which blocks the UI thread if called from there, and a thrown exception
	 * also yields true.
	 */
	public static boolean waitForNetwork(Context context){
		try{
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Below API 23 the NetworkInfo check is used; newer versions check the active network
			// for the internet capability.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
					return true;
				else{	//no connection reported -> wait a moment and go on anyway
					Thread.sleep(500);
					return true;
				}
			}else {
				NetworkCapabilities actNw = cm.getNetworkCapabilities(cm.getActiveNetwork());
				if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
					return true;
				else{
					Thread.sleep(500);
					return true;
				}
			}
		}catch(Exception exc){
			return true;
		}
	}
	/**
	 * Fills the inflated header with the team logo and, for a chosen team, its name, founding
	 * year, stadium, titles and season record from the database; it also caches the name in
	 * teamName. For the default team, or when no team row exists, the titles and three season
	 * lines are hidden and the rest stays as inflated. Cursor and helper are closed in finally on
	 * every path, including the early return.
	 */
	public static void fillNavHeader(Context context, View header){
		String myTeam = "";
		TextView navHeaderView;
		DatabaseHelper databaseHelper = null;
		Cursor c = null;
		try{
			myTeam = AppSettings.getMyTeam(context);
			((ImageView)header.findViewById(R.id.navigation_menu_image)).setImageResource(getTeamLogoRes(myTeam, 2));
			if(myTeam.equalsIgnoreCase(AppSettings.defaultTeam)){
				((TextView)header.findViewById(R.id.navigation_championships)).setVisibility(View.GONE);
				((TextView)header.findViewById(R.id.navigation_season_header)).setVisibility(View.GONE);
				((TextView)header.findViewById(R.id.navigation_season_points)).setVisibility(View.GONE);
				((TextView)header.findViewById(R.id.navigation_season_matchesresults)).setVisibility(View.GONE);
				return;
			}
			//load details
			databaseHelper = new DatabaseHelper(context);
			databaseHelper.openDatabase();
			c = databaseHelper.getTeamDetails(myTeam);
			if(c != null && c.moveToFirst()){
				int idxName = c.getColumnIndex("name");
				int idxNickname = c.getColumnIndex("nickname");
				int idxStadium = c.getColumnIndex("stadium");
				int idxFounded = c.getColumnIndex("founded");
				int idxTitles = c.getColumnIndex("titles");
				int idxPlayed = c.getColumnIndex("jugados");
				int idxWon = c.getColumnIndex("ganados");
				int idxDraw = c.getColumnIndex("empatados");
				int idxLost = c.getColumnIndex("perdidos");
				int idxPoints = c.getColumnIndex("puntos");
				int division = c.getInt(c.getColumnIndex("division"));
				// Titles appear only for teams in division 1 whose titles count is non-zero.
				boolean bShowTitles = division == 1;
				if(bShowTitles){
					if(c.getInt(idxTitles) == 0)		//no titles -> no show
						bShowTitles = false;
				}
				AppSettings.teamName = c.getString(idxName);
				navHeaderView = (TextView) header.findViewById(R.id.navigation_team_name);
				navHeaderView.setTextColor(AppSettings.getTeamTextColor(context));
				String nickName = c.getString(idxNickname);
				// An empty nickname shows only the name; otherwise the text is "name - nickname".
				navHeaderView.setText(nickName.equalsIgnoreCase("") ? c.getString(idxName) : c.getString(idxName) + " - " +nickName);
				navHeaderView = (TextView) header.findViewById(R.id.navigation_year_and_stadium);
				navHeaderView.setTextColor(AppSettings.getTeamTextColor(context));
				navHeaderView.setText(context.getResources().getString(R.string.founded_on) + " " + c.getString(idxFounded) + ".\n"
						+ context.getResources().getString(R.string.stadium) + ": " + c.getString(idxStadium));
				navHeaderView = (TextView) header.findViewById(R.id.navigation_championships);
				navHeaderView.setTextColor(AppSettings.getTeamTextColor(context));
				if(bShowTitles)
					navHeaderView.setText(c.getString(idxTitles) + " " + context.getResources().getString(R.string.titles));
				else
					navHeaderView.setVisibility(View.GONE);
				navHeaderView = (TextView) header.findViewById(R.id.navigation_season_header);
				navHeaderView.setTextColor(AppSettings.getTeamTextColor(context));
				navHeaderView.setText(AppSettings.getSeasonLabel(context));
				navHeaderView = (TextView) header.findViewById(R.id.navigation_season_points);
				navHeaderView.setTextColor(AppSettings.getTeamTextColor(context));
				String points = c.getString(idxPoints);
				String pointText = context.getResources().getString(R.string.point);
				// The plural is formed by appending "s": points "1" keeps the singular string,
				// while "0" or "3" gets the "s".
				navHeaderView.setText(points + " " + (points.equalsIgnoreCase("1") ? pointText : (pointText + "s"))
						+ " " + context.getResources().getString(R.string.in) + " " + c.getString(idxPlayed) + " " + context.getResources().getString(R.string.matches));
				navHeaderView = (TextView) header.findViewById(R.id.navigation_season_matchesresults);
				navHeaderView.setTextColor(AppSettings.getTeamTextColor(context));
				navHeaderView.setText(c.getString(idxWon) + " " + context.getResources().getString(R.string.won) + ", " + c.getString(idxDraw)
						+ " " + context.getResources().getString(R.string.draw) + ", " + c.getString(idxLost) + " " + context.getResources().getString(R.string.lost));
			}
			else{
				((TextView)header.findViewById(R.id.navigation_championships)).setVisibility(View.GONE);
				((TextView)header.findViewById(R.id.navigation_season_header)).setVisibility(View.GONE);
				((TextView)header.findViewById(R.id.navigation_season_points)).setVisibility(View.GONE);
				((TextView)header.findViewById(R.id.navigation_season_matchesresults)).setVisibility(View.GONE);

			}
		}catch(Exception e){
			e.toString();
		}finally{
			if(c != null)
				try{c.close();}catch(Exception e){}
			if(databaseHelper != null)
				try{databaseHelper.close2();}catch(Exception e){}

		}
	}
	/**
	 * Returns true when the stored reward expiry lies in the past, which includes the
	 * never-rewarded case where the key reads 0. It returns false while a reward is active, and
	 * also when reading preferences fails.
	 */
	private static boolean isRewardExpired(Context context){
		boolean rewarded = false;
		try{
			//check if reward has itself expired
			long timeNow = Calendar.getInstance().getTimeInMillis();
			SharedPreferences prefVals = PreferenceManager.getDefaultSharedPreferences(context);
			long rewardExp = prefVals.getLong("rewardExp", 0);
			// Example: with an expiry stored at now + 4 h, three hours later timeNow < rewardExp
			// gives false, and once four hours have passed it gives true.
			rewarded = timeNow > rewardExp;
		}catch(Exception e){
			e.toString();
		}
		return rewarded;
	}
	/**
	 * Formats the Date in the default zone to the exact pattern parseMatchDate expects, so
	 * withOffset and timeZoneFrom mean what they mean there.
	 */
	public static Calendar formatMatchDate(Date dateInput, boolean withOffset, TimeZone timeZoneFrom){
		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return parseMatchDate(dateFormatter.format(dateInput), withOffset, timeZoneFrom);
	}
	/**
	 * Reports whether an update is flagged as running. A true flag older than three minutes
	 * (180,000 ms) is cleared in preferences and reported as false, so a flag that is never reset
	 * blocks updates for at most three minutes.
	 */
	public static boolean isUpdating(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			boolean flag = pref.getBoolean("flagUpdating", false);
			if(flag){
				//if flag is older than 3 minutes, ignore
				long timeNow = Calendar.getInstance().getTimeInMillis();
				long flagTime = pref.getLong("flagUpdating_date", 0);
				if(timeNow - flagTime > 3 * 60 * 1000){
					setFlagUpdating(context, false);
					flag = false;
				}
			}
			return flag;
		}catch(Exception e){
			e.toString();
			return false;
		}
	}
	/**
	 * Defaults to true when unset or when preferences fail.
	 */
	public static boolean isDisplayTeamNames(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getBoolean("displayTeamNames", true);
		}catch(Exception e){
			e.toString();
			return true;
		}
	}
	/**
	 * True only for Wi-Fi. Below API 23 a Wi-Fi or WiMAX network type counts, and from API 23 only
	 * the Wi-Fi transport does; no active network, or any failure, gives false.
	 */
	public static boolean isWifiConnected(Context context){
		boolean isWifi = false;
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
				//noinspection deprecation
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null) {
					if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
							|| activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX)
						isWifi = true;
				}
			}else {
				NetworkCapabilities actNw = cm.getNetworkCapabilities(cm.getActiveNetwork());
				if (actNw != null) {
					if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
						isWifi = true;
				}
			}
		}catch(Exception exc){}
		return isWifi;
	}
	/**
	 * Rounds to the nearest pixel: 50 dp at density 1.5 is 75 + 0.5 = 75.5, truncated to 75; at
	 * density 2.625 it is 131.25 + 0.5 = 131.75, truncated to 131.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int)( dp * density + 0.5f);
	}
	/**
	 * The transition is applied after startActivity and finish, the point at which the platform
	 * picks up a pending transition.
	 */
	public static void startActivityWithAnim(Activity activity, Class targetActivity, int animIn, int animOut){
		activity.startActivity(new Intent(activity, targetActivity));
		activity.finish();
		AppSettings.overrideTransition(activity, animIn, animOut);
	}
	public static int getVisits2ndDiv(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getInt("visits2ndDiv", 0);
		}catch(Exception e){
			e.toString();
			return 0;
		}
	}
	/**
	 * Detects a horizontal swipe from a DOWN/UP pair. DOWN stores the start point in the shared
	 * statics, and UP compares against it with a threshold of 50 dp (100 px at density 2). Moving
	 * left by more than the threshold opens fwdIntent and moving right opens backIntent; vertical
	 * drift must stay under the same threshold, and the current activity is finished with a
	 * matching slide. Returns true only when it navigated, so every other event still reaches
	 * normal handling.
	 */
	public static boolean handleSwipe(MotionEvent event, Context context, Intent backIntent, Intent fwdIntent){
		float curX = event.getX();
		float curY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchStartX = curX;
				touchStartY = curY;
				break;
			}
			case MotionEvent.ACTION_UP: {
				//based on difference, determine what the user was trying to do
				float deltaXToActuate = dpToPx(context, 50);
				// context must unwrap to an Activity; getActivity returns null otherwise.
				Activity activity = getActivity(context);
				// Example at density 2: start x 400 and end x 250 with 30 px of vertical drift is
				// a 150 px move to the left, over the 100 px threshold, so fwdIntent starts; an
				// end x of 320 (an 80 px move) is ignored.
				if (curX < touchStartX - deltaXToActuate && Math.abs(touchStartY - curY) < deltaXToActuate) {	//to the left side
					context.startActivity(fwdIntent);
					activity.finish();
					AppSettings.overrideTransition(activity, R.anim.move_in_from_right, R.anim.move_out_to_left);
					return true;
				}else if (curX > touchStartX + deltaXToActuate && Math.abs(touchStartY - curY) < deltaXToActuate) {	//to the right side
					context.startActivity(backIntent);
					activity.finish();
					AppSettings.overrideTransition(activity, R.anim.move_in_from_left, R.anim.move_out_to_right);
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Walks the ContextWrapper chain, for example a themed wrapper around an activity, until an
	 * Activity is found. Returns null for an application or service context and for a context that
	 * is not a wrapper.
	 */
	public static Activity getActivity(Context context){
		while(context instanceof ContextWrapper){
			if(context instanceof Activity){
				return (Activity)context;
			}
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}
	/**
	 * Builds explicit intents for the two activity classes and delegates to handleSwipe.
	 */
	public static boolean handleSwipeClasses(MotionEvent event, Context context, Class backActivity, Class fwdActivity){
		return handleSwipe(event, context, new Intent(context, backActivity), new Intent(context, fwdActivity));
	}
	/**
	 * Height stored by setAdViewHeight; 0 when unset or unreadable.
	 */
	public static int getAdViewHeight(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getInt("adViewHeight", 0);
		}catch(Exception e){
			return 0;
		}
	}
	/**
	 * Starts a rewarded-ad load (loadRewardedAd skips it while a reward is active) and resumes the
	 * banner found last. In debug builds it also turns on StrictMode logging for network access on
	 * this thread and for leaked activities, closables and SQLite objects. All failures are
	 * ignored.
	 */
	public static void resumeAds(Context context){
		try {
			loadRewardedAd(context);
			if (adView != null)
				adView.resume();
			if (debugBuild) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
				StrictMode.setThreadPolicy(policy);
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectActivityLeaks().detectLeakedClosableObjects().detectLeakedSqlLiteObjects().build());
			}
		}catch(Exception exc){}
	}
	public static int getAdsClicked(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getInt("adsClicked", 0);
		}catch(Exception e){
			e.toString();
			return 0;
		}
	}
	/**
	 * Looks the banner up in the given activity instead of using the static adView, then removes
	 * its children and destroys it; an absent view or any failure is ignored.
	 */
	public static void destroyAds(Activity activity){
		AdView adView = (AdView) activity.findViewById(R.id.theads_layout);
		try {
			adView.removeAllViews();
			adView.destroy();
		}catch(Exception exc){}
	}
	/**
	 * Background drawable for the cached team code; "app" and unknown codes get the default
	 * background.
	 */
	public static int getTeamBackground(Context context){
		if(AppSettings.teamCode == null)
			AppSettings.teamCode = AppSettings.getMyTeam(context);
		return AppSettings.teamCode.equalsIgnoreCase("atla") ? R.drawable.bg_atlanta
				: AppSettings.teamCode.equalsIgnoreCase("aust") ? R.drawable.bg_austin
				: AppSettings.teamCode.equalsIgnoreCase("chic") ? R.drawable.bg_chicago
				: AppSettings.teamCode.equalsIgnoreCase("colo") ? R.drawable.bg_colorado
				: AppSettings.teamCode.equalsIgnoreCase("colu") ? R.drawable.bg_columbus
				: AppSettings.teamCode.equalsIgnoreCase("dc") ? R.drawable.bg_dc_united
				: AppSettings.teamCode.equalsIgnoreCase("cinci") ? R.drawable.bg_cinci
				: AppSettings.teamCode.equalsIgnoreCase("dall") ? R.drawable.bg_dallas
				: AppSettings.teamCode.equalsIgnoreCase("hous") ? R.drawable.bg_houston
				: AppSettings.teamCode.equalsIgnoreCase("miami") ? R.drawable.bg_miami
				: AppSettings.teamCode.equalsIgnoreCase("gala") ? R.drawable.bg_galaxy
				: AppSettings.teamCode.equalsIgnoreCase("lafc") ? R.drawable.bg_lafc
				: AppSettings.teamCode.equalsIgnoreCase("minne") ? R.drawable.bg_minnesota
				: AppSettings.teamCode.equalsIgnoreCase("montrl") ? R.drawable.bg_montreal
				: AppSettings.teamCode.equalsIgnoreCase("nash") ? R.drawable.bg_nashville
				: AppSettings.teamCode.equalsIgnoreCase("newe") ? R.drawable.bg_new_england
				: AppSettings.teamCode.equalsIgnoreCase("ny") ? R.drawable.bg_new_york
				: AppSettings.teamCode.equalsIgnoreCase("orla") ? R.drawable.bg_orlando
				: AppSettings.teamCode.equalsIgnoreCase("phil") ? R.drawable.bg_philadelphia
				: AppSettings.teamCode.equalsIgnoreCase("port") ? R.drawable.bg_portland
				: AppSettings.teamCode.equalsIgnoreCase("redb") ? R.drawable.bg_redbulls
				: AppSettings.teamCode.equalsIgnoreCase("salt") ? R.drawable.bg_realsalt
				: AppSettings.teamCode.equalsIgnoreCase("sjose") ? R.drawable.bg_sanjose
				: AppSettings.teamCode.equalsIgnoreCase("seat") ? R.drawable.bg_seattle
				: AppSettings.teamCode.equalsIgnoreCase("kans") ? R.drawable.bg_kansas
				: AppSettings.teamCode.equalsIgnoreCase("toro") ? R.drawable.bg_toronto
				: AppSettings.teamCode.equalsIgnoreCase("vanc") ? R.drawable.bg_vancouver
				: R.drawable.bg_app_default;
	}
	public static void clearListener(){
		listener = null;
	}
	public static int getVisitsCopa(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getInt("visitsCopa", 0);
		}catch(Exception e){
			e.toString();
			return 0;
		}
	}
	/**
	 * Shows a progress dialog, then on a new thread resets the tables for division 9 and runs
	 * updateAll(9). Whatever happens, the runnable is posted through a Handler bound to the
	 * calling thread and dismisses the dialog two seconds later, so this must be called from a
	 * thread with a Looper. Errors from the update are dropped, and the dialog text is a fixed
	 * string rather than a resource.
	 */
	public static void forceUpdateWithDialog(final Context context){
		final ProgressDialog dialog = ProgressDialog.show(context, "", "Reactualizando, por favor espere un momento", true);
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 2000);
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					DatabaseHelper databaseHelper = new DatabaseHelper(context);
					databaseHelper.resetTablesForDivision(9, true);
					databaseHelper.updateAll(9);
				}catch(Exception e){
				}finally{
					handler.post(runnable);
				}
			}
		}.start();
	}
	/**
	 * The label is the season string followed by a space and the device's current calendar year.
	 */
	public static String getSeasonLabel(Context context){
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		return context.getResources().getString(R.string.season) + " " + year;
	}
	/**
	 * Stamps the current time on one division's key: 1, 2, 3, 5 and 6 each have their own and 99
	 * has the all-division key. Any other code, such as 9, stamps all five division keys but not
	 * the all-division key, which is the key getUpdateTimestamp reads for such codes.
	 */
	public static void setUpdateTimestamp(Context context, int division){
		try {
			long dateNow = Calendar.getInstance().getTimeInMillis();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			if(division == 1)
				editor.putLong("ligamx_updateTimestamp", dateNow);
			else if(division == 2)
				editor.putLong("ascensomx_updateTimestamp", dateNow);
			else if(division == 3)
				editor.putLong("copamx_updateTimestamp", dateNow);
			else if(division == 6)
				editor.putLong("ligafemenil_updateTimestamp", dateNow);
			else if(division == 5)
				editor.putLong("partidosDeInteres_updateTimestamp", dateNow);
			else if(division == 99)
				editor.putLong("allDivision_updateTimestamp", dateNow);
			else{
				editor.putLong("ligamx_updateTimestamp", dateNow);
				editor.putLong("ascensomx_updateTimestamp", dateNow);
				editor.putLong("copamx_updateTimestamp", dateNow);
				editor.putLong("ligafemenil_updateTimestamp", dateNow);
				editor.putLong("partidosDeInteres_updateTimestamp", dateNow);
			}
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Chooses a gradient or colour resource for the team. Teams in the listed set get the gray
	 * gradient, or blackwhite_rect when a vertical gradient is requested. Other teams get black or
	 * blackwhite_rect, except "gala", which gets the strong yellow colour for both kinds. teamCode
	 * must be non-null here because equals is called on it directly; only an empty code is
	 * reloaded.
	 */
	public static int getGradientRes(Context context, boolean forVerticalGradient){
		int valReturn = R.color.black;
		if(forVerticalGradient)
			valReturn = R.drawable.blackwhite_rect;
		if(AppSettings.teamCode.equals(""))
			AppSettings.teamCode = AppSettings.getMyTeam(context);
		if(!AppSettings.teamCode.equalsIgnoreCase("app") && !AppSettings.teamCode.equalsIgnoreCase("aust") && !AppSettings.teamCode.equalsIgnoreCase("chic") && !AppSettings.teamCode.equalsIgnoreCase("dc")
				&&  !AppSettings.teamCode.equalsIgnoreCase("miami") && !AppSettings.teamCode.equalsIgnoreCase("montrl") && !AppSettings.teamCode.equalsIgnoreCase("newe") && !AppSettings.teamCode.equalsIgnoreCase("redb")
				&&  !AppSettings.teamCode.equalsIgnoreCase("orla") && !AppSettings.teamCode.equalsIgnoreCase("salt") && !AppSettings.teamCode.equalsIgnoreCase("sjose") && !AppSettings.teamCode.equalsIgnoreCase("vanc")) {
			if(AppSettings.teamCode.equalsIgnoreCase("gala"))
				valReturn = R.color.strongYellow;
		}
		else
			valReturn = forVerticalGradient ? R.drawable.blackwhite_rect : R.drawable.gradient_gray;
		return valReturn;
	}
	/**
	 * Stamps the time for one of divisions 1, 2, 3, 5 or 6 and then resets that division's
	 * failsafe counter. Any other code writes no timestamp but, through setFailsafeCount's
	 * fallback, resets all five counters.
	 */
	public static void setWDataTimestamp(Context context, int division){
		try {
			long dateNow = Calendar.getInstance().getTimeInMillis();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			if(division == 1)
				editor.putLong("liga_timestampWData", dateNow);
			else if(division == 2)
				editor.putLong("ascenso_timestampWData", dateNow);
			else if(division == 3)
				editor.putLong("copa_timestampWData", dateNow);
			else if(division == 6)
				editor.putLong("ligafemenil_timestampWData", dateNow);
			else if(division == 5)
				editor.putLong("partidosDeInteres_timestampWData", dateNow);
			editor.apply();
			setFailsafeCount(context, division, 0);
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Reads the counter for division 1, 2, 3, 5 or 6; any other code returns 0 without reading.
	 */
	public static int getFailsafeCount(Context context, int division){
		int valReturn = 0;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			if(division == 1)
				valReturn = pref.getInt("failsafe_liga", 0);
			else if(division == 2)
				valReturn = pref.getInt("failsafe_ascenso", 0);
			else if(division == 3)
				valReturn = pref.getInt("failsafe_copa", 0);
			else if(division == 6)
				valReturn = pref.getInt("failsafe_ligafemenil", 0);
			else if(division == 5)
				valReturn = pref.getInt("failsafe_pdei", 0);
		}catch(Exception e){
			e.toString();
		}
		return valReturn;
	}
	/**
	 * Applies the animations through the reflected method; when the method is null or the call
	 * fails, the activity keeps its default transition.
	 */
	public static void overrideTransition(Activity activity, int animIn, int animOut){
		if(transitionMethod != null){
			try{
				transitionMethod.invoke(activity, animIn, animOut);
			}catch(Exception e){}
		}
	}
	/**
	 * Read side of setVisitsFemaleLg; returns 0 when unset or unreadable.
	 */
	public static int getVisitsFemaleLg(Context context){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			return pref.getInt("visitsFemaleLg", 0);
		}catch(Exception e){
			e.toString();
			return 0;
		}
	}
	public static void setAdViewHeight(Context context, int height){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("adViewHeight", height);
			editor.apply();
		}catch(Exception e){
			e.toString();
		}
	}
	/**
	 * Picks a logo drawable, where 1 selects the coloured variant and any other value the black or
	 * alternate one. Exact codes are tested first, and the last three checks match their word
	 * anywhere in the code, so any code containing "uefa" gets that logo. Unmatched codes get
	 * team_default for 1 and black_logo otherwise. Unlike the other team lookups, this takes the
	 * code as an argument and does not touch teamCode.
	 */
	public static int getTeamLogoRes(String teamCode, int baseColorOrBlack1or2){
		return teamCode.equalsIgnoreCase("aust") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_or_austin : R.drawable.team_or_austin_black)
				: teamCode.equalsIgnoreCase("atla") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_atlanta : R.drawable.team_atlanta_black)
				: teamCode.equalsIgnoreCase("chic") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_chicago : R.drawable.team_chicago_black)
				: teamCode.equalsIgnoreCase("cinci") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_cincinnati : R.drawable.team_cincinnati_black)
				: teamCode.equalsIgnoreCase("colo") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_colorado : R.drawable.team_colorado_black)
				: teamCode.equalsIgnoreCase("colu") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_columbus : R.drawable.team_columbus_black)
				: teamCode.equalsIgnoreCase("dall") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_dallas : R.drawable.team_dallas_black)
				: teamCode.equalsIgnoreCase("dc") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_dcunited : R.drawable.team_dcunited_black)
				: teamCode.equalsIgnoreCase("gala") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_lagalaxy : R.drawable.team_lagalaxy_black)
				: teamCode.equalsIgnoreCase("hous") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_houston : R.drawable.team_houston_black)
				: teamCode.equalsIgnoreCase("sjose") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_sanjose : R.drawable.team_sanjose_black)
				: teamCode.equalsIgnoreCase("kans") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_sportingkc : R.drawable.team_sportingkc_black)
				: teamCode.equalsIgnoreCase("lafc") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_lafc : R.drawable.team_lafc_black)
				: teamCode.equalsIgnoreCase("miami") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_intermiami : R.drawable.team_intermiami_black)
				: teamCode.equalsIgnoreCase("minne") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_minnesota : R.drawable.team_minnesota_black)
				: teamCode.equalsIgnoreCase("montrl") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_cfmontreal : R.drawable.team_cfmontreal_black)
				: teamCode.equalsIgnoreCase("nash") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_nashville : R.drawable.team_nashville_black)
				: teamCode.equalsIgnoreCase("newe") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_newengland : R.drawable.team_newengland_black)
				: teamCode.equalsIgnoreCase("ny") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_newyork : R.drawable.team_newyork_black)
				: teamCode.equalsIgnoreCase("orla") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_orlando : R.drawable.team_orlando_black)
				: teamCode.equalsIgnoreCase("phil") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_philadelphia : R.drawable.team_philadelphia_black)
				: teamCode.equalsIgnoreCase("port") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_portland : R.drawable.team_portland_black)
				: teamCode.equalsIgnoreCase("redb") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_newyorkredbulls : R.drawable.team_newyorkredbulls_black)
				: teamCode.equalsIgnoreCase("salt") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_saltlake : R.drawable.team_saltlake_black)
				: teamCode.equalsIgnoreCase("seat") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_seattle : R.drawable.team_seattle_black)
				: teamCode.equalsIgnoreCase("toro") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_toronto : R.drawable.team_toronto_black)
				: teamCode.equalsIgnoreCase("vanc") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_vancouver : R.drawable.team_vancouver_black)
				: teamCode.equalsIgnoreCase("fchic") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_fchicago : R.drawable.team_fchicago_black)
				: teamCode.equalsIgnoreCase("fhous") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_fhouston : R.drawable.team_fhouston_black)
				: teamCode.equalsIgnoreCase("fkans") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_fkansas : R.drawable.team_fkansas_black)
				: teamCode.equalsIgnoreCase("fcaro") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_fcaro : R.drawable.team_fcaro_black)
				: teamCode.equalsIgnoreCase("forla") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_forlando : R.drawable.team_forlando_black)
				: teamCode.equalsIgnoreCase("fport") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_fportland : R.drawable.team_fportland_black)
				: teamCode.equalsIgnoreCase("frei") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_frei : R.drawable.team_frei_black)
				: teamCode.equalsIgnoreCase("fnj") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_fnj : R.drawable.team_fnj_black)
				: teamCode.equalsIgnoreCase("floui") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_floui : R.drawable.team_floui_black)
				: teamCode.equalsIgnoreCase("fwash") ? (baseColorOrBlack1or2 == 1 ? R.drawable.team_fwashington : R.drawable.team_fwashington_black)
				: teamCode.equalsIgnoreCase("liga") ? (baseColorOrBlack1or2 == 1 ? R.drawable.splashlogo_liga : R.drawable.transparent_logo)
				: teamCode.equalsIgnoreCase("ligafemenil") ? (baseColorOrBlack1or2 == 1 ? R.drawable.splashlogo_ligafemenil : R.drawable.transparent_logo)
				: teamCode.equalsIgnoreCase("copa") ? (baseColorOrBlack1or2 == 1 ? R.drawable.splashlogo_copa : R.drawable.transparent_logo)
				: teamCode.equalsIgnoreCase("ascenso") ? (baseColorOrBlack1or2 == 1 ? R.drawable.splashlogo_ascenso : R.drawable.transparent_logo)
				: teamCode.equalsIgnoreCase("app") ? (baseColorOrBlack1or2 == 1 ? R.drawable.white_logo : R.drawable.app_logo)
				: teamCode.equalsIgnoreCase("seleccion") ? (baseColorOrBlack1or2 == 1 ? R.drawable.splashlogo_seleccion : R.drawable.icon_seleccion)
				: teamCode.contains("uefa") ? (baseColorOrBlack1or2 == 1 ? R.drawable.splashlogo_uefa : R.drawable.icon_uefa)
				: teamCode.contains("conmebol") ? (baseColorOrBlack1or2 == 1 ? R.drawable.splashlogo_conmenbol : R.drawable.icon_conmebol)
				: teamCode.contains("concacaf") ? (baseColorOrBlack1or2 == 1 ? R.drawable.splashlogo_concacaf : R.drawable.icon_concacaf)
				: baseColorOrBlack1or2 == 1 ? R.drawable.team_default : R.drawable.black_logo;
	}
	/**
	 * Enqueues unique periodic work named "autoUpdates" that runs UpdateWorker every 2 hours;
	 * REPLACE drops any existing schedule under that name, so each call restarts the period.
	 */
	public static void scheduleAutoUpdates(Context context){
		PeriodicWorkRequest autoUpdate = new PeriodicWorkRequest.Builder(UpdateWorker.class, 2, TimeUnit.HOURS).build();
		WorkManager.getInstance(context).enqueueUniquePeriodicWork("autoUpdates", ExistingPeriodicWorkPolicy.REPLACE, autoUpdate);
	}
	/**
	 * Maps event codes to icons by case-insensitive comparison; "G" and "P" share one icon, and
	 * unknown codes get a transparent drawable.
	 */
	public static int getMatchStatusIcon(String sStatus){
		return sStatus.equalsIgnoreCase("TR") ? R.drawable.red_card
                : sStatus.equalsIgnoreCase("TA") ? R.drawable.yel_card
                : sStatus.equalsIgnoreCase("DT") ? R.drawable.m_clock
                : sStatus.equalsIgnoreCase("G") || sStatus.equalsIgnoreCase("P") ? R.drawable.filled_connector
                : sStatus.equalsIgnoreCase("AG") ? R.drawable.goalball
                : sStatus.equalsIgnoreCase("PF") ? R.drawable.ofour
                : sStatus.equalsIgnoreCase("In") ? R.drawable.cross_in
                : sStatus.equalsIgnoreCase("Out") ? R.drawable.cross_out
                : R.drawable.transparent;
	}
	/**
	 * Sets a one-shot alarm 24 hours (AlarmManager.INTERVAL_DAY) from now that broadcasts
	 * "UPDATE_DB" to AlarmHandler. The fixed request code and data URI identify this alarm's
	 * PendingIntent, and FLAG_CANCEL_CURRENT makes a repeat call replace the previous one.
	 */
	public static void scheduleDailyAlarm(Context context) {

		try{
			Intent alarmIntent = new Intent(context, AlarmHandler.class).setAction("UPDATE_DB");
			alarmIntent.setData(Uri.parse("tracker://1000000"));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000000, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// API 23 and above uses setExactAndAllowWhileIdle so the alarm can fire during idle
			// mode. API 19-22 uses setExact, since plain set is inexact from API 19, and older
			// versions use set.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
			else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
			else
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
		}catch(Exception e){
			e.toString();
		}
	}
}
