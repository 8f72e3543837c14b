/*
 * Shows one division's match schedule, either one jornada or one team at a time, by building match
 * rows from DatabaseHelper cursors into the content_section layout. loadMatches is the one render
 * path, and it is called by onResume, the previous and next arrows, the selector's context menu
 * and onDataUpdated. Each call passes either a jornada number or a team id plus 100. Tapping a row
 * opens onClick's statistics dialog, and a row's alarm icon calls toggleAlarm, which schedules or
 * cancels a broadcast 30 minutes before kickoff. The static AppSettings.navDivision picks the
 * division for every query, and the shared cursor and database fields are opened and closed inside
 * each method that uses them.
 */
package com.calridor.futbolMLS;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own drawer listener and its own click listener for match rows, which carry their
 * match id as their view id. It is also the update listener that onResume registers through
 * AppSettings.setListener and onPause clears.
 */
public class MatchesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, UpdateListener, View.OnClickListener
{
	/**
	 * Shared by loadMatches, toggleAlarm, onClick and onCreateContextMenu. Each of them assigns
	 * these fields, uses them and closes them in its finally block, and onPause closes any still
	 * open. Because the fields are shared rather than local, two of these methods must not be
	 * active at once.
	 */
	private Cursor cursor = null, teamCursor = null;
	private DatabaseHelper database = null;
	/**
	 * Both fields refer to the activity itself. appContext is used inside anonymous listeners,
	 * where "this" would name the listener rather than the activity.
	 */
	private Context context = this, appContext = this;
	/**
	 * selectedJornada starts at -1, which loadMatches turns into the division's current jornada on
	 * the first draw. previousJornada and nextJornada are the targets of the arrow buttons and are
	 * rewritten on every render. selectedTeamId is the team shown while showingTeam is true, so
	 * redraws can return to it.
	 */
	private int selectedJornada = -1, selectedTeamId = -1, previousJornada = 2, nextJornada = 20;
	/**
	 * updating is true while a background data update runs; while it is set, the refresh bar is
	 * drawn in its in-progress style and its button is disabled. monthFirst is read in onResume
	 * and picks month-first or day-first date formats everywhere in the class.
	 */
	private boolean showingTeam = false, updating = false, monthFirst;
	private TextView selectorText = null;
	private ImageView selectorImage = null;
	/**
	 * Matches a date range of four numbers, such as "3/15 - 3/21". The four groups let the text be
	 * rewritten as "$2/$1 - $4/$3", which gives "15/3 - 21/3" for users who want the day first.
	 */
	private final Pattern dateRangePattern = Pattern.compile("(\\d+)/(\\d+)\\s*-\\s*(\\d+)/(\\d+)");
	/**
	 * One Matcher is reused by calling reset with new input before each replaceFirst. A Matcher is
	 * not thread-safe, so this instance only suits the UI-thread callers that use it: loadMatches
	 * and onCreateContextMenu.
	 */
	private final Matcher dateRangeMatcher = dateRangePattern.matcher("");
	/**
	 * Shown by onResume while its worker thread rebuilds an outdated database, and dismissed by
	 * that thread when it ends.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * The drawer header built once in onCreate and refilled through AppSettings.fillNavHeader on
	 * every onResume.
	 */
	private View navHeader;

	/**
	 * Requests an in-app Play Store review on API 21+ when a review is due.
	 */
	private void maybeRequestReview()
	{
		// The Play in-app review API needs API 21 or later, so older devices and users AppSettings
		// does not mark as due leave at once.
		if(Build.VERSION.SDK_INT < 21 || !AppSettings.shouldShowAppReview(this))
			return;

		ReviewManager manager = ReviewManagerFactory.create(this);
		Task<ReviewInfo> reviewInfoTask = manager.requestReviewFlow();
		// Fetching ReviewInfo is asynchronous, so the review flow can only be launched from this
		// completion callback.
		reviewInfoTask.addOnCompleteListener(task -> launchReviewFlow(manager, task));
	}

	/**
	 * Launches the review only when fetching ReviewInfo succeeded. A failed request leaves the due
	 * flag unchanged.
	 */
	private void launchReviewFlow(ReviewManager manager, Task<ReviewInfo> task)
	{
		if(task.isSuccessful())
		{
			Task<Void> flowToComplete = manager.launchReviewFlow(this, task.getResult());
			// The due flag is cleared as soon as the flow launches, whatever the user then does
			// inside it.
			AppSettings.setDoAppReview(this, false);
			// An empty listener: nothing in this class depends on when the review flow ends.
			flowToComplete.addOnCompleteListener(flowResult -> {});
		}
	}

	/**
	 * Rebuilds the whole list for one selection. A jornada below 100 is a round number, 100 and
	 * above is a team id plus 100, -1 means the division's current jornada, and -3 shows a
	 * schedule-not-available message. Besides the match rows, it sets the arrow targets, the
	 * header text and the last-update bar, whose colour depends on whether a live match was drawn.
	 * forceScroll moves the scroll view to the top; the arrows and context menu pass true, while
	 * redraws after updates pass false.
	 */
	private void loadMatches(int jornada, boolean forceScroll)
	{
		SimpleDateFormat timeFormat, dateFormat;
		DecimalFormat decimalFormat;
		// -1 is replaced by the stored current jornada before any other check, so the value
		// returned there is handled by the -3, below-100 and team branches like any other input.
		if(jornada == -1)
			jornada = AppSettings.getCurrentJornada(AppSettings.navDivision, this);
		// The time formats use Locale.ENGLISH so the AM/PM marker stays in English in every
		// language. The date-only formats use the device's default locale.
		if(monthFirst)
		{
			timeFormat = new SimpleDateFormat("M/dd h:mm a", Locale.ENGLISH);
			dateFormat = new SimpleDateFormat("M/dd");
		}
		else
		{
			timeFormat = new SimpleDateFormat("dd/M h:mm a", Locale.ENGLISH);
			dateFormat = new SimpleDateFormat("dd/M");
		}
		ConstraintLayout contentSection = findViewById(R.id.content_section);
		decimalFormat = new DecimalFormat();
		boolean isDisplayTeamNames = AppSettings.isDisplayTeamNames(this);
		try
		{
			// A fresh helper is made for each render. The finally block closes it and resets the
			// field to null, so it never stays open between renders.
			database = new DatabaseHelper(this);
			decimalFormat.setDecimalSeparatorAlwaysShown(true);
			decimalFormat.setMaximumFractionDigits(4);
			decimalFormat.setMinimumFractionDigits(4);
			database.openDatabase();
			// Old rows are removed first, so every call redraws the list from scratch instead of
			// adding to it.
			contentSection.removeAllViews();
			LinearLayout mainLayout = new LinearLayout(this);
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			contentSection.addView(mainLayout);
			if(forceScroll)
			{
				((ScrollView) findViewById(R.id.activity_main_scrollview)).scrollTo(0, 0);
			}
			// -3 sets both arrow targets to -3, so tapping either arrow lands back on this same
			// message. The return still runs the finally cleanup.
			if(jornada == -3)
			{
				previousJornada = -3;
				nextJornada = -3;
				TextView messageView = new TextView(this);
				messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				messageView.setPadding(15, 15, 15, 15);
				messageView.setGravity(Gravity.CENTER);
				messageView.setTypeface(null, Typeface.BOLD);
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
				messageView.setText(getResources().getString(R.string.scheduleNotAvailable));
				messageView.setTextColor(AppSettings.getTeamTextColor(this));
				mainLayout.addView(messageView);
				return;
			}
			// Below 100 is a jornada number. The division's jornada list is scanned to find the
			// neighbours the arrows should go to.
			if(jornada < 100)
			{
				showingTeam = false;
				selectedJornada = jornada;
				// Zero here means "not found yet". A nextJornada still at 0 after the scan means
				// the requested jornada is not in the list.
				previousJornada = 0;
				nextJornada = 0;
				cursor = database.getJornadas(AppSettings.navDivision);
				if(cursor != null && cursor.moveToFirst())
				{
					int jornadaColumnId = cursor.getColumnIndex("jornada");
					// Walks the rows in order. Each row before the match becomes previousJornada.
					// On the match, the following row becomes nextJornada, or 1 when the match was
					// the last row. If the match was the first row, previousJornada wraps to the
					// last row. For example, with jornadas 1 to 34, a request for 1 gives previous
					// 34 and next 2, and a request for 34 gives previous 33 and next 1.
					while(true)
					{
						int currentJornada = cursor.getInt(jornadaColumnId);
						if(currentJornada != jornada)
						{
							previousJornada = currentJornada;
							if(cursor.moveToNext())
								continue;
						}
						else
						{
							if(cursor.moveToNext())
							{
								nextJornada = cursor.getInt(jornadaColumnId);
							}
							else
							{
								// After the last jornada in the list, the next arrow wraps to 1.
								nextJornada = 1;
							}
							if(previousJornada == 0 && cursor.moveToLast())
							{
								previousJornada = cursor.getInt(jornadaColumnId);
							}
						}
						// nextJornada stays 0 only when the requested jornada was not found
						if(nextJornada == 0)
						{
							// The scan ends here with previousJornada holding the last row, so the
							// view falls back to the last jornada. Its arrows then point one below
							// it and to 1. For example, requesting 40 when the rows are 1 to 34
							// shows 34, with previous 33 and next 1.
							jornada = previousJornada;
							selectedJornada = jornada;
							previousJornada = jornada - 1;
							nextJornada = 1;
						}
						cursor.moveToLast();
						cursor.getInt(jornadaColumnId);
						break;
					}
				}
				else
				{
					// Without a jornada list, the arrows wrap within 1 to 20. Jornada 1 gets
					// previous 20 and next 2; jornada 20 gets previous 19 and next 1.
					previousJornada = jornada - 1;
					previousJornada = previousJornada < 1 ? 20 : previousJornada;
					nextJornada = jornada + 1;
					nextJornada = nextJornada > 20 ? 1 : nextJornada;
				}
				try
				{
					cursor.close();
				}
				catch(Exception e2)
				{
				}
				cursor = null;
				// Loads the matches for the chosen jornada. When the query returns null, the
				// header falls back to the prompt to pick a jornada and no rows are drawn.
				cursor = database.getMatchesByJornada(jornada, AppSettings.navDivision);
				if(cursor == null)
				{
					((TextView) findViewById(R.id.menuSelect_txt))
							.setText(getResources().getString(R.string.pressForJornada));
				}
			}
			else
			{
				// A team view has no arrow targets of its own: both arrows lead back to the
				// jornada last shown.
				nextJornada = previousJornada = selectedJornada;
				showingTeam = true;
				// Removes the 100 offset the context menu added, so this variable now holds the
				// team id. For example, menu id 107 becomes team 7, which is also kept in
				// selectedTeamId for redraws.
				jornada -= 100;
				selectedTeamId = jornada;
				cursor = database.getMatchesByTeam(jornada, AppSettings.navDivision, true);
			}
			// Set by any row with a live status. It narrows the freshness threshold of the
			// last-update bar from 120 minutes to 5.
			boolean containsLiveMatch = false;
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					// One blink animation, loaded once, is shared by the status text of every live
					// row.
					Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
					// Column indexes are looked up once, before the row loop, and then reused for
					// every row.
					int matchIdColumnId = cursor.getColumnIndex("match_id");
					int teamAColumnId = cursor.getColumnIndex("team_a");
					int teamBColumnId = cursor.getColumnIndex("team_b");
					int nicknameAColumnId = cursor.getColumnIndex("nickA");
					int nicknameBColumnId = cursor.getColumnIndex("nickB");
					int grpDeCopaColumnId = cursor.getColumnIndex("grpDeCopa");
					int teamIdAColumnId = cursor.getColumnIndex("teamIdA");
					int teamIdBColumnId = cursor.getColumnIndex("teamIdB");
					int dateTimeColumnId = cursor.getColumnIndex("dateandtime");
					int jornadaColumnId = cursor.getColumnIndex("jornada");
					int jornadaDetailsColumnId = cursor.getColumnIndex("jornadaDetails");
					int televisedColumnId = cursor.getColumnIndex("TVchn");
					int teamNameAColumnId = cursor.getColumnIndex("nameA");
					int teamNameBColumnId = cursor.getColumnIndex("nameB");
					int stadiumColumnId = cursor.getColumnIndex("stadium");
					int cityColumnId = cursor.getColumnIndex("city");
					int goalsTeamAColumnId = cursor.getColumnIndex("goals_a");
					int goalsTeamBColumnId = cursor.getColumnIndex("goals_b");
					int penaltiesTeamAColumnId = cursor.getColumnIndex("penales_a");
					int penaltiesTeamBColumnId = cursor.getColumnIndex("penales_b");
					int inProgressColumnId = cursor.getColumnIndex("inProgress");
					int statusDateTimeColumnId = cursor.getColumnIndex("statusDateTime");
					int videoURLColumnId = cursor.getColumnIndex("vURL");
					String preferredTvChannelCountry = AppSettings.getTvCountry(this);
					// Spanish users always get the first channel and video pair of a row's vURL
					// value; other users get the second pair when there is one.
					boolean isSpanish = AppSettings.getLanguage(this).equalsIgnoreCase("es");
					Calendar calendar = Calendar.getInstance();
					// In a team view, the header names the selected team, taken from whichever
					// side of the first row has that team id.
					if(showingTeam)
					{
						((TextView) findViewById(R.id.menuSelect_txt))
								.setText(cursor.getInt(teamIdAColumnId) == jornada ? cursor.getString(teamNameAColumnId) : cursor.getString(teamNameBColumnId));
					}
					else
					{
						// The header text comes from the first row of the selected jornada, so the
						// cursor moves forward to that row and is rewound afterwards. Rows from
						// other jornadas can appear in this result and are drawn like the rest.
						while(cursor.getInt(jornadaColumnId) != selectedJornada)
						{
							cursor.moveToNext();
						}
						TextView selectorTextView = (TextView) findViewById(R.id.menuSelect_txt);
						String jornadaDetails = cursor.getString(jornadaDetailsColumnId);
						// Known Spanish round names are swapped for localized strings. The more
						// specific phrases are tested first because "Semifinales" is part of
						// "Semifinales de Conferencia" and "Final" is part of "Finales de
						// Conferencia", so reordering these tests would change the labels.
						if(jornadaDetails.contains("Primera Fase"))
						{
							jornadaDetails = getResources().getString(R.string.playoffsFirstRound);
						}
						else if(jornadaDetails.contains("Semifinales de Conferencia"))
						{
							jornadaDetails = getResources().getString(R.string.conferenceSemifinals);
						}
						else if(jornadaDetails.contains("Finales de Conferencia"))
						{
							jornadaDetails = getResources().getString(R.string.conferenceFinals);
						}
						else if(jornadaDetails.contains("Copa MLS"))
						{
							jornadaDetails = getResources().getString(R.string.MLScup);
						}
						else if(jornadaDetails.contains("Semifinales"))
						{
							jornadaDetails = getResources().getString(R.string.semifinals);
						}
						else if(jornadaDetails.contains("Final"))
						{
							jornadaDetails = getResources().getString(R.string.finals);
						}
						else if(jornadaDetails.contains("("))
						{
							// A regular jornada with a date range gets the word shortened to the
							// abbreviation, and for day-first users each number pair in the range
							// is swapped. For example, "Jornada 5 (3/15 - 3/21)" becomes the
							// abbreviation followed by "5 (15/3 - 21/3)".
							jornadaDetails = jornadaDetails.replace("Jornada ", getResources().getString(R.string.jornadaAbbr));
							if(!monthFirst)
							{
								dateRangeMatcher.reset(jornadaDetails);
								jornadaDetails = dateRangeMatcher.replaceFirst("$2/$1 - $4/$3");
							}
						}
						else
						{
							jornadaDetails = jornadaDetails.replace("Jornada", getResources().getString(R.string.jornada));
						}
						selectorTextView.setText(jornadaDetails);
						cursor.moveToFirst();
					}
					// Becomes true once finished match 612 is drawn; the champion banner is then
					// added after the last row.
					boolean championDecided = false;
					do
					{
						int matchId = cursor.getInt(matchIdColumnId);
						// The alarm icon's id is the match id plus 1000, so it differs from the
						// row's id, which is the bare match id. toggleAlarm later finds the icon
						// again by this id.
						int alarmId = matchId + 1000;
						int matchStatus = cursor.getInt(inProgressColumnId);
						// Any positive penalty count marks a shootout. It changes both the score
						// format and how the winner is picked for status 3.
						boolean didPenalties = cursor.getInt(penaltiesTeamAColumnId) > 0 || cursor.getInt(penaltiesTeamBColumnId) > 0;
						View matchRow = LayoutInflater.from(this).inflate(R.layout.template_matches, mainLayout, false);
						// onClick reads this id back as the match id when it queries
						// getMatchDetails.
						matchRow.setId(matchId);
						// Rows open the stats dialog only in division 1, or in division 3 once
						// finished with status 2. Status 3 rows never get the click listener.
						if(matchStatus != 3 && (AppSettings.navDivision == 1 || (AppSettings.navDivision == 3 && matchStatus == 2)))
						{
							matchRow.setOnClickListener(this);
						}
						matchRow.setBackground(getResources().getDrawable(R.drawable.translucent_rect));
						ImageView homeTeamLogoImageView = (ImageView) matchRow.findViewById(R.id.match_hometeam_img);
						String teamANameString;
						int homeTeamLogoRes;
						boolean isTBD;
						// When nameA is null, the raw team_a text is shown instead. A "(L2" or
						// "(L3" tag in that text picks the level2 or level3 logo, the tag is cut
						// from the name, and the side counts as TBD so its name stays visible.
						if(cursor.isNull(teamNameAColumnId))
						{
							teamANameString = cursor.getString(teamAColumnId);
							homeTeamLogoRes = AppSettings.getTeamLogoRes(teamANameString, 2);
							if(teamANameString.contains("(L"))
							{
								if(teamANameString.contains("(L2"))
								{
									homeTeamLogoRes = AppSettings.getTeamLogoRes("level2", 2);
								}
								else if(teamANameString.contains("(L3"))
								{
									homeTeamLogoRes = AppSettings.getTeamLogoRes("level3", 2);
								}
								// The pattern is greedy, so everything from the first "(L" to the
								// last ")" is removed. For example, "Winner (L2 A)" becomes
								// "Winner ".
								teamANameString = teamANameString.replaceFirst("\\(L.+\\)", "");
								isTBD = true;
							}
							else
							{
								isTBD = false;
							}
						}
						else
						{
							teamANameString = cursor.getString(teamNameAColumnId);
							homeTeamLogoRes = AppSettings.getTeamLogoRes(cursor.getString(teamAColumnId), 2);
							isTBD = false;
						}
						homeTeamLogoImageView.setImageResource(homeTeamLogoRes);
						TextView homeTeamNameTextView = (TextView) matchRow.findViewById(R.id.match_hometeam_name);
						// Names are hidden when the user chose logos only, except for tagged
						// placeholder sides and literal TBD sides, whose names always show.
						if(!isDisplayTeamNames && !isTBD && !teamANameString.equalsIgnoreCase("TBD"))
						{
							homeTeamNameTextView.setVisibility(View.GONE);
						}
						else
						{
							// A literal "TBD", in any letter case, is replaced by the localized
							// string.
							if(teamANameString.equalsIgnoreCase("TBD"))
							{
								teamANameString = getResources().getString(R.string.tbd);
							}
							homeTeamNameTextView.setText(teamANameString);
						}
						// The away side follows the same rules as the home side, reading team_b
						// and nameB instead.
						ImageView awayTeamLogoImageView = (ImageView) matchRow.findViewById(R.id.match_awayteam_img);
						String teamBNameString;
						int awayTeamLogoRes;
						boolean isTBD2;
						if(cursor.isNull(teamNameBColumnId))
						{
							teamBNameString = cursor.getString(teamBColumnId);
							awayTeamLogoRes = AppSettings.getTeamLogoRes(teamBNameString, 2);
							if(teamBNameString.contains("(L"))
							{
								if(teamBNameString.contains("(L2"))
								{
									awayTeamLogoRes = AppSettings.getTeamLogoRes("level2", 2);
								}
								else if(teamBNameString.contains("(L3"))
								{
									awayTeamLogoRes = AppSettings.getTeamLogoRes("level3", 2);
								}
								teamBNameString = teamBNameString.replaceFirst("\\(L.+\\)", "");
								isTBD2 = true;
							}
							else
							{
								isTBD2 = false;
							}
						}
						else
						{
							teamBNameString = cursor.getString(teamNameBColumnId);
							awayTeamLogoRes = AppSettings.getTeamLogoRes(cursor.getString(teamBColumnId), 2);
							isTBD2 = false;
						}
						awayTeamLogoImageView.setImageResource(awayTeamLogoRes);
						TextView teamBNameTextView = (TextView) matchRow.findViewById(R.id.match_awayteam_name);
						if(!isDisplayTeamNames && !isTBD2 && !teamBNameString.equalsIgnoreCase("TBD"))
						{
							teamBNameTextView.setVisibility(View.GONE);
						}
						else
						{
							if(teamBNameString.equalsIgnoreCase("TBD"))
							{
								teamBNameString = getResources().getString(R.string.tbd);
							}
							teamBNameTextView.setText(teamBNameString);
						}
						String resultString;
						// A positive status means the row has a score. With penalties, the score
						// reads "goalsA (penA) - (penB) goalsB", for example "1 (4) - (3) 1".
						if(matchStatus > 0)
						{
							TextView resultsTextView = (TextView) matchRow.findViewById(R.id.match_datetime_or_results);
							if(didPenalties)
							{
								resultString = cursor.getString(goalsTeamAColumnId) + " (" + cursor.getString(penaltiesTeamAColumnId) + ") - (" + cursor.getString(penaltiesTeamBColumnId) + ") " + cursor.getString(goalsTeamBColumnId);
								resultsTextView.setText(resultString);
							}
							else if(matchStatus == 3)
							{
								resultsTextView.setText(getResources().getString(R.string.victoryAwardedTo));
								resultString = "";
							}
							else
							{
								resultString = cursor.getString(goalsTeamAColumnId) + " - " + cursor.getString(goalsTeamBColumnId);
								resultsTextView.setText(resultString);
							}
						}
						else
						{
							// Left empty for unplayed matches; only the status 9 label below reads
							// this value.
							resultString = "";
						}
						TextView matchDetailsOrProgressTextView = (TextView) matchRow.findViewById(R.id.match_progress);
						// Any status other than 0, 2 and 3 counts as live. Such rows get a
						// blinking label and mark the list as containing a live match.
						if(matchStatus != 0 && matchStatus != 2 && matchStatus != 3)
						{
							String elapsedMinutes;
							// Elapsed minutes appear only in division 1. They are counted from
							// statusDateTime and shown only during the first 55 minutes (3,300,000
							// ms). For example, 23 minutes 40 seconds after that time the label
							// gains " - '23".
							if(AppSettings.navDivision == 1)
							{
								Calendar liveStartTime = AppSettings.parseMatchDate(cursor.getString(statusDateTimeColumnId), true, null);
								long timeDifference = calendar.getTimeInMillis() - liveStartTime.getTimeInMillis();
								if(timeDifference >= 0L && timeDifference < 3300000L)
								{
									elapsedMinutes = " - '" + timeDifference / 60000L;
								}
								else
								{
									elapsedMinutes = "";
								}
							}
							else
							{
								elapsedMinutes = "";
							}
							matchDetailsOrProgressTextView.setAnimation(blinkAnimation);
							String progressText = null;
							if(matchStatus == 1)
							{
								progressText = getResources().getString(R.string.inProgress);
							}
							else if(matchStatus == 4)
							{
								progressText = getResources().getString(R.string.firstHalf) + elapsedMinutes;
							}
							else if(matchStatus == 5)
							{
								progressText = getResources().getString(R.string.halfTime);
							}
							else if(matchStatus == 6)
							{
								progressText = getResources().getString(R.string.secondHalf) + elapsedMinutes;
							}
							else if(matchStatus == 7)
							{
								progressText = getResources().getString(R.string.overtime) + elapsedMinutes;
							}
							else if(matchStatus == 8)
							{
								progressText = getResources().getString(R.string.onHold);
							}
							else if(matchStatus == 9)
							{
								// A suspended match adds its score on a new line unless the score
								// text contains "0 - 0".
								String suspendedScore = resultString.contains("0 - 0") ? "" : "\n" + resultString;
								progressText = getResources().getString(R.string.suspended) + suspendedScore;
							}
							else if(matchStatus == 10)
							{
								progressText = getResources().getString(R.string.penaltyKicks);
							}
							// A live status with no label here keeps the layout's default text,
							// but still counts as live.
							if(progressText != null)
							{
								matchDetailsOrProgressTextView.setText(progressText);
							}
							containsLiveMatch = true;
						}
						else
						{
							// The row is not live: status 0, 2 or 3.
							Calendar matchDate = AppSettings.parseMatchDate(cursor.getString(dateTimeColumnId), true, null);
							// The seconds field of the stored kickoff is used as a marker. In a
							// jornada view, a row with 49 seconds that belongs to another jornada
							// is labelled with its own jornada number.
							if(!showingTeam && matchDate.get(Calendar.SECOND) == 49 && selectedJornada != cursor.getInt(jornadaColumnId))
							{
								matchDetailsOrProgressTextView.setText(getResources().getString(R.string.jornada) + " " + cursor.getString(jornadaColumnId));
							}
							else if(matchStatus == 3)
							{
								if(didPenalties)
								{
									if(cursor.getInt(penaltiesTeamAColumnId) > cursor.getInt(penaltiesTeamBColumnId))
									{
										matchDetailsOrProgressTextView.setText(teamANameString);
									}
									else
									{
										matchDetailsOrProgressTextView.setText(teamBNameString);
									}
								}
								else if(cursor.getInt(goalsTeamAColumnId) > cursor.getInt(goalsTeamBColumnId))
								{
									matchDetailsOrProgressTextView.setText(teamANameString);
								}
								else
								{
									matchDetailsOrProgressTextView.setText(teamBNameString);
								}
							}
							else
							{
								matchDetailsOrProgressTextView.setVisibility(View.GONE);
							}
							// Finished matches may carry a video. vURL holds "channel,videoId" or
							// "channel,videoId,channel,videoId"; the second pair is used for
							// non-Spanish users. Values of 5 characters or fewer, and values with
							// any other number of parts, add no button.
							if(matchStatus == 2 || matchStatus == 3)
							{
								// Any failure while reading vURL leaves the row without a video
								// button set up.
								try
								{
									String urlString = cursor.getString(videoURLColumnId);
									if(urlString.length() > 5)
									{
										String[] urlSplitStrings = urlString.split(",");
										if(urlSplitStrings.length == 2 || urlSplitStrings.length == 4)
										{
											String youtubeVideoId;
											if(urlSplitStrings.length != 2 && !isSpanish)
											{
												((TextView) matchRow.findViewById(R.id.youtube_channel))
														.setText("/" + urlSplitStrings[2]);
												youtubeVideoId = urlSplitStrings[3];
											}
											else
											{
												((TextView) matchRow.findViewById(R.id.youtube_channel))
														.setText("/" + urlSplitStrings[0]);
												youtubeVideoId = urlSplitStrings[1];
											}
											final String videoId = youtubeVideoId;
											LinearLayout videoButton = (LinearLayout) matchRow.findViewById(R.id.video_button);
											videoButton.setVisibility(View.VISIBLE);
											videoButton.setOnClickListener(new View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													// The YouTube app's vnd.youtube URI is tried first.
													// If no activity accepts it, startActivity throws
													// and the web link is tried instead. If that also
													// fails, a toast reports the error.
													try
													{
														Uri uri = Uri.parse("vnd.youtube:" + videoId);
														Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
														MatchesActivity.this.startActivity(appIntent);
													}
													catch(Exception ex2)
													{
														try
														{
															Uri uri = Uri.parse("https://youtu.be/" + videoId);
															Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
															MatchesActivity.this.startActivity(webIntent);
														}
														catch(Exception ex)
														{
															Toast.makeText(MatchesActivity.this, getResources().getString(R.string.errorPlayingYoutube), Toast.LENGTH_LONG).show();
														}
													}
												}
											});
											// The TextView must be selected for a marquee to
											// scroll.
											matchRow.findViewById(R.id.youtube_channel)
													.setSelected(true);
										}
									}
								}
								catch(Exception e3)
								{
								}
							}
						}
						// Only unplayed (0) and suspended (9) matches get an alarm icon.
						if(matchStatus != 0 && matchStatus != 9)
						{
							((ImageView) matchRow.findViewById(R.id.match_alarm)).setVisibility(View.GONE);
						}
						else
						{
							// The icon shows only while more than 30 minutes remain before
							// kickoff, the same lead time toggleAlarm schedules. For example, for
							// a 19:00 kickoff the icon disappears from 18:30.
							Calendar alarmCutoff = AppSettings.parseMatchDate(cursor.getString(dateTimeColumnId), true, null);
							// Calendar is lenient by default, so a negative minute rolls the hour
							// back. For example, 19:10 becomes 18:40.
							alarmCutoff.set(Calendar.MINUTE, alarmCutoff.get(Calendar.MINUTE) - 30);
							long timeUntilCutoff = alarmCutoff.getTimeInMillis() - new Date().getTime();
							ImageView alarmButton = (ImageView) matchRow.findViewById(R.id.match_alarm);
							if(timeUntilCutoff <= 0L)
							{
								alarmButton.setVisibility(View.GONE);
							}
							else
							{
								// Giving the icon this id lets toggleAlarm change its image later
								// through findViewById.
								alarmButton.setId(alarmId);
								// The icon shows the alarm state stored for this match in this
								// division.
								if(database.isAlarmSet(matchId, AppSettings.navDivision))
								{
									alarmButton.setImageResource(R.drawable.ic_check_circle_white_48dp);
								}
								else
								{
									alarmButton.setImageResource(R.drawable.ic_remove_circle_white_48dp);
								}
								alarmButton.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										// matchId and alarmId are effectively final locals, so
										// each row's listener keeps its own values.
										toggleAlarm(matchId, alarmId);
									}
								});
							}
							TextView timeDisplayTextView = (TextView) matchRow.findViewById(R.id.match_datetime_or_results);
							Calendar matchTimeDate = AppSettings.parseMatchDate(cursor.getString(dateTimeColumnId), true, null);
							// The kickoff's minute and second fields double as markers and are
							// tested in this order. Minute 39 means the date is not confirmed, and
							// minute 49 shows the date with the time still to be defined. Second
							// 39 means the match is not confirmed, and second 49 shows the
							// rescheduled label with the new date and time. Any other value shows
							// the day and time.
							if(matchTimeDate.get(Calendar.MINUTE) == 39)
							{
								timeDisplayTextView.setText(getResources().getString(R.string.dateNotConfirmed));
							}
							else if(matchTimeDate.get(Calendar.MINUTE) == 49)
							{
								timeDisplayTextView.setText(AppSettings.getDayName(this, matchTimeDate.get(Calendar.DAY_OF_WEEK), true) + " " + dateFormat.format(matchTimeDate.getTime()) + " - " + getResources().getString(R.string.timeToBeDefined));
							}
							else if(matchTimeDate.get(Calendar.SECOND) == 39)
							{
								timeDisplayTextView.setText(getResources().getString(R.string.matchNotConfirmed));
							}
							else if(matchTimeDate.get(Calendar.SECOND) == 49)
							{
								timeDisplayTextView.setText(getResources().getString(R.string.reprogrammedTo) + " " + AppSettings.getDayName(this, matchTimeDate.get(Calendar.DAY_OF_WEEK), true) + " " + timeFormat.format(matchTimeDate.getTime()));
							}
							else
							{
								timeDisplayTextView.setText(AppSettings.getDayName(this, matchTimeDate.get(Calendar.DAY_OF_WEEK), true) + " " + timeFormat.format(matchTimeDate.getTime()));
							}
						}
						TextView channelsTextView = (TextView) matchRow.findViewById(R.id.match_televisoras);
						// The channel line is hidden for finished rows, when TVchn is empty, and
						// when buildTvChannels returns nothing for the preferred country.
						if(matchStatus == 2 || matchStatus == 3)
						{
							channelsTextView.setVisibility(View.GONE);
						}
						else if(cursor.getString(televisedColumnId).equalsIgnoreCase(""))
						{
							channelsTextView.setVisibility(View.GONE);
						}
						else
						{
							String channels = AppSettings.buildTvChannels(cursor.getString(televisedColumnId), preferredTvChannelCountry);
							if(channels.equalsIgnoreCase(""))
							{
								channelsTextView.setVisibility(View.GONE);
							}
							else
							{
								channelsTextView.setText(channels);
							}
						}
						mainLayout.addView(matchRow);
						// A finished match 612 shows the champion and a congratulations banner after the list
						if(matchStatus == 2 && cursor.getInt(matchIdColumnId) == 612)
						{
							championDecided = true;
						}
						// Checked on every row but true only on the last one, so the banner sits
						// below the whole list.
						if(cursor.isLast() && championDecided)
						{
							LinearLayout footerLayout = new LinearLayout(this);
							footerLayout.setOrientation(LinearLayout.HORIZONTAL);
							footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							footerLayout.setGravity(Gravity.CENTER);
							footerLayout.setPadding(10, 10, 10, 10);
							mainLayout.addView(footerLayout);
							ImageView starImageView = new ImageView(this);
							starImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							starImageView.setPadding(0, 0, 3, 0);
							// The star image depends on the division: divisions 2, 3 and 6 each
							// have their own, and every other division uses one star.
							if(AppSettings.navDivision == 2)
							{
								starImageView.setImageResource(R.drawable.fourstars);
							}
							else if(AppSettings.navDivision == 3)
							{
								starImageView.setImageResource(R.drawable.threestars);
							}
							else if(AppSettings.navDivision == 6)
							{
								starImageView.setImageResource(R.drawable.twostars);
							}
							else
							{
								starImageView.setImageResource(R.drawable.onestar);
							}
							footerLayout.addView(starImageView);
							// getChampion supplies the winner's abbreviation for the logo; the
							// cursor is closed right after it is used.
							teamCursor = database.getChampion(AppSettings.navDivision);
							if(teamCursor != null && teamCursor.moveToFirst())
							{
								int nameColumnId = teamCursor.getColumnIndex("name");
								int abbreviationColumnId = teamCursor.getColumnIndex("teamAbbr");
								ImageView teamLogoImageView = new ImageView(this);
								teamLogoImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								teamLogoImageView.setPadding(3, 0, 0, 0);
								teamLogoImageView.setImageResource(AppSettings.getTeamLogoRes(teamCursor.getString(abbreviationColumnId), 2));
								footerLayout.addView(teamLogoImageView);
							}
							if(teamCursor != null && !teamCursor.isClosed())
							{
								teamCursor.close();
								teamCursor = null;
							}
							TextView congratsTextView = new TextView(this);
							congratsTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							congratsTextView.setPadding(0, 5, 0, 5);
							congratsTextView.setGravity(Gravity.CENTER);
							congratsTextView.setTypeface(null, Typeface.BOLD);
							congratsTextView.setMaxLines(1);
							congratsTextView.setSingleLine();
							congratsTextView.setEllipsize(TextUtils.TruncateAt.END);
							congratsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
							congratsTextView.setText(getResources().getString(R.string.congratulations));
							mainLayout.addView(congratsTextView);
						}
					}
					while(cursor.moveToNext());
					if(cursor != null && !cursor.isClosed())
					{
						cursor.close();
						cursor = null;
					}
				}
				// Also reached when the cursor had no rows, so an empty result is closed here too.
				if(cursor != null && !cursor.isClosed())
				{
					cursor.close();
					cursor = null;
				}
			}
			// The database is closed before the update bar is built, because nothing below queries
			// it.
			database.closeDatabase();
			final TextView lastUpdateTextView = (TextView) findViewById(R.id.lastUpdateText);
			final LinearLayout refreshCircleLayout = (LinearLayout) findViewById(R.id.lastUpdateRefreshView);
			final ImageView refreshButtonImageView = (ImageView) findViewById(R.id.lastUpdateRefreshImage);
			// A timestamp of zero or less means no update has been recorded. The text is then not
			// set, and, unless an update is running, the bar keeps its layout colours.
			long updateTimeInMilliseconds = AppSettings.getUpdateTimestamp(this, AppSettings.navDivision);
			Calendar lastUpdateCalendar = Calendar.getInstance();
			if(updateTimeInMilliseconds > 0L)
			{
				lastUpdateCalendar.setTimeInMillis(updateTimeInMilliseconds);
				Calendar warningTimeCalendar = Calendar.getInstance();
				// The status shows good when the last update is within 5 minutes with a live
				// match, or within 120 minutes without one. A live list updated 7 minutes ago
				// shows the warning colour.
				warningTimeCalendar.add(Calendar.MINUTE, containsLiveMatch ? -5 : -120);
				// While an update runs, the in-progress style set below replaces the freshness
				// colours.
				if(!updating)
				{
					if(lastUpdateCalendar.compareTo(warningTimeCalendar) >= 0)
					{
						lastUpdateTextView.setBackgroundResource(R.drawable.lastupdate_goodstatus);
						refreshCircleLayout.setBackgroundResource(R.drawable.updatebutton_goodstatus);
					}
					else
					{
						lastUpdateTextView.setBackgroundResource(R.drawable.lastupdate_warningstatus);
						refreshCircleLayout.setBackgroundResource(R.drawable.updatebutton_warningstatus);
					}
				}
				// The update time uses the same month-first or day-first format as the match rows.
				lastUpdateTextView.setText(getResources().getString(R.string.updated) + ": " + AppSettings.getDayName(this, lastUpdateCalendar.get(Calendar.DAY_OF_WEEK), true) + " " + timeFormat.format(lastUpdateCalendar.getTime()));
			}
			// The refresh button is disabled while updating, so only one update can be started
			// from it. onDataUpdated clears the flag and redraws the list.
			if(updating)
			{
				refreshButtonImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
				lastUpdateTextView.setBackgroundResource(R.drawable.lastupdate_inprogressstatus);
				refreshCircleLayout.setBackgroundResource(R.drawable.updatebutton_inprogressstatus);
				refreshCircleLayout.setEnabled(false);
			}
			else
			{
				refreshButtonImageView.clearAnimation();
				refreshCircleLayout.setEnabled(true);
				refreshCircleLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The bar switches to the in-progress style at once instead of waiting for
						// a redraw. The code passed to startUpdate is 9, which onDataUpdated
						// accepts whatever division is shown.
						updating = true;
						lastUpdateTextView.setBackgroundResource(R.drawable.lastupdate_inprogressstatus);
						refreshCircleLayout.setBackgroundResource(R.drawable.updatebutton_inprogressstatus);
						refreshButtonImageView.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.rotate));
						refreshCircleLayout.setEnabled(false);
						AppSettings.startUpdate(appContext, 9, false, null);
					}
				});
			}
			lastUpdateTextView.setVisibility(View.VISIBLE);
			refreshCircleLayout.setVisibility(View.VISIBLE);
		}
		catch(Exception e4)
		{
			// Any exception stops the render where it is; the finally block still closes the
			// cursors and the database.
			e4.toString();
		}
		finally
		{
			// Cleanup runs on every exit, including the early return for -3.
			if(cursor != null)
			{
				try
				{
					cursor.close();
				}
				catch(Exception e5)
				{
				}
				cursor = null;
			}
			if(teamCursor != null)
			{
				try
				{
					teamCursor.close();
				}
				catch(Exception ex1)
				{
				}
			}
			if(database != null)
			{
				try
				{
					database.closeDatabase();
				}
				catch(Exception ex4)
				{
				}
				database = null;
			}
		}
	}

	/**
	 * Flips the alarm for one match. If the database says an alarm is set, it cancels the
	 * broadcast and clears the flag. Otherwise it reads the match and schedules an AlarmHandler
	 * broadcast 30 minutes before kickoff, unless that moment has already passed. The icon with id
	 * alarmId changes only when the stored state changes.
	 */
	private void toggleAlarm(int matchId, int alarmId)
	{
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		String tba = getResources().getString(R.string.tbd);
		int division = AppSettings.navDivision;
		// Request codes are offset by division (2 uses 3000, 3 uses 4000, 6 uses 5000, all others
		// 0), so the same match id in two divisions gets different PendingIntents. For example,
		// match 25 in division 3 uses 4025.
		int requestCodeOffset = division==2?3000:division==3 ? 4000 : division==6 ? 5000 : 0;
		try
		{
			database=new DatabaseHelper(this);
			database.openDatabase();
			if(database.isAlarmSet(matchId, AppSettings.navDivision))
			{
				// The cancel intent repeats the component, action and data URI of the one that was
				// scheduled, because PendingIntent matching compares those. Extras such as
				// matchInfo are not compared.
				Intent intent = new Intent(getApplicationContext(), AlarmHandler.class);
				intent.setAction("SET_ALARM_ACTION");
				intent.putExtra("matchInfo", "");
				int requestCode = matchId + requestCodeOffset;
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent.putExtra("matchID", requestCode).setData(Uri.parse("tracker://" + requestCode)), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// Both the PendingIntent itself and the alarm holding it are cancelled.
				pendingIntent.cancel();
				((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
				// The stored flag is written as the string "false"; scheduling writes "true".
				database.setAlarm(matchId, "false", AppSettings.navDivision);
				database.closeDatabase();
				((ImageView) findViewById(alarmId)).setImageResource(R.drawable.ic_remove_circle_white_48dp);
			}
			else
			{
				cursor=database.getMatchForAlarm(matchId, AppSettings.navDivision);
				if(cursor!=null&&cursor.moveToFirst())
				{
					int matchDateTimeColumnId = cursor.getColumnIndex("dateandtime");
					int teamAColumnId = cursor.getColumnIndex("team_a");
					int teamBColumnId = cursor.getColumnIndex("team_b");
					int teamANameColumnId = cursor.getColumnIndex("nameA");
					int teamBNameColumnId = cursor.getColumnIndex("nameB");
					Calendar matchDateTime;
					// If the kickoff cannot be parsed, a toast is shown, the cursor and database
					// are closed, and the method returns; the finally block runs too.
					try
					{
						matchDateTime = AppSettings.parseMatchDate(cursor.getString(matchDateTimeColumnId), true, null);
					}
					catch(Exception ex)
					{
						Toast.makeText(this, getResources().getString(R.string.errorSettingAlarm), Toast.LENGTH_LONG).show();
						cursor.close();
						database.closeDatabase();
						return;
					}
					String longTeamANameString;
					// Builds "A VS B" for the notification. An unnamed side with an "(L" tag uses
					// its tag-stripped text; any other unnamed side uses the localized TBD.
					if(cursor.isNull(teamANameColumnId))
					{
						String teamAString=cursor.getString(teamAColumnId);
						if(teamAString.contains("(L"))
						{
							longTeamANameString = teamAString.replaceFirst("\\(L.+\\)", "") + " VS ";
						}
						else
						{
							longTeamANameString = tba + " VS ";
						}
					}
					else
					{
						longTeamANameString = cursor.getString(teamANameColumnId) + " VS ";
					}
					String longTeamBNameString = tba;
					if(cursor.isNull(teamBNameColumnId))
					{
						String teamBString = cursor.getString(teamBColumnId);
						if(teamBString.contains("(L"))
						{
							longTeamBNameString = teamBString.replaceFirst("\\(L.+\\)", "");
						}
					}
					else
					{
						longTeamBNameString = cursor.getString(teamBNameColumnId);
					}
					longTeamANameString = longTeamANameString + longTeamBNameString;
					String matchStartTimeString = timeFormat.format(matchDateTime.getTime());
					// The same 30-minute lead time as the icon check in loadMatches.
					matchDateTime.set(Calendar.MINUTE, matchDateTime.get(Calendar.MINUTE) - 30);
					long timeDifferenceinMs = matchDateTime.getTimeInMillis() - new Date().getTime();
					// If the lead time has already passed, nothing is scheduled or stored; only a
					// toast is shown.
					if(timeDifferenceinMs < 0)
					{
						Toast.makeText(this, longTeamANameString + " " + getResources().getString(R.string.matchStartedOrAboutTo), Toast.LENGTH_LONG).show();
					}
					else
					{
						// The division name in the notification text defaults to the main league's
						// string. Divisions 6, 3 and 2 have their own strings.
						String divisionName = getResources().getString(R.string.league_name);
						if(AppSettings.navDivision == 6)
						{
							divisionName = getResources().getString(R.string.female_league_name);
						}
						else if(AppSettings.navDivision == 3)
						{
							divisionName = getResources().getString(R.string.copa_name);
						}
						else if(AppSettings.navDivision == 2)
						{
							divisionName = getResources().getString(R.string.second_division_name);
						}
						Intent intent = new Intent(getApplicationContext(), AlarmHandler.class);
						intent.setAction("SET_ALARM_ACTION");
						// matchInfo becomes, for example, "07:30 PM - A VS B (league name)". The
						// time is the kickoff, formatted before the 30 minutes were taken off.
						intent.putExtra("matchInfo", matchStartTimeString + " - " + longTeamANameString + " (" + divisionName + ")");
						int requestCode = requestCodeOffset + matchId;
						// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this request
						// code. Newer Android versions require a mutability flag to be given, here
						// FLAG_IMMUTABLE.
						PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent.putExtra("matchID", requestCode).setData(Uri.parse("tracker://" + requestCode)), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
						// The alarm call depends on the API level. Above 22 the alarm is exact and
						// may fire during Doze, above 18 it is exact, and otherwise plain set is
						// used.
						if(Build.VERSION.SDK_INT > 22)
						{
							// The trigger time is now plus the remaining delay, which equals
							// kickoff minus 30 minutes.
							alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeDifferenceinMs, pendingIntent);
						}
						else if(Build.VERSION.SDK_INT > 18)
						{
							alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeDifferenceinMs, pendingIntent);
						}
						else
						{
							alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeDifferenceinMs, pendingIntent);
						}
						// The flag and icon change only after the alarm has been scheduled.
						database.setAlarm(matchId, "true", AppSettings.navDivision);
						((ImageView) findViewById(alarmId)).setImageResource(R.drawable.ic_check_circle_white_48dp);
					}
				}
			}
		}
		catch(Exception ex2)
		{
			ex2.toString();
		}
		finally
		{
			if(cursor!=null)
			{
				try
				{
					cursor.close();
				}
				catch(Exception ex2)
				{
				}
				cursor=null;
			}
			if(database!=null)
			{
				try
				{
					database.closeDatabase();
				}
				catch(Exception ex2)
				{
				}
				database=null;
			}
		}
	}

	/**
	 * Sets up the toolbar, drawer, ad area, header selector and arrows. The match list itself is
	 * first drawn by onResume, which runs after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppSettings.applyLanguage(this);
		setContentView(R.layout.activity_default);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		AppSettings.resumeAds(this);
		// A positive height saved by onDestroy is reserved as the banner's minimum height.
		int adHeightPx = AppSettings.getAdViewHeight(this);
		if(adHeightPx > 0)
		{
			((AdView) findViewById(R.id.theads_layout)).setMinimumHeight(adHeightPx);
		}
		// A "division" extra in the intent takes priority. Otherwise the static division is kept,
		// and it becomes 1 if it was never set.
		int requestedDivision = getIntent().getIntExtra("division", -1);
		if(requestedDivision > -1)
		{
			AppSettings.navDivision = requestedDivision;
		}
		else if(AppSettings.navDivision == -1)
		{
			AppSettings.navDivision = 1;
		}
		if(AppSettings.navDivision == 1)
		{
			getSupportActionBar().setLogo(R.drawable.ic_actionbar_liga);
		}
		else if(AppSettings.navDivision == 6)
		{
			getSupportActionBar().setLogo(R.drawable.ic_actionbar_ligafemenil);
		}
		toolbar.setBackgroundResource(AppSettings.getTeamBackground(this));
		toolbar.setTitleTextColor(AppSettings.getTeamTextColor(this));
		toolbar.setSubtitleTextColor(AppSettings.getTeamTextColor(this));
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setItemIconTintList(null);
		// The drawer entry for the screen being shown is hidden in divisions 1 and 6, and the
		// matching visit flag is cleared.
		if(AppSettings.navDivision == 1)
		{
			toolbar.setSubtitle(getResources().getString(R.string.activity_matches));
			navigationView.getMenu().findItem(R.id.nav_liga_matches).setVisible(false);
			AppSettings.setVisitsLiga(this, false);
		}
		else if(AppSettings.navDivision == 6)
		{
			toolbar.setSubtitle(getResources().getString(R.string.activity_matches_femenil));
			navigationView.getMenu().findItem(R.id.nav_ligafemenil_matches).setVisible(false);
			AppSettings.setVisitsFemaleLg(this, false);
		}
		navigationView.setNavigationItemSelectedListener(this);
		// With no pending items, the breves entry gets its plain title.
		if(AppSettings.getPendingCount(this) == 0)
		{
			navigationView.getMenu().findItem(R.id.nav_breves).setTitle(getResources().getString(R.string.nav_breves));
		}
		// The new-version drawer entry appears only when AppSettings reports an available version
		// above 105.
		if(AppSettings.getAppVersionAvailable(this) > 105)
		{
			navigationView.getMenu().findItem(R.id.nav_new_version).setVisible(true);
		}
		ConstraintLayout mainLayout = (ConstraintLayout) findViewById(R.id.content_section);
		// Padding is given in dp and converted to pixels. The bottom padding of 40 dp is larger
		// than the 8 dp at the top.
		mainLayout.setPadding(AppSettings.dpToPx(this, 16.0f), AppSettings.dpToPx(this, 8.0f), AppSettings.dpToPx(this, 16.0f), AppSettings.dpToPx(this, 40.0f));
		mainLayout.setBackgroundResource(AppSettings.getTeamBackground(this));
		LinearLayout headerTabContainer = (LinearLayout) findViewById(R.id.content_header_section);
		LayoutInflater.from(this).inflate(R.layout.header_tab_and_arrows, headerTabContainer, true);
		headerTabContainer.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.nav_button_update_db)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The drawer's update button calls startUpdate with true as the third argument,
				// where the refresh bar in loadMatches passes false, and then closes the drawer.
				AppSettings.startUpdate(appContext, 9, true, null);
				((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
			}
		});
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(actionBarDrawerToggle);
		actionBarDrawerToggle.syncState();
		// The drawer header is created once here and filled on each onResume.
		navHeader = AppSettings.createNavHeader(this);
		((RelativeLayout) findViewById(R.id.header_tab_and_arrows)).setBackgroundResource(AppSettings.getTeamBackground(this));
		RelativeLayout selectorLayout = (RelativeLayout) findViewById(R.id.menuSelect_RL);
		((TextView) findViewById(R.id.menuSelect_txt)).setText(getResources().getString(R.string.pressForJornada));
		// A tap on the selector opens the same context menu that registerForContextMenu enables
		// for a long press.
		selectorLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openContextMenu(v);
			}
		});
		registerForContextMenu(selectorLayout);
		ImageView previousRoundImageView = (ImageView) findViewById(R.id.select_previous);
		previousRoundImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses whatever target the last loadMatches stored. That is -3 while the schedule
				// is unavailable, so the message stays.
				loadMatches(previousJornada, true);
			}
		});
		registerForContextMenu(previousRoundImageView);
		ImageView nextRoundImageView = (ImageView) findViewById(R.id.select_next);
		nextRoundImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadMatches(nextJornada, true);
			}
		});
		registerForContextMenu(nextRoundImageView);

		maybeRequestReview();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		// All drawer navigation is handled by AppSettings; returning true marks the item as
		// handled.
		AppSettings.onNavigationItemSelected(this, item);
		return true;
	}

	/**
	 * Every touch first goes to the swipe handler, with back and forward screens chosen by
	 * division. Events the handler does not consume go on to normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		Intent backIntent;
		Intent fwdIntent;
		if(AppSettings.navDivision == 1)
		{
			backIntent = new Intent(appContext, HomeActivity.class);
			fwdIntent = new Intent(appContext, TablaGeneralActivity.class);
			fwdIntent.putExtra("division", 1);
		}
		else if(AppSettings.navDivision == 6)
		{
			backIntent = new Intent(appContext, ForecastsActivity.class);
			fwdIntent = new Intent(appContext, TablaGeneralActivity.class);
			fwdIntent.putExtra("division", 6);
		}
		else if(AppSettings.navDivision == 3)
		{
			backIntent = new Intent(appContext, MatchesOfInterestActivity.class);
			// In division 3 the national-team flag is cleared on every touch event, whether or not
			// a swipe follows.
			AppSettings.nationalTeamMode = false;
			fwdIntent = new Intent(appContext, BrevesActivity.class);
		}
		else
		{
			backIntent = new Intent(appContext, BrevesActivity.class);
			fwdIntent = new Intent(appContext, TablaGeneralActivity.class);
			fwdIntent.putExtra("division", 2);
		}
		if(!AppSettings.handleSwipe(event, this, backIntent, fwdIntent))
		{
			return super.dispatchTouchEvent(event);
		}
		return true;
	}

	/**
	 * Redraws the current selection when the update code is 9 or equals the division being shown.
	 * The redraw is posted with runOnUiThread because loadMatches changes views.
	 */
	@Override
	public void onDataUpdated(int updatedDivision)
	{
		if(updatedDivision == 9 || ((AppSettings.navDivision == 1 && updatedDivision == 1) || ((AppSettings.navDivision == 6 && updatedDivision == 6) || ((AppSettings.navDivision == 3 && updatedDivision == 3) || (AppSettings.navDivision == 2 && updatedDivision == 2)))))
		{
			// updating is cleared before the redraw, so the bar leaves its in-progress state.
			updating = false;
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if(showingTeam)
					{
						// Adds the 100 offset back so loadMatches takes the team branch again.
						loadMatches(selectedTeamId + 100, false);
					}
					else
					{
						loadMatches(selectedJornada, false);
					}
				}
			});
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
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back first closes an open drawer; only a press with the drawer closed leaves the
		// activity.
		if(drawerLayout.isDrawerOpen(Gravity.START))
		{
			drawerLayout.closeDrawer(Gravity.START);
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Opens the statistics dialog for the tapped row, using the row's view id as the match id. The
	 * details row fills the teams, the score or schedule, and the stat bars. The same id then
	 * queries events, lineups, reserves and referees. The dialog appears only if the details row
	 * existed, and an exception anywhere before show leaves it unshown.
	 */
	@Override
	public void onClick(View v)
	{
		int clickedViewId = v.getId();
		boolean isDisplayTeamNames = AppSettings.isDisplayTeamNames(this);
		Calendar.getInstance();
		SimpleDateFormat timeFormat, dateFormat;
		if(monthFirst)
		{
			timeFormat = new SimpleDateFormat("M/dd h:mm a", Locale.ENGLISH);
			dateFormat = new SimpleDateFormat("M/dd");
		}
		else
		{
			timeFormat = new SimpleDateFormat("dd/M h:mm a", Locale.ENGLISH);
			dateFormat = new SimpleDateFormat("dd/M");
		}
		try
		{
			database=new DatabaseHelper(this);
			database.openDatabase();
			cursor=database.getMatchDetails(clickedViewId,AppSettings.navDivision);
			Dialog dialog=null;
			String teamAName="";
			// Whether the match has finished controls which events are listed and what the share
			// button shares.
			boolean matchWasFinished=false;
			if(cursor!=null&&cursor.moveToFirst())
			{
				int matchDateTimeColumnId = cursor.getColumnIndex("dateandtime");
				int televisedColumnId = cursor.getColumnIndex("TVchn");
				int jornadaDetailsColumnId = cursor.getColumnIndex("jornadaDetails");
				int teamAColumnId = cursor.getColumnIndex("team_a");
				int teamBColumnId = cursor.getColumnIndex("team_b");
				int teamANameColumnId = cursor.getColumnIndex("nameA");
				int teamBNameColumnId = cursor.getColumnIndex("nameB");
				int teamANicknameColumnId = cursor.getColumnIndex("nickA");
				int teamBNicknameColumnId = cursor.getColumnIndex("nickB");
				int goalsTeamAColumnId = cursor.getColumnIndex("goals_a");
				int goalsTeamBColumnId = cursor.getColumnIndex("goals_b");
				int penTeamAColumnId = cursor.getColumnIndex("penales_a");
				int penTeamBColumnId = cursor.getColumnIndex("penales_b");
				int yellowCardsTeamAColumnId = cursor.getColumnIndex("amarillas_a");
				int yellowCardsTeamBColumnId = cursor.getColumnIndex("amarillas_b");
				int redCardsTeamAColumnId = cursor.getColumnIndex("rojas_a");
				int redCardsTeamBColumnId = cursor.getColumnIndex("rojas_b");
				int cornersTeamAColumnId = cursor.getColumnIndex("esquina_a");
				int cornersTeamBColumnId = cursor.getColumnIndex("esquina_b");
				int shotsTeamAColumnId = cursor.getColumnIndex("tiros_a");
				int shotsTeamBColumnId = cursor.getColumnIndex("tiros_b");
				int shotsOnGoalTeamAColumnId = cursor.getColumnIndex("al_arco_a");
				int shotsOnGoalTeamBColumnId = cursor.getColumnIndex("al_arco_b");
				int offsidesTeamAColumnId = cursor.getColumnIndex("offside_a");
				int offsidesTeamBColumnId = cursor.getColumnIndex("offside_b");
				int foulsTeamAColumnId = cursor.getColumnIndex("faltas_a");
				int foulsTeamBColumnId = cursor.getColumnIndex("faltas_b");
				int possessionTeamAColumnId = cursor.getColumnIndex("posecion_a");
				int possessionTeamBColumnId = cursor.getColumnIndex("posecion_b");
				int inProgressColumnId = cursor.getColumnIndex("inProgress");
				// The raw team_a value is kept to tell team A's events apart from team B's.
				teamAName=cursor.getString(teamAColumnId);
				cursor.getString(teamBColumnId);
				int matchStatus=cursor.getInt(inProgressColumnId);
				matchWasFinished=matchStatus==2;
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.match_stats_dialog);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				// The dialog fills the screen's width and wraps its content's height.
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				final LinearLayout shareButton = (LinearLayout) dialog.findViewById(R.id.sharedetails_button);
				final Dialog statsDialog = dialog;
				final boolean finishedMatch = matchWasFinished;
				// The share button passes the details layout, the tag view and the options row to
				// shareView, along with the finished flag captured when the dialog was built.
				shareButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						LinearLayout matchDetailsLayout = (LinearLayout) statsDialog.findViewById(R.id.match_details);
						LinearLayout tagViewTarget = (LinearLayout) statsDialog.findViewById(R.id.tagview);
						LinearLayout shareOptionsAndButton = (LinearLayout) statsDialog.findViewById(R.id.details_options);
						AppSettings.shareView(context, matchDetailsLayout, tagViewTarget, shareOptionsAndButton, null, finishedMatch);
					}
				});
				registerForContextMenu(shareButton);
				ImageView teamALogoImageView = (ImageView) dialog.findViewById(R.id.team_a_img);
				String teamANameString;
				int teamALogoResId;
				// Naming and logo rules are the same as for the list rows, including the "(L" tag
				// handling and the TBD visibility rule.
				boolean isTBD=false;
				if(cursor.isNull(teamANameColumnId))
				{
					teamANameString=cursor.getString(teamAColumnId);
					teamALogoResId = AppSettings.getTeamLogoRes(teamANameString, 2);
					if(teamANameString.contains("(L"))
					{
						if(teamANameString.contains("(L2"))
						{
							teamALogoResId=AppSettings.getTeamLogoRes("level2", 2);
						}
						else if(teamANameString.contains("(L3"))
						{
							teamALogoResId=AppSettings.getTeamLogoRes("level3", 2);
						}
						teamANameString=teamANameString.replaceFirst("\\(L.+\\)", "");
						isTBD = true;
					}
				}
				else
				{
					teamANameString=cursor.getString(teamANameColumnId);
					teamALogoResId=AppSettings.getTeamLogoRes(cursor.getString(teamAColumnId), 2);
				}
				teamALogoImageView.setImageResource(teamALogoResId);
				TextView teamANameTextView = (TextView) dialog.findViewById(R.id.team_a_name);
				if(!isDisplayTeamNames&&!isTBD&&!teamANameString.equalsIgnoreCase("TBD"))
				{
					teamANameTextView.setVisibility(View.GONE);
				}
				else
				{
					teamANameTextView.setText(teamANameString.equalsIgnoreCase("TBD") ? getResources().getString(R.string.tbd) : teamANameString);
				}
				ImageView teamBLogoImageView=(ImageView) dialog.findViewById(R.id.team_b_img);
				String teamBNameString;
				int teamBLogoResId;
				boolean isTBD2=false;
				if(cursor.isNull(teamBNameColumnId))
				{
					teamBNameString=cursor.getString(teamBColumnId);
					teamBLogoResId=AppSettings.getTeamLogoRes(teamBNameString,2);
					if(teamBNameString.contains("(L"))
					{
						if(teamBNameString.contains("(L2"))
						{
							teamBLogoResId=AppSettings.getTeamLogoRes("level2",2);
						}
						else if(teamBNameString.contains("(L3"))
						{
							teamBLogoResId=AppSettings.getTeamLogoRes("level3",2);
						}
						teamBNameString=teamBNameString.replaceFirst("\\(L.+\\)","");
						isTBD2=true;
					}
				}
				else
				{
					teamBNameString=cursor.getString(teamBNameColumnId);
					teamBLogoResId=AppSettings.getTeamLogoRes(cursor.getString(teamBColumnId),2);
				}
				teamBLogoImageView.setImageResource(teamBLogoResId);
				TextView teamBNameTextView=(TextView) dialog.findViewById(R.id.team_b_name);
				if(!isDisplayTeamNames&&!isTBD2&&!teamBNameString.equalsIgnoreCase("TBD"))
				{
					teamBNameTextView.setVisibility(View.GONE);
				}
				else
				{
					teamBNameTextView.setText(teamBNameString.equalsIgnoreCase("TBD") ? getResources().getString(R.string.tbd) : teamBNameString);
				}
				// Status 0, an unplayed match: the dialog shows VS, the round, the kickoff and the
				// channels, and hides the stats block.
				if(matchStatus==0)
				{
					((TextView) dialog.findViewById(R.id.match_results)).setText("VS");
					// Everything from the first "(" onward is cut, which drops the date range. For
					// example, "Jornada 5 (3/15 - 3/21)" keeps "Jornada 5 ".
					String jornadaDetails=cursor.getString(jornadaDetailsColumnId).replaceAll("\\(.*","");
					if (jornadaDetails.contains("Primera Fase"))
					{
						jornadaDetails=getResources().getString(R.string.playoffsFirstRound);
					}
					else if (jornadaDetails.contains("Semifinales de Conferencia"))
					{
						jornadaDetails=getResources().getString(R.string.conferenceSemifinals);
					}
					else if (jornadaDetails.contains("Finales de Conferencia"))
					{
						jornadaDetails=getResources().getString(R.string.conferenceFinals);
					}
					else if (jornadaDetails.contains("Copa MLS"))
					{
						jornadaDetails=getResources().getString(R.string.MLScup);
					}
					else if(jornadaDetails.contains("Semifinales"))
					{
						jornadaDetails=getResources().getString(R.string.semifinals);
					}
					else if(jornadaDetails.contains("Final"))
					{
						jornadaDetails=getResources().getString(R.string.finals);
					}
					else
					{
						jornadaDetails=jornadaDetails.replace("Jornada",getResources().getString(R.string.jornada));
					}
					TextView jornadaDetailsTextView=(TextView)dialog.findViewById(R.id.jornadaDetails);
					jornadaDetailsTextView.setVisibility(View.VISIBLE);
					jornadaDetailsTextView.setText(jornadaDetails+" - "+AppSettings.getSeasonLabel(this));
					TextView dateTextView=(TextView)dialog.findViewById(R.id.datetimeDetails);
					dateTextView.setVisibility(View.VISIBLE);
					try
					{
						Calendar matchDate=AppSettings.parseMatchDate(cursor.getString(matchDateTimeColumnId),true,null);
						// The minute and second markers mean the same as in the list. An unmarked
						// time also shows the device time zone's last part, so "America/New_York"
						// becomes "New York".
						if(matchDate!=null&&matchDate.get(Calendar.MINUTE)!=39)
						{
							if(matchDate.get(Calendar.MINUTE)==49)
							{
								dateTextView.setText(AppSettings.getDayName(this,matchDate.get(Calendar.DAY_OF_WEEK),true)+" "+dateFormat.format(matchDate.getTime())+" - "+getResources().getString(R.string.timeToBeDefined));
							}
							else if(matchDate.get(Calendar.SECOND)==39)
							{
								dateTextView.setText(getResources().getString(R.string.matchNotConfirmed));
							}
							else if(matchDate.get(Calendar.SECOND)==49)
							{
								dateTextView.setText(getResources().getString(R.string.reprogrammedTo)+" "+AppSettings.getDayName(this,matchDate.get(Calendar.DAY_OF_WEEK),true)+" "+timeFormat.format(matchDate.getTime()));
							}
							else
							{
								TimeZone timeZone=TimeZone.getDefault();
								dateTextView.setText(AppSettings.getDayName(this,matchDate.get(Calendar.DAY_OF_WEEK),true)+" "+timeFormat.format(matchDate.getTime())+ " (" + timeZone.getID().replaceAll(".*/","").replaceAll("Mexico_City","Ciudad de México").replaceAll("_"," ")+ ")");
							}
						}
						else
						{
							dateTextView.setText(getResources().getString(R.string.dateNotConfirmed));
						}
					}
					catch(Exception ex)
					{
						dateTextView.setText(getResources().getString(R.string.dateNotConfirmed));
					}
					// The channels line appears only when buildTvChannels returns text for the
					// preferred country.
					String tvchn=AppSettings.buildTvChannels(cursor.getString(televisedColumnId),AppSettings.getTvCountry(this));
					if(!tvchn.equalsIgnoreCase(""))
					{
						TextView tvChannelTextView=(TextView)dialog.findViewById(R.id.tvchannelDetails);
						tvChannelTextView.setVisibility(View.VISIBLE);
						tvChannelTextView.setText(getResources().getString(R.string.televisedOn)+" "+tvchn);
					}
					LinearLayout statsLayout=(LinearLayout)dialog.findViewById(R.id.match_stats_view);
					statsLayout.setVisibility(View.GONE);
				}
				else
				{
					TextView resultsLabelView=(TextView)dialog.findViewById(R.id.match_results);
					resultsLabelView.setText(cursor.getString(goalsTeamAColumnId)+" - "+cursor.getString(goalsTeamBColumnId));
					// A match that has started but not finished shows its status label instead of
					// the stats block.
					if(matchStatus!=2)
					{
						LinearLayout statsLayout=(LinearLayout)dialog.findViewById(R.id.match_stats_view);
						statsLayout.setVisibility(View.GONE);
						TextView halfDetailsLabelView=(TextView)dialog.findViewById(R.id.match_halfdetails);
						if(matchStatus==1)
						{
							halfDetailsLabelView.setText(getResources().getString(R.string.inProgress));
						}
						else if(matchStatus==4)
						{
							halfDetailsLabelView.setText(getResources().getString(R.string.firstHalf));
						}
						else if(matchStatus==5)
						{
							halfDetailsLabelView.setText(getResources().getString(R.string.halfTime));
						}
						else if(matchStatus==6)
						{
							halfDetailsLabelView.setText(getResources().getString(R.string.secondHalf));
						}
						else if(matchStatus==7)
						{
							halfDetailsLabelView.setText(getResources().getString(R.string.overtime));
						}
						else if(matchStatus==8)
						{
							halfDetailsLabelView.setText(getResources().getString(R.string.onHold));
						}
						else if(matchStatus==9)
						{
							halfDetailsLabelView.setText(getResources().getString(R.string.suspended));
						}
						else if(matchStatus==10)
						{
							halfDetailsLabelView.setText(getResources().getString(R.string.penaltyKicks));
						}
						halfDetailsLabelView.setVisibility(View.VISIBLE);
					}
					else
					{
						// A finished match gets one two-colour bar per statistic. The penalty bar
						// appears only if there was a shootout.
						if((cursor.getInt(penTeamAColumnId)>0)||(cursor.getInt(penTeamBColumnId)>0))
						{
							float penTeamAFloat=cursor.getFloat(penTeamAColumnId);
							float penTeamBFloat=cursor.getFloat(penTeamBColumnId);
							// Each weight is that side's share of the total, and a zero count
							// stays zero. If both are zero, the split is an even 0.5 each. A 0
							// against 1 split is eased to 0.03 and 0.97 so the smaller side still
							// shows. For example, 4 and 2 penalties give 0.667 and 0.333.
							float flex1a=(penTeamAFloat==0)?0:(penTeamAFloat/(penTeamAFloat+penTeamBFloat));
							float flex1b=(penTeamBFloat==0)?0:(penTeamBFloat/(penTeamAFloat+penTeamBFloat));
							if((flex1a==0)&&(flex1b==0))
							{
								flex1a=.5f;
								flex1b=.5f;
							}
							if((flex1a==0)&&(flex1b==1))
							{
								flex1a=.03f;
								flex1b=.97f;
							}
							if((flex1a==1)&&(flex1b==0))
							{
								flex1a=.97f;
								flex1b=.03f;
							}
							// The two child layouts use width 0 with weights, so the LinearLayout
							// shares the bar's width in proportion to the weights.
							LinearLayout topLayout=(LinearLayout)dialog.findViewById(R.id.penales_bar);
							TextView topLeftLabel=(TextView)dialog.findViewById(R.id.penales_a);
							topLeftLabel.setText(cursor.getString(penTeamAColumnId));
							TextView topRightLabel=(TextView)dialog.findViewById(R.id.penales_b);
							topRightLabel.setText(cursor.getString(penTeamBColumnId));
							LinearLayout topLeftSide=new LinearLayout(this);
							topLeftSide.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,flex1a));
							topLeftSide.setOrientation(LinearLayout.HORIZONTAL);
							topLeftSide.setBackgroundResource(R.color.brightGreen);
							topLayout.addView(topLeftSide);
							LinearLayout topRightSide=new LinearLayout(this);
							topRightSide.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,flex1b));
							topRightSide.setOrientation(LinearLayout.HORIZONTAL);
							topRightSide.setBackgroundResource(R.color.brightBlue);
							topLayout.addView(topRightSide);
						}
						else
						{
							RelativeLayout relativeLayout=(RelativeLayout)dialog.findViewById(R.id.penales_relativelayout);
							relativeLayout.setVisibility(View.GONE);
						}
						// Shots use the same weighting. When team A's value is -1, one full-width
						// gray bar replaces the split. Either label shows "-" when its own value
						// is -1.
						float shotsTeamAFloat=cursor.getFloat(shotsTeamAColumnId);
						float shotsTeamBFloat=cursor.getFloat(shotsTeamBColumnId);
						float flex2a=(shotsTeamAFloat==0)?0:(shotsTeamAFloat/(shotsTeamAFloat+shotsTeamBFloat));
						float flex2b=(shotsTeamBFloat==0)?0:(shotsTeamBFloat/(shotsTeamAFloat+shotsTeamBFloat));
						if((flex2a==0)&&(flex2b==0))
						{
							flex2a=.5f;
							flex2b=.5f;
						}
						if((flex2a==0)&&(flex2b==1))
						{
							flex2a=.03f;
							flex2b=.97f;
						}
						if((flex2a==1)&&(flex2b==0))
						{
							flex2a=.97f;
							flex2b=.03f;
						}
						LinearLayout shotsBarLayout=(LinearLayout)dialog.findViewById(R.id.tiros_bar);
						TextView shotsLeftLabel=(TextView)dialog.findViewById(R.id.tiros_a);
						shotsLeftLabel.setText((cursor.getInt(shotsTeamAColumnId)==-1)?"-":(cursor.getString(shotsTeamAColumnId)));
						TextView shotsRightLabel=(TextView)dialog.findViewById(R.id.tiros_b);
						shotsRightLabel.setText((cursor.getInt(shotsTeamBColumnId)==-1)?"-":(cursor.getString(shotsTeamBColumnId)));
						LinearLayout shotsBarLeft,shotsBarRight;
						if(shotsTeamAFloat==-1)
						{
							shotsBarLeft=new LinearLayout(this);
							shotsBarLeft.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
							shotsBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							shotsBarLeft.setBackgroundResource(R.color.darkGray);
							shotsBarLayout.addView(shotsBarLeft);
						}
						else
						{
							shotsBarLeft=new LinearLayout(this);
							shotsBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,flex2a));
							shotsBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							shotsBarLeft.setBackgroundResource(R.color.brightGreen);
							shotsBarLayout.addView(shotsBarLeft);
							shotsBarRight=new LinearLayout(this);
							shotsBarRight.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,flex2b));
							shotsBarRight.setOrientation(LinearLayout.HORIZONTAL);
							shotsBarRight.setBackgroundResource(R.color.brightBlue);
							shotsBarLayout.addView(shotsBarRight);
						}
						// Shots on goal follow the same weighting, the same gray bar for -1 and
						// the same "-" labels.
						float shotsOnGoalTeamAFloat=cursor.getFloat(shotsOnGoalTeamAColumnId);
						float shotsOnGoalTeamBFloat=cursor.getFloat(shotsOnGoalTeamBColumnId);
						float flex3a=(shotsOnGoalTeamAFloat==0)?0:(shotsOnGoalTeamAFloat/(shotsOnGoalTeamAFloat+shotsOnGoalTeamBFloat));
						float flex3b=(shotsOnGoalTeamBFloat==0)?0:(shotsOnGoalTeamBFloat/(shotsOnGoalTeamAFloat+shotsOnGoalTeamBFloat));
						if((flex3a==0)&&(flex3b==0))
						{
							flex3a=.5f;
							flex3b=.5f;
						}
						if((flex3a==0)&&(flex3b==1))
						{
							flex3a=.03f;
							flex3b=.97f;
						}
						if((flex3a==1)&&(flex3b==0))
						{
							flex3a=.97f;
							flex3b=.03f;
						}
						LinearLayout onTargetBarLayout=(LinearLayout)dialog.findViewById(R.id.alarco_bar);
						TextView onTargetLeftLabel=(TextView)dialog.findViewById(R.id.alarco_a);
						onTargetLeftLabel.setText((cursor.getInt(shotsOnGoalTeamAColumnId)==-1)?"-":(cursor.getString(shotsOnGoalTeamAColumnId)));
						TextView onTargetRightLabel=(TextView)dialog.findViewById(R.id.alarco_b);
						onTargetRightLabel.setText((cursor.getInt(shotsOnGoalTeamBColumnId)==-1)?"-":(cursor.getString(shotsOnGoalTeamBColumnId)));
						LinearLayout onTargetBarLeft;
						LinearLayout onTargetBarRight;
						if(shotsOnGoalTeamAFloat==-1)
						{
							onTargetBarRight=new LinearLayout(this);
							onTargetBarRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							onTargetBarRight.setOrientation(LinearLayout.HORIZONTAL);
							onTargetBarRight.setBackgroundResource(R.color.darkGray);
							onTargetBarLayout.addView(onTargetBarRight);
						}
						else
						{
							onTargetBarLeft=new LinearLayout(this);
							onTargetBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex3a));
							onTargetBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							onTargetBarLeft.setBackgroundResource(R.color.brightGreen);
							onTargetBarLayout.addView(onTargetBarLeft);
							onTargetBarRight=new LinearLayout(this);
							onTargetBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex3b));
							onTargetBarRight.setOrientation(LinearLayout.HORIZONTAL);
							onTargetBarRight.setBackgroundResource(R.color.brightBlue);
							onTargetBarLayout.addView(onTargetBarRight);
						}
						// Corners follow the same weighting, the same gray bar for -1 and the same
						// "-" labels.
						float cornersTeamAFloat=cursor.getFloat(cornersTeamAColumnId);
						float cornersTeamBFloat=cursor.getFloat(cornersTeamBColumnId);
						float flex4a=(cornersTeamAFloat==0)?0:(cornersTeamAFloat/(cornersTeamAFloat+cornersTeamBFloat));
						float flex4b=(cornersTeamBFloat==0)?0:(cornersTeamBFloat/(cornersTeamAFloat+cornersTeamBFloat));
						if((flex4a==0)&&(flex4b==0))
						{
							flex4a=.5f;
							flex4b=.5f;
						}
						if((flex4a==0)&&(flex4b==1))
						{
							flex4a=.03f;
							flex4b=.97f;
						}
						if((flex4a==1)&&(flex4b==0))
						{
							flex4a=.97f;
							flex4b=.03f;
						}
						LinearLayout cornerBarLayout=(LinearLayout)dialog.findViewById(R.id.corner_bar);
						TextView cornerLeftLabel=(TextView)dialog.findViewById(R.id.corner_a);
						cornerLeftLabel.setText((cursor.getInt(cornersTeamAColumnId)==-1)?"-":(cursor.getString(cornersTeamAColumnId)));
						TextView cornerRightLabel=(TextView)dialog.findViewById(R.id.corner_b);
						cornerRightLabel.setText((cursor.getInt(cornersTeamBColumnId)==-1)?"-":(cursor.getString(cornersTeamBColumnId)));
						LinearLayout cornerBarLeft;
						LinearLayout cornerBarRight;
						if(cornersTeamAFloat==-1)
						{
							cornerBarRight=new LinearLayout(this);
							cornerBarRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							cornerBarRight.setOrientation(LinearLayout.HORIZONTAL);
							cornerBarRight.setBackgroundResource(R.color.darkGray);
							cornerBarLayout.addView(cornerBarRight);
						}
						else
						{
							cornerBarLeft=new LinearLayout(this);
							cornerBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex4a));
							cornerBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							cornerBarLeft.setBackgroundResource(R.color.brightGreen);
							cornerBarLayout.addView(cornerBarLeft);
							cornerBarRight=new LinearLayout(this);
							cornerBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex4b));
							cornerBarRight.setOrientation(LinearLayout.HORIZONTAL);
							cornerBarRight.setBackgroundResource(R.color.brightBlue);
							cornerBarLayout.addView(cornerBarRight);
						}
						// Offsides follow the same weighting, the same gray bar for -1 and the
						// same "-" labels.
						float offsidesTeamAFloat=cursor.getFloat(offsidesTeamAColumnId);
						float offsidesTeamBFloat=cursor.getFloat(offsidesTeamBColumnId);
						float flex5a=(offsidesTeamAFloat==0)?0:(offsidesTeamAFloat/(offsidesTeamAFloat+offsidesTeamBFloat));
						float flex5b=(offsidesTeamBFloat==0)?0:(offsidesTeamBFloat/(offsidesTeamAFloat+offsidesTeamBFloat));
						if((flex5a==0)&&(flex5b==0))
						{
							flex5a=.5f;
							flex5b=.5f;
						}
						if((flex5a==0)&&(flex5b==1))
						{
							flex5a=.03f;
							flex5b=.97f;
						}
						if((flex5a==1)&&(flex5b==0))
						{
							flex5a=.97f;
							flex5b=.03f;
						}
						LinearLayout offsideBarLayout=(LinearLayout)dialog.findViewById(R.id.offside_bar);
						TextView offsideLeftLabel=(TextView)dialog.findViewById(R.id.offside_a);
						offsideLeftLabel.setText((cursor.getInt(offsidesTeamAColumnId)==-1)?"-":(cursor.getString(offsidesTeamAColumnId)));
						TextView offsideRightLabel=(TextView)dialog.findViewById(R.id.offside_b);
						offsideRightLabel.setText((cursor.getInt(offsidesTeamBColumnId)==-1)?"-":(cursor.getString(offsidesTeamBColumnId)));
						LinearLayout offsideBarLeft;
						LinearLayout offsideBarRight;
						if(offsidesTeamAFloat==-1)
						{
							offsideBarRight=new LinearLayout(this);
							offsideBarRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							offsideBarRight.setOrientation(LinearLayout.HORIZONTAL);
							offsideBarRight.setBackgroundResource(R.color.darkGray);
							offsideBarLayout.addView(offsideBarRight);
						}
						else
						{
							offsideBarLeft=new LinearLayout(this);
							offsideBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex5a));
							offsideBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							offsideBarLeft.setBackgroundResource(R.color.brightGreen);
							offsideBarLayout.addView(offsideBarLeft);
							offsideBarRight=new LinearLayout(this);
							offsideBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex5b));
							offsideBarRight.setOrientation(LinearLayout.HORIZONTAL);
							offsideBarRight.setBackgroundResource(R.color.brightBlue);
							offsideBarLayout.addView(offsideBarRight);
						}
						// Fouls follow the same weighting, the same gray bar for -1 and the same
						// "-" labels.
						float foulsTeamAFloat=cursor.getFloat(foulsTeamAColumnId);
						float foulsTeamBFloat=cursor.getFloat(foulsTeamBColumnId);
						float flex6a=(foulsTeamAFloat==0)?0:(foulsTeamAFloat/(foulsTeamAFloat+foulsTeamBFloat));
						float flex6b=(foulsTeamBFloat==0)?0:(foulsTeamBFloat/(foulsTeamAFloat+foulsTeamBFloat));
						if((flex6a==0)&&(flex6b==0))
						{
							flex6a=.5f;
							flex6b=.5f;
						}
						if((flex6a==0)&&(flex6b==1))
						{
							flex6a=.03f;
							flex6b=.97f;
						}
						if((flex6a==1)&&(flex6b==0))
						{
							flex6a=.97f;
							flex6b=.03f;
						}
						LinearLayout foulsBarLayout=(LinearLayout)dialog.findViewById(R.id.faltas_bar);
						TextView foulsLeftLabel=(TextView)dialog.findViewById(R.id.faltas_a);
						foulsLeftLabel.setText((cursor.getInt(foulsTeamAColumnId)==-1)?"-":(cursor.getString(foulsTeamAColumnId)));
						TextView foulsRightLabel=(TextView)dialog.findViewById(R.id.faltas_b);
						foulsRightLabel.setText((cursor.getInt(foulsTeamBColumnId)==-1)?"-":(cursor.getString(foulsTeamBColumnId)));
						LinearLayout foulsBarLeft;
						LinearLayout foulsBarRight;
						if(foulsTeamAFloat==-1)
						{
							foulsBarRight=new LinearLayout(this);
							foulsBarRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							foulsBarRight.setOrientation(LinearLayout.HORIZONTAL);
							foulsBarRight.setBackgroundResource(R.color.darkGray);
							foulsBarLayout.addView(foulsBarRight);
						}
						else
						{
							foulsBarLeft=new LinearLayout(this);
							foulsBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex6a));
							foulsBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							foulsBarLeft.setBackgroundResource(R.color.brightGreen);
							foulsBarLayout.addView(foulsBarLeft);
							foulsBarRight=new LinearLayout(this);
							foulsBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex6b));
							foulsBarRight.setOrientation(LinearLayout.HORIZONTAL);
							foulsBarRight.setBackgroundResource(R.color.brightBlue);
							foulsBarLayout.addView(foulsBarRight);
						}
						// Yellow cards follow the same weighting, the same gray bar for -1 and the
						// same "-" labels.
						float yellowCardsTeamAFloat=cursor.getFloat(yellowCardsTeamAColumnId);
						float yellowCardsTeamBFloat=cursor.getFloat(yellowCardsTeamBColumnId);
						float flex7a=(yellowCardsTeamAFloat==0)?0:(yellowCardsTeamAFloat/(yellowCardsTeamAFloat+yellowCardsTeamBFloat));
						float flex7b=(yellowCardsTeamBFloat==0)?0:(yellowCardsTeamBFloat/(yellowCardsTeamAFloat+yellowCardsTeamBFloat));
						if((flex7a==0)&&(flex7b==0))
						{
							flex7a=.5f;
							flex7b=.5f;
						}
						if((flex7a==0)&&(flex7b==1))
						{
							flex7a=.03f;
							flex7b=.97f;
						}
						if((flex7a==1)&&(flex7b==0))
						{
							flex7a=.97f;
							flex7b=.03f;
						}
						LinearLayout yellowCardsBarLayout=(LinearLayout)dialog.findViewById(R.id.amarillas_bar);
						TextView yellowCardsLeftLabel=(TextView)dialog.findViewById(R.id.amarillas_a);
						yellowCardsLeftLabel.setText((cursor.getInt(yellowCardsTeamAColumnId)==-1)?"-":(cursor.getString(yellowCardsTeamAColumnId)));
						TextView yellowCardsRightLabel=(TextView)dialog.findViewById(R.id.amarillas_b);
						yellowCardsRightLabel.setText((cursor.getInt(yellowCardsTeamBColumnId)==-1)?"-":(cursor.getString(yellowCardsTeamBColumnId)));
						LinearLayout yellowCardsBarLeft;
						LinearLayout yellowCardsBarRight;
						if(yellowCardsTeamAFloat==-1)
						{
							yellowCardsBarRight=new LinearLayout(this);
							yellowCardsBarRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							yellowCardsBarRight.setOrientation(LinearLayout.HORIZONTAL);
							yellowCardsBarRight.setBackgroundResource(R.color.darkGray);
							yellowCardsBarLayout.addView(yellowCardsBarRight);
						}
						else
						{
							yellowCardsBarLeft=new LinearLayout(this);
							yellowCardsBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex7a));
							yellowCardsBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							yellowCardsBarLeft.setBackgroundResource(R.color.brightGreen);
							yellowCardsBarLayout.addView(yellowCardsBarLeft);
							yellowCardsBarRight=new LinearLayout(this);
							yellowCardsBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex7b));
							yellowCardsBarRight.setOrientation(LinearLayout.HORIZONTAL);
							yellowCardsBarRight.setBackgroundResource(R.color.brightBlue);
							yellowCardsBarLayout.addView(yellowCardsBarRight);
						}
						// Red cards follow the same weighting, the same gray bar for -1 and the
						// same "-" labels.
						float redCardsTeamAFloat=cursor.getFloat(redCardsTeamAColumnId);
						float redCardsTeamBFloat=cursor.getFloat(redCardsTeamBColumnId);
						float flex8a=(redCardsTeamAFloat==0)?0:(redCardsTeamAFloat/(redCardsTeamAFloat+redCardsTeamBFloat));
						float flex8b=(redCardsTeamBFloat==0)?0:(redCardsTeamBFloat/(redCardsTeamAFloat+redCardsTeamBFloat));
						if((flex8a==0)&&(flex8b==0))
						{
							flex8a=.5f;
							flex8b=.5f;
						}
						if((flex8a==0)&&(flex8b==1))
						{
							flex8a=.03f;
							flex8b=.97f;
						}
						if((flex8a==1)&&(flex8b==0))
						{
							flex8a=.97f;
							flex8b=.03f;
						}
						LinearLayout redCardsBarLayout=(LinearLayout)dialog.findViewById(R.id.rojas_bar);
						TextView redCardsLeftLabel=(TextView)dialog.findViewById(R.id.rojas_a);
						redCardsLeftLabel.setText((cursor.getInt(redCardsTeamAColumnId)==-1)?"-":(cursor.getString(redCardsTeamAColumnId)));
						TextView redCardsRightLabel=(TextView)dialog.findViewById(R.id.rojas_b);
						redCardsRightLabel.setText((cursor.getInt(redCardsTeamBColumnId)==-1)?"-":(cursor.getString(redCardsTeamBColumnId)));
						LinearLayout redCardsBarLeft;
						LinearLayout redCardsBarRight;
						if(redCardsTeamAFloat==-1)
						{
							redCardsBarRight=new LinearLayout(this);
							redCardsBarRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							redCardsBarRight.setOrientation(LinearLayout.HORIZONTAL);
							redCardsBarRight.setBackgroundResource(R.color.darkGray);
							redCardsBarLayout.addView(redCardsBarRight);
						}
						else
						{
							redCardsBarLeft=new LinearLayout(this);
							redCardsBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex8a));
							redCardsBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							redCardsBarLeft.setBackgroundResource(R.color.brightGreen);
							redCardsBarLayout.addView(redCardsBarLeft);
							redCardsBarRight=new LinearLayout(this);
							redCardsBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex8b));
							redCardsBarRight.setOrientation(LinearLayout.HORIZONTAL);
							redCardsBarRight.setBackgroundResource(R.color.brightBlue);
							redCardsBarLayout.addView(redCardsBarRight);
						}
						// Possession follows the same weighting, and its labels add a percent
						// sign. For example, 58 and 42 give weights 0.58 and 0.42 and labels "58%"
						// and "42%".
						float possessionTeamAFloat=cursor.getFloat(possessionTeamAColumnId);
						float possessionTeamBFloat=cursor.getFloat(possessionTeamBColumnId);
						float flex9a=(possessionTeamAFloat==0)?0:(possessionTeamAFloat/(possessionTeamAFloat+possessionTeamBFloat));
						float flex9b=(possessionTeamBFloat==0)?0:(possessionTeamBFloat/(possessionTeamAFloat+possessionTeamBFloat));
						if((flex9a==0)&&(flex9b==0))
						{
							flex9a=.5f;
							flex9b=.5f;
						}
						if((flex9a==0)&&(flex9b==1))
						{
							flex9a=.03f;
							flex9b=.97f;
						}
						if((flex9a==1)&&(flex9b==0))
						{
							flex9a=.97f;
							flex9b=.03f;
						}
						LinearLayout possesionBarLayout=(LinearLayout)dialog.findViewById(R.id.posesion_bar);
						TextView possesionLeftLabel=(TextView)dialog.findViewById(R.id.posesion_a);
						possesionLeftLabel.setText((cursor.getInt(possessionTeamAColumnId)==-1)?"-":(cursor.getString(possessionTeamAColumnId)+"%"));
						TextView possesionRightLabel=(TextView)dialog.findViewById(R.id.posesion_b);
						possesionRightLabel.setText((cursor.getInt(possessionTeamBColumnId)==-1)?"-":(cursor.getString(possessionTeamBColumnId)+"%"));
						LinearLayout possessionBarLeft;
						LinearLayout possessionBarRight;
						if(possessionTeamAFloat==-1)
						{
							possessionBarRight=new LinearLayout(this);
							possessionBarRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							possessionBarRight.setOrientation(LinearLayout.HORIZONTAL);
							possessionBarRight.setBackgroundResource(R.color.darkGray);
							possesionBarLayout.addView(possessionBarRight);
						}
						else
						{
							possessionBarLeft=new LinearLayout(this);
							possessionBarLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex9a));
							possessionBarLeft.setOrientation(LinearLayout.HORIZONTAL);
							possessionBarLeft.setBackgroundResource(R.color.brightGreen);
							possesionBarLayout.addView(possessionBarLeft);
							possessionBarRight=new LinearLayout(this);
							possessionBarRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, flex9b));
							possessionBarRight.setOrientation(LinearLayout.HORIZONTAL);
							possessionBarRight.setBackgroundResource(R.color.brightBlue);
							possesionBarLayout.addView(possessionBarRight);
						}
					}
				}
			}
			if(cursor!=null&&!cursor.isClosed())
			{
				cursor.close();
				cursor=null;
			}
			// Events, lineups, reserves and referees are added only when the details row produced
			// a dialog.
			if(dialog!=null)
			{
				cursor=database.getMatchEvents(clickedViewId, AppSettings.navDivision);
				if(cursor!=null&&cursor.moveToFirst())
				{
					int teamColumnId=cursor.getColumnIndex("team");
					int personColumnId=cursor.getColumnIndex("person");
					int eventColumnId=cursor.getColumnIndex("event");
					int eventTimeColumnId=cursor.getColumnIndex("eventTime");
					LinearLayout eventsLayout=(LinearLayout)dialog.findViewById(R.id.match_events);
					// eventsCounter does two jobs. Its parity alternates the row background, and
					// it hands out view ids, three per event, so each time and name view can be
					// placed next to the view just before it. Shown events start at 1, 4, 7 and so
					// on, which gives gray, white, gray.
					int eventsCounter=1;
					do
					{
						String eventString=cursor.getString(eventColumnId);
						// IG events and any event containing VAR are never listed. For an
						// unfinished match, only P, PF, G, AG, TR and DT events are shown.
						if(!eventString.equalsIgnoreCase("IG")&&!eventString.contains("VAR")&&(matchWasFinished||eventString.equalsIgnoreCase("P")||eventString.equalsIgnoreCase("PF")||eventString.equalsIgnoreCase("G")||eventString.equalsIgnoreCase("AG")||eventString.equalsIgnoreCase("TR")||eventString.equalsIgnoreCase("DT")))
						{
							int backgroundResourceId;
							if(eventsCounter%2==1)
							{
								backgroundResourceId=R.color.statsGray;
							}
							else
							{
								backgroundResourceId=R.color.white;
							}
							int whichId;
							int toLeftRight;
							int textAlignment;
							// Team A events sit on the left, team B events on the right
							if(teamAName.equalsIgnoreCase(cursor.getString(teamColumnId)))
							{
								whichId=RelativeLayout.ALIGN_PARENT_LEFT;
								toLeftRight=RelativeLayout.RIGHT_OF;
								textAlignment=Gravity.LEFT;
							}
							else
							{
								whichId=RelativeLayout.ALIGN_PARENT_RIGHT;
								toLeftRight=RelativeLayout.LEFT_OF;
								textAlignment=Gravity.RIGHT;
							}
							RelativeLayout containerLayout=new RelativeLayout(this);
							containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
							// The container, icon, time and name all get the same background, so
							// each event reads as one shaded stripe.
							containerLayout.setBackgroundColor(getResources().getColor(backgroundResourceId));
							eventsLayout.addView(containerLayout);
							ImageView eventTypeImgView=new ImageView(this);
							eventTypeImgView.setId(eventsCounter);
							RelativeLayout.LayoutParams eventIconLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							eventIconLayoutParams.addRule(whichId);
							eventIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
							eventTypeImgView.setLayoutParams(eventIconLayoutParams);
							eventTypeImgView.setPadding(2,2,2,2);
							// The icon resource is chosen by AppSettings from the event code.
							eventTypeImgView.setImageResource(AppSettings.getMatchStatusIcon(eventString));
							eventTypeImgView.setBackgroundColor(getResources().getColor(backgroundResourceId));
							containerLayout.addView(eventTypeImgView);
							eventsCounter++;
							TextView timeTextView=new TextView(this);
							timeTextView.setId(eventsCounter);
							RelativeLayout.LayoutParams eventTimeTextViewLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							// The time sits beside the icon: to its right for team A events and to
							// its left for team B events.
							eventTimeTextViewLayoutParams.addRule(toLeftRight,eventsCounter-1);
							eventTimeTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
							timeTextView.setLayoutParams(eventTimeTextViewLayoutParams);
							timeTextView.setPadding(5,0,5,0);
							timeTextView.setTextSize(15);
							timeTextView.setTypeface(null,Typeface.BOLD);
							timeTextView.setTextColor(getResources().getColor(R.color.black));
							timeTextView.setBackgroundColor(getResources().getColor(backgroundResourceId));
							timeTextView.setText(cursor.getString(eventTimeColumnId)+"'");
							containerLayout.addView(timeTextView);
							eventsCounter++;
							TextView personTextView=new TextView(this);
							personTextView.setId(eventsCounter);
							RelativeLayout.LayoutParams personLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							personLayoutParams.addRule(toLeftRight,eventsCounter-1);
							personLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
							personTextView.setLayoutParams(personLayoutParams);
							personTextView.setPadding(5,0,5,1);
							personTextView.setTextSize(15);
							personTextView.setGravity(textAlignment);
							personTextView.setTextColor(getResources().getColor(R.color.black));
							personTextView.setBackgroundColor(getResources().getColor(backgroundResourceId));
							String personString;
							// Penalty events (P and PF) add a localized penalty note after the
							// player's name.
							if(eventString.equalsIgnoreCase("P")||cursor.getString(eventColumnId).equalsIgnoreCase("PF"))
							{
								personString=cursor.getString(personColumnId)+" ("+getResources().getString(R.string.penalty)+") ";
							}
							else
							{
								personString=cursor.getString(personColumnId);
							}
							personTextView.setText(personString);
							personTextView.setMaxLines(1);
							personTextView.setSingleLine();
							personTextView.setEllipsize(TextUtils.TruncateAt.END);
							containerLayout.addView(personTextView);
							eventsCounter++;
						}
					} while(cursor.moveToNext());
				}
				if(cursor!=null&&!cursor.isClosed())
				{
					cursor.close();
					cursor=null;
				}
				// English users see "(Mgr)" instead of "(DT)" on the first entry of each lineup.
				boolean isEnglish=AppSettings.getLanguage(this).equalsIgnoreCase("en");
				boolean hideReferees=true;
				boolean hideReserves=true;
				boolean hideLineup=true;
				cursor=database.getMatchLineups(clickedViewId, AppSettings.navDivision);
				if(cursor!=null&&cursor.moveToFirst())
				{
					// Each lineup and reserves array holds 12 names, and the referees array 4. A
					// thirteenth name in one band would throw ArrayIndexOutOfBoundsException,
					// which ends the method in its catch without showing the dialog.
					String[] lineupA=new String[12];
					String[] reservesA=new String[12];
					String[] lineupB=new String[12];
					String[] reservesB=new String[12];
					String[] refs=new String[4];
					int indexNoColumnId=cursor.getColumnIndex("indexNo");
					int teamNoColumnId=cursor.getColumnIndex("team");
					int playerColumnId=cursor.getColumnIndex("person");
					int lineupACounter=0, lineupBCounter=0,reservesACounter=0, reservesBCounter=0, refsCounter=0;
					// indexNo 1-12 lineup A, 13-24 reserves A, 25-36 lineup B, 37-48 reserves B, above 48 referees
					do
					{
						if(cursor.getInt(indexNoColumnId)>12)
						{
							if(cursor.getInt(indexNoColumnId)<=24)
							{
								reservesA[reservesACounter]=cursor.getString(playerColumnId);
								reservesACounter++;
								hideReserves=false;
							}
							else if(cursor.getInt(indexNoColumnId)>36)
							{
								if(cursor.getInt(indexNoColumnId)>48)
								{
									refs[refsCounter]=cursor.getString(playerColumnId);
									refsCounter++;
									hideReferees=false;
								}
								else
								{
									reservesB[reservesBCounter]=cursor.getString(playerColumnId);
									reservesBCounter++;
									hideReserves=false;
								}
							}
							else
							{
								lineupB[lineupBCounter]=cursor.getString(playerColumnId);
								// The first team B lineup entry has "(DT)" replaced with "(Mgr)"
								// for English users; team A's first entry gets the same below.
								if(1==(++lineupBCounter))
								{
									if(isEnglish)
									{
										lineupB[0]=lineupB[0].replace("(DT)","(Mgr)");
									}
								}
								hideLineup=false;
							}
						}
						else
						{
							lineupA[lineupACounter]=cursor.getString(playerColumnId);
							if(1==(++lineupACounter))
							{
								if(isEnglish)
								{
									lineupA[0]=lineupA[0].replace("(DT)","(Mgr)");
								}
							}
							hideLineup=false;
						}
					} while(cursor.moveToNext());
					if(!cursor.isClosed())
					{
						cursor.close();
					}
					LinearLayout refereesListLayout =(LinearLayout)dialog.findViewById(R.id.match_referees);
					// Referee rows are centered. Their backgrounds alternate white and gray across
					// the rows that are present, starting with white.
					if(!hideReferees)
					{
						int currentRefereeView;
						int backgroundResId;
						if(refs[0]!=null)
						{
							TextView mainRefereeView=new TextView(this);
							mainRefereeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							mainRefereeView.setBackgroundColor(getResources().getColor(R.color.white));
							mainRefereeView.setPadding(5, 0, 5, 0);
							mainRefereeView.setTextSize(14);
							mainRefereeView.setGravity(Gravity.CENTER);
							mainRefereeView.setTextColor(getResources().getColor(R.color.black));
							mainRefereeView.setText(refs[0] + " (" + getResources().getString(R.string.mainReferee) + ")");
							mainRefereeView.setMaxLines(1);
							mainRefereeView.setSingleLine();
							mainRefereeView.setEllipsize(TextUtils.TruncateAt.END);
							refereesListLayout.addView(mainRefereeView);
							currentRefereeView=2;
							backgroundResId=R.color.statsGray;
						}
						else
						{
							currentRefereeView=1;
							backgroundResId=R.color.white;
						}
						if(refs[1]!=null)
						{
							TextView firstAssistantView=new TextView(this);
							firstAssistantView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							firstAssistantView.setBackgroundColor(getResources().getColor(backgroundResId));
							firstAssistantView.setPadding(5, 0, 5, 0);
							firstAssistantView.setTextSize(14);
							firstAssistantView.setGravity(Gravity.CENTER);
							firstAssistantView.setTextColor(getResources().getColor(R.color.black));
							firstAssistantView.setText(refs[1] + " (" + getResources().getString(R.string.firstAssistant) + ")");
							firstAssistantView.setMaxLines(1);
							firstAssistantView.setSingleLine();
							firstAssistantView.setEllipsize(TextUtils.TruncateAt.END);
							refereesListLayout.addView(firstAssistantView);
							if(currentRefereeView%2==1)
							{
								backgroundResId=R.color.statsGray;
							}
							else
							{
								backgroundResId=R.color.white;
							}
							currentRefereeView++;
						}
						if(refs[2]!=null)
						{
							TextView secondAssistantView=new TextView(this);
							secondAssistantView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							secondAssistantView.setBackgroundColor(getResources().getColor(backgroundResId));
							secondAssistantView.setPadding(5, 0, 5, 0);
							secondAssistantView.setTextSize(14);
							secondAssistantView.setGravity(Gravity.CENTER);
							secondAssistantView.setTextColor(getResources().getColor(R.color.black));
							secondAssistantView.setText(refs[2] + " (" + getResources().getString(R.string.secondAssistant) + ")");
							secondAssistantView.setMaxLines(1);
							secondAssistantView.setSingleLine();
							secondAssistantView.setEllipsize(TextUtils.TruncateAt.END);
							refereesListLayout.addView(secondAssistantView);
							if(currentRefereeView%2==1)
							{
								backgroundResId=R.color.statsGray;
							}
							else
							{
								backgroundResId=R.color.white;
							}
						}
						if(refs[3]!=null)
						{
							TextView fourthOfficialView=new TextView(this);
							fourthOfficialView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							fourthOfficialView.setBackgroundColor(getResources().getColor(backgroundResId));
							fourthOfficialView.setPadding(5, 0, 5, 0);
							fourthOfficialView.setTextSize(14);
							fourthOfficialView.setGravity(Gravity.CENTER);
							fourthOfficialView.setTextColor(getResources().getColor(R.color.black));
							fourthOfficialView.setText(refs[3] + " (" +getResources().getString(R.string.fourthOficial) + ")");
							fourthOfficialView.setMaxLines(1);
							fourthOfficialView.setSingleLine();
							fourthOfficialView.setEllipsize(TextUtils.TruncateAt.END);
							refereesListLayout.addView(fourthOfficialView);
						}
					}
					LinearLayout lineupLayout =(LinearLayout)dialog.findViewById(R.id.match_lineup);
					int lineupRow=0;
					int nextSeparatorId=1;
					// A row is drawn while either team still has a name at that index, up to 12
					// rows. Each row has an 8-pixel spacer in the center, so team A's name fills
					// the left side and team B's the right.
					while(lineupRow<12&&(lineupA[lineupRow]!=null||lineupB[lineupRow]!=null))
					{
						int resourceID;
						RelativeLayout containerLayout;
						if(lineupRow%2==1)
						{
							resourceID=R.color.statsGray;
						}
						else
						{
							resourceID=R.color.white;
						}
						containerLayout=new RelativeLayout(this);
						containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						containerLayout.setBackgroundColor(getResources().getColor(resourceID));
						lineupLayout.addView(containerLayout);
						TextView separator=new TextView(this);
						separator.setId(nextSeparatorId);
						RelativeLayout.LayoutParams lineupLayoutParams=new RelativeLayout.LayoutParams(8,RelativeLayout.LayoutParams.WRAP_CONTENT);
						lineupLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						separator.setLayoutParams(lineupLayoutParams);
						separator.setText("");
						containerLayout.addView(separator);
						nextSeparatorId++;
						if(lineupA[lineupRow]!=null)
						{
							TextView playerAView=new TextView(this);
							lineupLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							lineupLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							lineupLayoutParams.addRule(RelativeLayout.LEFT_OF,nextSeparatorId-1);
							playerAView.setLayoutParams(lineupLayoutParams);
							playerAView.setPadding(5,0,5,0);
							playerAView.setTextSize(14);
							playerAView.setGravity(Gravity.LEFT);
							playerAView.setTextColor(getResources().getColor(R.color.black));
							playerAView.setText(lineupA[lineupRow]);
							playerAView.setMaxLines(1);
							playerAView.setSingleLine();
							playerAView.setEllipsize(TextUtils.TruncateAt.END);
							containerLayout.addView(playerAView);
						}
						if(lineupB[lineupRow]!=null)
						{
							TextView playerBView=new TextView(this);
							lineupLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							lineupLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							lineupLayoutParams.addRule(RelativeLayout.RIGHT_OF,nextSeparatorId-1);
							playerBView.setLayoutParams(lineupLayoutParams);
							playerBView.setPadding(5,0,5,0);
							playerBView.setTextSize(14);
							playerBView.setGravity(Gravity.RIGHT);
							playerBView.setTextColor(getResources().getColor(R.color.black));
							playerBView.setText(lineupB[lineupRow]);
							playerBView.setMaxLines(1);
							playerBView.setSingleLine();
							playerBView.setEllipsize(TextUtils.TruncateAt.END);
							containerLayout.addView(playerBView);
						}
						lineupRow++;
					}
					LinearLayout reservesLayout =(LinearLayout)dialog.findViewById(R.id.match_reserves);
					int reservesRow=0, reservesRowCount=0;
					int reservesBackgroundId;
					// Reserve rows use the same layout as the lineup rows. Their shading uses a
					// separate counter that starts with white.
					while(reservesRow<12&&(reservesA[reservesRow]!=null||reservesB[reservesRow]!=null))
					{
						RelativeLayout reservesContainerLayout;
						if(reservesRowCount%2==1)
						{
							reservesBackgroundId=R.color.statsGray;
						}
						else
						{
							reservesBackgroundId=R.color.white;
						}
						reservesContainerLayout=new RelativeLayout(this);
						reservesContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						reservesContainerLayout.setBackgroundColor(getResources().getColor(reservesBackgroundId));
						reservesLayout.addView(reservesContainerLayout);
						reservesRowCount++;
						TextView reservesSeparator=new TextView(this);
						// nextSeparatorId carries on from the lineup loop, so every reserves spacer
						// also gets a fresh id for the names to anchor to.
						reservesSeparator.setId(nextSeparatorId);
						RelativeLayout.LayoutParams reservesLayoutParams=new RelativeLayout.LayoutParams(8,RelativeLayout.LayoutParams.WRAP_CONTENT);
						reservesLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						reservesSeparator.setLayoutParams(reservesLayoutParams);
						reservesSeparator.setText("");
						reservesContainerLayout.addView(reservesSeparator);
						nextSeparatorId++;
						if(reservesA[reservesRow]!=null)
						{
							TextView reserveAView=new TextView(this);
							reservesLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							reservesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							reservesLayoutParams.addRule(RelativeLayout.LEFT_OF,nextSeparatorId-1);
							reserveAView.setLayoutParams(reservesLayoutParams);
							reserveAView.setPadding(5,0,5,0);
							reserveAView.setTextSize(14);
							reserveAView.setGravity(Gravity.LEFT);
							reserveAView.setTextColor(getResources().getColor(R.color.black));
							reserveAView.setText(reservesA[reservesRow]);
							reserveAView.setMaxLines(1);
							reserveAView.setSingleLine();
							reserveAView.setEllipsize(TextUtils.TruncateAt.END);
							reservesContainerLayout.addView(reserveAView);
						}
						if(reservesB[reservesRow]!=null)
						{
							TextView reserveBView=new TextView(this);
							reservesLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							reservesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							reservesLayoutParams.addRule(RelativeLayout.RIGHT_OF,nextSeparatorId-1);
							reserveBView.setLayoutParams(reservesLayoutParams);
							reserveBView.setPadding(5,0,5,0);
							reserveBView.setTextSize(14);
							reserveBView.setGravity(Gravity.RIGHT);
							reserveBView.setTextColor(getResources().getColor(R.color.black));
							reserveBView.setText(reservesB[reservesRow]);
							reserveBView.setMaxLines(1);
							reserveBView.setSingleLine();
							reserveBView.setEllipsize(TextUtils.TruncateAt.END);
							reservesContainerLayout.addView(reserveBView);
						}
						reservesRow++;
					}
				}
				// Sections without data are hidden. When the lineup query returned no rows, all
				// three flags are still true, so all three sections stay hidden.
				if(hideReferees)
				{
					dialog.findViewById(R.id.match_referees).setVisibility(View.GONE);
				}
				if(hideLineup)
				{
					dialog.findViewById(R.id.match_lineup).setVisibility(View.GONE);
				}
				if(hideReserves)
				{
					dialog.findViewById(R.id.match_reserves).setVisibility(View.GONE);
				}
			}
			if(dialog!=null)
			{
				// The dialog is shown only after every section has been filled.
				dialog.show();
			}
		}
		catch(Exception ex)
		{
			ex.toString();
		}
		finally
		{
			if(cursor!=null)
			{
				try
				{
					cursor.close();
				}
				catch(Exception ex2)
				{
				}
				cursor=null;
			}
			if(database!=null)
			{
				try
				{
					database.closeDatabase();
				}
				catch(Exception ex2)
				{
				}
				database=null;
			}
		}
	}

	/**
	 * Positive ids are jornada numbers or team ids plus 100, and loadMatches understands both
	 * directly. The team submenu's own entry has no id, so it is ignored here.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if(item.getItemId()>0)
		{
			loadMatches(item.getItemId(),true);
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Fills only the selector's menu. It adds a team submenu whose item ids are team ids plus 100,
	 * then one item per jornada whose id and order are the jornada number.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		try
		{
			if(v.getId()==R.id.menuSelect_RL)
			{
				menu.setHeaderTitle(getResources().getString(R.string.chooseWeekOrTeam));
				database=new DatabaseHelper(this);
				database.openDatabase();
				cursor=database.getTeams(AppSettings.navDivision);
				if(cursor!=null)
				{
					if(cursor.moveToFirst())
					{
						SubMenu subMenu=menu.addSubMenu(getResources().getString(R.string.orderByTeam)+" >");
						int teamIdColumnId=cursor.getColumnIndex("teamId");
						int teamNameColumnId=cursor.getColumnIndex("name");
						do
						{
							int teamId=cursor.getInt(teamIdColumnId);
							// Rows with a null teamId, or whose name is "tbd" in any case, are
							// skipped.
							if(!cursor.isNull(teamIdColumnId)&&!cursor.getString(teamNameColumnId).equalsIgnoreCase("tbd"))
							{
								// Team items use ids above 100 to tell them apart from jornadas
								teamId+=100;
								subMenu.add(0, teamId, 0, cursor.getString(teamNameColumnId));
							}
						} while(cursor.moveToNext());
					}
					if(!cursor.isClosed())
					{
						cursor.close();
						cursor=null;
					}
				}
				cursor=database.getJornadas(AppSettings.navDivision);
				if(cursor!=null&&cursor.moveToFirst())
				{
					int jornadaColumnId=cursor.getColumnIndex("jornada");
					int detailsColumnId=cursor.getColumnIndex("details");
					do
					{
						int jornada=cursor.getInt(jornadaColumnId);
						String jornadaDetails=cursor.getString(detailsColumnId);
						if (jornadaDetails.contains("Primera Fase"))
						{
							jornadaDetails=getResources().getString(R.string.playoffsFirstRound);
						}
						else if (jornadaDetails.contains("Semifinales de Conferencia"))
						{
							jornadaDetails=getResources().getString(R.string.conferenceSemifinals);
						}
						else if (jornadaDetails.contains("Finales de Conferencia"))
						{
							jornadaDetails=getResources().getString(R.string.conferenceFinals);
						}
						else if (jornadaDetails.contains("Copa MLS"))
						{
							jornadaDetails=getResources().getString(R.string.MLScup);
						}
						else if(jornadaDetails.contains("Semifinales"))
						{
							jornadaDetails=getResources().getString(R.string.semifinals);
						}
						else if(jornadaDetails.contains("Final"))
						{
							jornadaDetails=getResources().getString(R.string.finals);
						}
						else
						{
							// Unlike the header, the menu keeps the full localized word and swaps
							// date ranges for day-first users, without shortening the word.
							jornadaDetails=jornadaDetails.replace("Jornada",getResources().getString(R.string.jornada));
							if(!monthFirst)
							{
								dateRangeMatcher.reset(jornadaDetails);
								jornadaDetails = dateRangeMatcher.replaceFirst("$2/$1 - $4/$3");
							}
						}
						// Using the jornada number as the order keeps the menu in jornada order,
						// so jornada 3 sorts before 12.
						menu.add(0,jornada,jornada,jornadaDetails);
					} while(cursor.moveToNext());
				}
			}
		}
		catch(Exception ex)
		{
			ex.toString();
		}
		finally
		{
			if(cursor!=null)
			{
				try
				{
					cursor.close();
				}
				catch(Exception ex2)
				{
				}
				cursor=null;
			}
			if(database!=null)
			{
				try
				{
					database.closeDatabase();
				}
				catch(Exception ex2)
				{
				}
				database=null;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Saves the banner's measured height once, when none is stored, so onCreate can reserve that
	 * space on later launches.
	 */
	@Override
	public void onDestroy()
	{
		AdView adView = (AdView) findViewById(R.id.theads_layout);
		if(adView.getVisibility() == View.VISIBLE && AppSettings.getAdViewHeight(appContext) == 0)
			AppSettings.setAdViewHeight(this, adView.getHeight());
		AppSettings.destroyAds(this);
		super.onDestroy();
	}

	/**
	 * Only the share item is handled here. It shares the activity's root content view along with
	 * the tag layout and the ad layout; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		item.getItemId();
		if(item.getItemId() != R.id.action_share)
		{
			return super.onOptionsItemSelected(item);
		}

		AppSettings.shareView(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), (LinearLayout) findViewById(R.id.tagviewlayout), null, (LinearLayout) findViewById(R.id.ad_layout), false);
		return true;
	}

	/**
	 * Unregisters the update listener so no redraw is posted while paused. It then closes any
	 * cursor or database the shared fields still hold.
	 */
	@Override
	public void onPause()
	{
		AppSettings.clearListener();
		if(cursor!=null)
		{
			try
			{
				cursor.close();
			}
			catch(Exception ex)
			{
			}
			cursor=null;
		}
		if(teamCursor!=null)
		{
			try
			{
				teamCursor.close();
			}
			catch(Exception ex)
			{
			}
			teamCursor=null;
		}
		if(database!=null)
		{
			try
			{
				database.closeDatabase();
			}
			catch(Exception ex)
			{
			}
			database=null;
		}
		super.onPause();
	}

	/**
	 * Reads settings that may have changed elsewhere and registers for updates. It then either
	 * rebuilds an outdated database in the background or notes an update that is running, and
	 * finally redraws the last selection.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// With no division set, the app goes back to the splash screen. finish does not return
		// from this method, so the rest of it still runs.
		if(AppSettings.navDivision == -1)
		{
			startActivity(new Intent(this, SplashscreenActivity.class));
			finish();
		}
		monthFirst=AppSettings.isDateFormatMMDD(this);
		AppSettings.loadBannerAd(this);
		AppSettings.setListener(this);
		// Reset here, then set again below only when AppSettings reports an update starting or
		// running.
		updating=false;
		// An outdated database is rebuilt on a background thread behind a progress dialog. A
		// failed attempt retries once with a fresh helper, without waiting for the network. The
		// thread keeps its helper in its own field, apart from the one loadMatches and onPause use.
		if(!new DatabaseHelper(this).isDatabaseCurrent(this))
		{
			// The indeterminate progress dialog is created on the UI thread; the worker thread
			// dismisses it.
			progressDialog = ProgressDialog.show(this, getResources().getString(R.string.initiAndUpdating), getResources().getString(R.string.applyingAppChanges), true);
			new Thread()
			{
				private DatabaseHelper database = null;

				@Override
				public void run()
				{
					try
					{
						try
						{
							database=new DatabaseHelper(MatchesActivity.this);
							database.createDatabase();
							if(AppSettings.waitForNetwork(MatchesActivity.this))
							{
								database.updateDatabase(9);
							}
						}
						catch(Exception e)
						{
							// A second failure is ignored, and the finally block closes whichever
							// helper is left.
							try
							{
								database.closeDatabase();
								database=null;
							}
							catch(Exception ex)
							{
							}
							try
							{
								database=new DatabaseHelper(MatchesActivity.this);
								database.createDatabase();
								database.updateDatabase(9);
							}
							catch(Exception ex)
							{
							}
						}
					}
					finally
					{
						if(database!=null)
						{
							try
							{
								database.closeDatabase();
							}
							catch(Exception ex)
							{
							}
							database=null;
						}
					}
					// Dismissed after the helper is closed, whether the rebuild succeeded or not.
					progressDialog.dismiss();
					try
					{
						Thread.sleep(500L);
					}
					catch(Exception e)
					{
					}
				}
			}.start();
		}
		else if(AppSettings.autoUpdateIfNeeded(this, AppSettings.navDivision) || AppSettings.isUpdating(this))
		{
			// When autoUpdateIfNeeded or isUpdating returns true, the bar is drawn in its
			// in-progress state and its button stays disabled until onDataUpdated.
			updating = true;
		}
		AppSettings.fillNavHeader(this, navHeader);
		// Redraws what was last shown: the team view with the offset restored, or selectedJornada.
		// selectedJornada is -1 on first launch, so the current jornada is shown.
		if(showingTeam)
		{
			loadMatches(selectedTeamId + 100, false);
		}
		else
		{
			loadMatches(selectedJornada, false);
		}
	}
}
