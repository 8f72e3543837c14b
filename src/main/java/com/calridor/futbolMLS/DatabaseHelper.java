package com.calridor.futbolMLS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's SQLite data layer. Server data (teams, rounds, matches, events, lineups, transfers,
 * messages) is replaced by each update; the user's own data (forecasts, alarms, read messages) is
 * kept apart so updates never lose it. Match dates are Los Angeles time ("yyyy-MM-dd HH:mm:ss"),
 * division 5 and messages Mexico City time. Methods returning a Cursor open the database themselves
 * and leave it open for the caller to close; the others open and close it themselves when it is not
 * open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "futbol.db";
	private static final int DB_VERSION = 1;
	private static final String[] TEAM_COLUMNS = {"teamId", "code", "name", "nickname", "stadium", "founded", "titles",
			"jugados", "ganados", "empatados", "perdidos", "puntos"};
	private static final String[] ROUND_COLUMNS = {"jornada", "details"};
	private static final String[] MATCH_COLUMNS = {"match_id", "jornada", "team_a", "team_b", "dateandtime", "statusDateTime", "TVchn",
			"goals_a", "goals_b", "penales_a", "penales_b", "inProgress", "vURL", "grpDeCopa", "stadium", "city",
			"tiros_a", "tiros_b", "al_arco_a", "al_arco_b", "esquina_a", "esquina_b", "offside_a", "offside_b",
			"faltas_a", "faltas_b", "amarillas_a", "amarillas_b", "rojas_a", "rojas_b", "posecion_a", "posecion_b",
			"local", "draw", "visita"};
	private static final String[] EVENT_COLUMNS = {"match_id", "team", "person", "event", "eventTime"};
	private static final String[] LINEUP_COLUMNS = {"match_id", "indexNo", "person", "team"};
	private static final String[] TRANSFER_COLUMNS = {"person", "currentTmAbbr", "currentTmName", "newTmAbbr", "newTmName", "status"};
	private static final String[] MESSAGE_COLUMNS = {"id", "dateandtime", "category", "message", "status"};
	private static final String[] DIVISION_TABLES = {"teams", "rounds", "matches", "events", "lineups"};
	/**
	 * Match rows with team names, round details and the user's vote.
	 */
	private static final String MATCH_SELECT = "SELECT m.*, ta.name AS nameA, tb.name AS nameB, ta.nickname AS nickA, tb.nickname AS nickB,"
			+ " ta.teamId AS teamIdA, tb.teamId AS teamIdB, r.details AS jornadaDetails, f.myVote AS myVote FROM matches m"
			+ " LEFT JOIN teams ta ON ta.division = m.division AND ta.code = m.team_a"
			+ " LEFT JOIN teams tb ON tb.division = m.division AND tb.code = m.team_b"
			+ " LEFT JOIN rounds r ON r.division = m.division AND r.jornada = m.jornada"
			+ " LEFT JOIN forecasts f ON f.division = m.division AND f.match_id = m.match_id";

	private Context context;
	private SQLiteDatabase db = null;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE teams (division INTEGER, teamId INTEGER, code TEXT, name TEXT, nickname TEXT DEFAULT '',"
				+ " stadium TEXT DEFAULT '', founded TEXT DEFAULT '', titles INTEGER DEFAULT 0,"
				+ " jugados INTEGER DEFAULT 0, ganados INTEGER DEFAULT 0, empatados INTEGER DEFAULT 0, perdidos INTEGER DEFAULT 0,"
				+ " puntos INTEGER DEFAULT 0, PRIMARY KEY (division, code))");
		database.execSQL("CREATE TABLE rounds (division INTEGER, jornada INTEGER, details TEXT, PRIMARY KEY (division, jornada))");
		database.execSQL("CREATE TABLE matches (division INTEGER, match_id INTEGER, jornada INTEGER, team_a TEXT, team_b TEXT,"
				+ " dateandtime TEXT, statusDateTime TEXT, TVchn TEXT DEFAULT '', goals_a INTEGER DEFAULT 0, goals_b INTEGER DEFAULT 0,"
				+ " penales_a INTEGER DEFAULT 0, penales_b INTEGER DEFAULT 0, inProgress INTEGER DEFAULT 0, vURL TEXT DEFAULT '',"
				+ " grpDeCopa TEXT DEFAULT '', stadium TEXT DEFAULT '', city TEXT DEFAULT '',"
				+ " tiros_a INTEGER DEFAULT -1, tiros_b INTEGER DEFAULT -1, al_arco_a INTEGER DEFAULT -1, al_arco_b INTEGER DEFAULT -1,"
				+ " esquina_a INTEGER DEFAULT -1, esquina_b INTEGER DEFAULT -1, offside_a INTEGER DEFAULT -1, offside_b INTEGER DEFAULT -1,"
				+ " faltas_a INTEGER DEFAULT -1, faltas_b INTEGER DEFAULT -1, amarillas_a INTEGER DEFAULT -1, amarillas_b INTEGER DEFAULT -1,"
				+ " rojas_a INTEGER DEFAULT -1, rojas_b INTEGER DEFAULT -1, posecion_a INTEGER DEFAULT -1, posecion_b INTEGER DEFAULT -1,"
				+ " local INTEGER, draw INTEGER, visita INTEGER, PRIMARY KEY (division, match_id))");
		database.execSQL("CREATE TABLE events (division INTEGER, match_id INTEGER, team TEXT, person TEXT, event TEXT, eventTime TEXT)");
		database.execSQL("CREATE TABLE lineups (division INTEGER, match_id INTEGER, indexNo INTEGER, person TEXT, team TEXT)");
		database.execSQL("CREATE TABLE transfers (person TEXT, currentTmAbbr TEXT, currentTmName TEXT, newTmAbbr TEXT, newTmName TEXT, status INTEGER)");
		database.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, dateandtime TEXT, category TEXT, message TEXT DEFAULT '', status TEXT, bNew TEXT DEFAULT 'true')");
		database.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
		database.execSQL("CREATE TABLE forecasts (division INTEGER, match_id INTEGER, myVote INTEGER, PRIMARY KEY (division, match_id))");
		database.execSQL("CREATE TABLE alarms (division INTEGER, match_id INTEGER, PRIMARY KEY (division, match_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		String[] tables = {"teams", "rounds", "matches", "events", "lineups", "transfers", "messages", "settings", "forecasts", "alarms"};
		for (String table : tables)
			database.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(database);
	}

	public void openDatabase() {
		if (db == null || !db.isOpen())
			db = getWritableDatabase();
	}

	/**
	 * Safe when nothing is open and when called again.
	 */
	public void closeDatabase() {
		try {
			close();
		} catch (Exception e) {
			e.toString();
		}
		db = null;
	}

	public void close2() {
		closeDatabase();
	}

	/**
	 * Opens the database when it is not open and returns true when the caller must close it.
	 */
	private boolean openIfClosed() {
		boolean opened = db == null || !db.isOpen();
		openDatabase();
		return opened;
	}

	private int fileVersion(Context ctx) {
		File file = ctx.getDatabasePath(DB_NAME);
		if (!file.exists())
			return 0;
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			return database.getVersion();
		} catch (Exception e) {
			e.toString();
			return 0;
		} finally {
			if (database != null)
				database.close();
		}
	}

	/**
	 * True once the schema has been created (initialize), whether or not an update has filled it.
	 */
	public boolean isDatabaseReady(Context ctx) {
		return fileVersion(ctx) > 0;
	}

	/**
	 * False when the stored schema is older than this version of the app.
	 */
	public boolean isDatabaseCurrent(Context ctx) {
		return fileVersion(ctx) == DB_VERSION;
	}

	/**
	 * Creates the schema, or brings an older one up to date.
	 */
	public void initialize() {
		boolean opened = openIfClosed();
		if (opened)
			closeDatabase();
	}

	public void createDatabase() {
		initialize();
	}

	public void updateData(int division) {
		update(division);
	}

	public void updateAll(int division) {
		update(division);
	}

	public void updateDatabase(int division) {
		update(division);
	}

	/**
	 * Downloads "update?division=N" (9 = all) from the update URL and replaces the rows it carries.
	 * Runs on the calling thread, which must not be the main thread. A failed download or bad data
	 * changes nothing.
	 */
	private void update(int division) {
		boolean opened = false;
		AppSettings.setFlagUpdating(context, true);
		try {
			String url = AppSettings.getUpdateUrl(context);
			if (!url.endsWith("/"))
				url += "/";
			JSONObject json = new JsonFetcher(url + "update?division=" + division, context).fetchJson();
			if (json == null)
				return;
			opened = openIfClosed();
			JSONObject divisions = json.optJSONObject("divisions");
			db.beginTransaction();
			try {
				JSONObject settings = json.optJSONObject("settings");
				if (settings != null && settings.has("inGameUpdateFrequency")) {
					db.execSQL("INSERT OR REPLACE INTO settings (name, value) VALUES (?, ?)",
							new Object[]{"inGameUpdateFrequency", settings.getString("inGameUpdateFrequency")});
				}
				if (divisions != null) {
					Iterator<String> keys = divisions.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						storeDivision(Integer.parseInt(key), divisions.getJSONObject(key));
					}
				}
				JSONArray transfers = json.optJSONArray("transfers");
				if (transfers != null) {
					db.delete("transfers", null, null);
					for (int i = 0; i < transfers.length(); i++)
						db.insert("transfers", null, values(transfers.getJSONObject(i), TRANSFER_COLUMNS));
				}
				JSONArray messages = json.optJSONArray("messages");
				if (messages != null)
					storeMessages(messages);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			JSONObject settings = json.optJSONObject("settings");
			if (settings != null && settings.has("appVersion"))
				AppSettings.setAppVersionAvailable(context, settings.getInt("appVersion"));
			if (divisions != null) {
				Iterator<String> keys = divisions.keys();
				while (keys.hasNext())
					AppSettings.setUpdateTimestamp(context, Integer.parseInt(keys.next()));
			}
			if (division == 9)
				AppSettings.setUpdateTimestamp(context, 99);
		} catch (Exception e) {
			e.toString();
		} finally {
			if (opened)
				closeDatabase();
			AppSettings.setFlagUpdating(context, false);
		}
	}

	private void storeDivision(int division, JSONObject data) throws Exception {
		deleteDivision(division);
		JSONArray teams = data.optJSONArray("teams");
		for (int i = 0; teams != null && i < teams.length(); i++) {
			ContentValues cv = values(teams.getJSONObject(i), TEAM_COLUMNS);
			cv.put("division", division);
			db.insert("teams", null, cv);
		}
		JSONArray rounds = data.optJSONArray("rounds");
		for (int i = 0; rounds != null && i < rounds.length(); i++) {
			ContentValues cv = values(rounds.getJSONObject(i), ROUND_COLUMNS);
			cv.put("division", division);
			db.insert("rounds", null, cv);
		}
		if (data.has("matches"))
			storeMatches(data.getJSONArray("matches"), division, true);
		if (data.has("events"))
			storeEvents(data.getJSONArray("events"), division);
		JSONArray lineups = data.optJSONArray("lineups");
		for (int i = 0; lineups != null && i < lineups.length(); i++) {
			ContentValues cv = values(lineups.getJSONObject(i), LINEUP_COLUMNS);
			cv.put("division", division);
			db.insert("lineups", null, cv);
		}
	}

	/**
	 * Messages already read stay read when the list is replaced.
	 */
	private void storeMessages(JSONArray messages) throws Exception {
		Set<String> read = new HashSet<String>();
		Cursor c = db.rawQuery("SELECT id FROM messages WHERE bNew = 'false'", null);
		try {
			while (c.moveToNext())
				read.add(c.getString(0));
		} finally {
			c.close();
		}
		db.delete("messages", null, null);
		for (int i = 0; i < messages.length(); i++) {
			ContentValues cv = values(messages.getJSONObject(i), MESSAGE_COLUMNS);
			cv.put("bNew", read.contains(cv.getAsString("id")) ? "false" : "true");
			db.insert("messages", null, cv);
		}
	}

	/**
	 * The listed columns present in the object; a JSON null stores NULL.
	 */
	private static ContentValues values(JSONObject object, String[] columns) throws Exception {
		ContentValues cv = new ContentValues();
		for (String column : columns) {
			if (!object.has(column))
				continue;
			if (object.isNull(column))
				cv.putNull(column);
			else
				cv.put(column, object.get(column).toString());
		}
		return cv;
	}

	/**
	 * With replace, the array is the division's whole match list. Otherwise each listed match is
	 * updated with the fields it carries, or added when new.
	 */
	private void storeMatches(JSONArray matches, int division, boolean replace) throws Exception {
		if (replace)
			db.delete("matches", "division = ?", new String[]{String.valueOf(division)});
		for (int i = 0; i < matches.length(); i++) {
			ContentValues cv = values(matches.getJSONObject(i), MATCH_COLUMNS);
			String[] args = {String.valueOf(division), cv.getAsString("match_id")};
			if (replace || db.update("matches", cv, "division = ? AND match_id = ?", args) == 0) {
				cv.put("division", division);
				if (!cv.containsKey("statusDateTime"))
					cv.put("statusDateTime", cv.getAsString("dateandtime"));
				db.insert("matches", null, cv);
			}
		}
	}

	/**
	 * The events listed for a match replace that match's earlier events, in the given order.
	 */
	private void storeEvents(JSONArray events, int division) throws Exception {
		Set<String> cleared = new HashSet<String>();
		for (int i = 0; i < events.length(); i++) {
			ContentValues cv = values(events.getJSONObject(i), EVENT_COLUMNS);
			String matchId = cv.getAsString("match_id");
			if (cleared.add(matchId))
				db.delete("events", "division = ? AND match_id = ?", new String[]{String.valueOf(division), matchId});
			cv.put("division", division);
			db.insert("events", null, cv);
		}
	}

	private void deleteDivision(int division) {
		for (String table : DIVISION_TABLES) {
			if (division == 9)
				db.delete(table, null, null);
			else
				db.delete(table, "division = ?", new String[]{String.valueOf(division)});
		}
	}

	/**
	 * RESULTS of a push message: a JSON array of match objects as in the server's "matches".
	 */
	public void processMatchUpdates(String json, int division, boolean replace) {
		boolean opened = openIfClosed();
		try {
			db.beginTransaction();
			try {
				storeMatches(new JSONArray(json), division, replace);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.toString();
		} finally {
			if (opened)
				closeDatabase();
		}
	}

	/**
	 * MATCHEVENTS of a push message: a JSON array of event objects as in the server's "events".
	 */
	public void insertMatchEvents(String json, int division) {
		boolean opened = openIfClosed();
		try {
			db.beginTransaction();
			try {
				storeEvents(new JSONArray(json), division);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.toString();
		} finally {
			if (opened)
				closeDatabase();
		}
	}

	/**
	 * Empties the division's server tables (9 = all) so the next update reloads them.
	 * keepUserData false also drops the division's forecasts and alarms.
	 */
	public void resetTablesForDivision(int division, boolean keepUserData) {
		boolean opened = openIfClosed();
		try {
			deleteDivision(division);
			if (!keepUserData) {
				String where = division == 9 ? null : "division = ?";
				String[] args = division == 9 ? null : new String[]{String.valueOf(division)};
				db.delete("forecasts", where, args);
				db.delete("alarms", where, args);
			}
		} catch (Exception e) {
			e.toString();
		} finally {
			if (opened)
				closeDatabase();
		}
	}

	/**
	 * Minutes between updates while a match is live: the server's value, 5 when none.
	 */
	public int getInGameUpdateFrequency() {
		int minutes = 5;
		boolean opened = openIfClosed();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{"inGameUpdateFrequency"});
			if (c.moveToFirst())
				minutes = c.getInt(0);
		} catch (Exception e) {
			e.toString();
		} finally {
			if (c != null)
				c.close();
			if (opened)
				closeDatabase();
		}
		return minutes;
	}

	/**
	 * The first round holding a match not yet finished, else the last round; -3 when the
	 * division has no rounds (MatchesActivity then shows that the schedule is not available).
	 */
	public int getCurrentJornada(int division) {
		int jornada = -3;
		boolean opened = openIfClosed();
		Cursor c = null;
		try {
			String[] args = {String.valueOf(division)};
			c = db.rawQuery("SELECT MIN(jornada) FROM matches WHERE division = ? AND inProgress NOT IN (2, 3)", args);
			if (c.moveToFirst() && !c.isNull(0))
				jornada = c.getInt(0);
			c.close();
			if (jornada == -3) {
				c = db.rawQuery("SELECT MAX(jornada) FROM rounds WHERE division = ?", args);
				if (c.moveToFirst() && !c.isNull(0))
					jornada = c.getInt(0);
			}
		} catch (Exception e) {
			e.toString();
		} finally {
			if (c != null)
				c.close();
			if (opened)
				closeDatabase();
		}
		return jornada;
	}

	private Cursor query(String sql, Object... args) {
		openDatabase();
		String[] sArgs = new String[args.length];
		for (int i = 0; i < args.length; i++)
			sArgs[i] = String.valueOf(args[i]);
		return db.rawQuery(sql, sArgs);
	}

	public Cursor getJornadas(int division) {
		return query("SELECT jornada, details FROM rounds WHERE division = ? ORDER BY jornada", division);
	}

	/**
	 * The round's matches, and the other rounds' rescheduled matches (seconds 49) played within the
	 * days of the round's own scheduled matches, by date.
	 */
	public Cursor getMatchesByJornada(int jornada, int division) {
		String days = " FROM matches WHERE division = ? AND jornada = ? AND substr(dateandtime, 18, 2) <> '49')";
		return query(MATCH_SELECT + " WHERE m.division = ? AND (m.jornada = ? OR (substr(m.dateandtime, 18, 2) = '49'"
				+ " AND date(m.dateandtime) BETWEEN (SELECT MIN(date(dateandtime))" + days + " AND (SELECT MAX(date(dateandtime))" + days
				+ ")) ORDER BY m.dateandtime, m.match_id", division, jornada, division, jornada, division, jornada);
	}

	/**
	 * Matches with the team of this teamId on either side, by date (ascending or not).
	 */
	public Cursor getMatchesByTeam(int teamId, int division, boolean ascending) {
		return query(MATCH_SELECT + " WHERE m.division = ? AND (ta.teamId = ? OR tb.teamId = ?) ORDER BY m.dateandtime "
				+ (ascending ? "ASC" : "DESC"), division, teamId, teamId);
	}

	/**
	 * The round's own matches only, by date.
	 */
	public Cursor getJornadaMatches(int jornada, int division) {
		return query(MATCH_SELECT + " WHERE m.division = ? AND m.jornada = ? ORDER BY m.dateandtime, m.match_id", division, jornada);
	}

	public Cursor getMatch(int matchId, int division) {
		return query(MATCH_SELECT + " WHERE m.division = ? AND m.match_id = ?", division, matchId);
	}

	public Cursor getMatchDetails(int matchId, int division) {
		return getMatch(matchId, division);
	}

	public Cursor getMatchForAlarm(int matchId, int division) {
		return getMatch(matchId, division);
	}

	public Cursor getMatchEvents(int matchId, int division) {
		return query("SELECT team, person, event, eventTime FROM events WHERE division = ? AND match_id = ? ORDER BY rowid", division, matchId);
	}

	public Cursor getMatchLineup(int matchId, int division) {
		return query("SELECT indexNo, person, team FROM lineups WHERE division = ? AND match_id = ? ORDER BY indexNo", division, matchId);
	}

	public Cursor getMatchLineups(int matchId, int division) {
		return getMatchLineup(matchId, division);
	}

	/**
	 * Every team column (code, standings figures), by name.
	 */
	public Cursor getTeams(int division) {
		return query("SELECT * FROM teams WHERE division = ? ORDER BY name", division);
	}

	/**
	 * The winner of the finished final (match 612), penalties first.
	 */
	public Cursor getChampion(int division) {
		return query("SELECT t.name, t.code AS teamAbbr FROM matches m JOIN teams t ON t.division = m.division AND t.code ="
				+ " CASE WHEN m.penales_a > m.penales_b THEN m.team_a WHEN m.penales_b > m.penales_a THEN m.team_b"
				+ " WHEN m.goals_a > m.goals_b THEN m.team_a ELSE m.team_b END"
				+ " WHERE m.division = ? AND m.match_id = 612 AND m.inProgress = 2", division);
	}

	public boolean isAlarmSet(int matchId, int division) {
		Cursor c = query("SELECT 1 FROM alarms WHERE division = ? AND match_id = ?", division, matchId);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public void setAlarm(int matchId, String isSet, int division) {
		openDatabase();
		if (isSet.equalsIgnoreCase("true"))
			db.execSQL("INSERT OR REPLACE INTO alarms (division, match_id) VALUES (?, ?)", new Object[]{division, matchId});
		else
			db.execSQL("DELETE FROM alarms WHERE division = ? AND match_id = ?", new Object[]{division, matchId});
	}

	/**
	 * Stores each prediction (a predictions_array position) for the match id at the same index, up
	 * to the first -1.
	 */
	public void saveForecasts(int[] matchIds, int[] predictions, int division) {
		boolean opened = openIfClosed();
		try {
			for (int i = 0; i < matchIds.length && matchIds[i] != -1; i++)
				db.execSQL("INSERT OR REPLACE INTO forecasts (division, match_id, myVote) VALUES (?, ?, ?)",
						new Object[]{division, matchIds[i], predictions[i]});
		} catch (Exception e) {
			e.toString();
		} finally {
			if (opened)
				closeDatabase();
		}
	}

	public Cursor getTransfers(boolean newPlayers) {
		return query("SELECT * FROM transfers ORDER BY " + (newPlayers ? "newTmName" : "currentTmName") + ", person");
	}

	public Cursor queryDevMessages() {
		return query("SELECT dateandtime, category, message, status, bNew FROM messages ORDER BY dateandtime DESC");
	}

	public void markMessagesRead() {
		openDatabase();
		db.execSQL("UPDATE messages SET bNew = 'false'");
	}

	public int getUnreadMessageCount() {
		Cursor c = query("SELECT COUNT(*) FROM messages WHERE bNew = 'true'");
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Scheduled matches, next first. filter: LIGA (1), LIGAFEM (6), ASC (2), COPA (3),
	 * pDeInteres (5) or "" for all; matchId is left out. tblName is the localized Liga or Copa
	 * header for divisions 1 and 3, else the filter code.
	 */
	public Cursor getUpcomingMatches(String filter, int matchId, int limit) {
		int division = filter.equalsIgnoreCase("LIGA") ? 1 : filter.equalsIgnoreCase("LIGAFEM") ? 6 : filter.equalsIgnoreCase("ASC") ? 2
				: filter.equalsIgnoreCase("COPA") ? 3 : filter.equalsIgnoreCase("pDeInteres") ? 5 : 0;
		return query("SELECT dateandtime, match_id, CASE division WHEN 1 THEN ? WHEN 3 THEN ? WHEN 6 THEN 'LIGAFEM' WHEN 2 THEN 'ASC'"
				+ " ELSE 'pDeInteres' END AS tblName FROM matches WHERE inProgress = 0 AND division " + (division == 0 ? "<>" : "=")
				+ " ? AND match_id <> ? ORDER BY dateandtime LIMIT ?", context.getResources().getString(R.string.navheader_liga),
				context.getResources().getString(R.string.navheader_copa), division, matchId, limit);
	}

	/**
	 * The team's row in its lowest division number (its league when it also plays elsewhere).
	 */
	public Cursor getTeamDetails(String teamCode) {
		return query("SELECT name, nickname, stadium, founded, titles, jugados, ganados, empatados, perdidos, puntos, division"
				+ " FROM teams WHERE code = ? ORDER BY division LIMIT 1", teamCode);
	}

	/**
	 * Live matches (any status but 0, 2 and 3) of the division, of teamCode's team unless it is "".
	 */
	public boolean hasMatchesInProgress(int division, String teamCode) {
		Cursor c = query("SELECT COUNT(*) FROM matches WHERE division = ? AND inProgress NOT IN (0, 2, 3)"
				+ " AND (? = '' OR team_a = ? OR team_b = ?)", division, teamCode, teamCode, teamCode);
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}
}
