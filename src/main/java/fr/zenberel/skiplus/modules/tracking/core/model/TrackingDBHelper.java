/*
 * Keeps the local SQLite store behind one shared helper: downloaded stations, challenges and
 * badges, each day's statistic with its tracked points, and the badges won. Readers build model
 * objects by reading cursor columns by position, so they depend on the column order of onCreate.
 * saveMetadata and saveSynchronisedDays write incoming data over rows with the same id or day.
 * unlockChallenge marks a challenge and records its badges against the statistic of the day it was
 * reached, which must already be saved.
 */
package fr.zenberel.skiplus.modules.tracking.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking database: the Ski+ metadata (stations, challenges, their badges), the days'
 * statistics with their tracks and the badges won.
 */
public class TrackingDBHelper extends SQLiteOpenHelper {

    /**
     * The single helper shared by all callers, created on the first getInstance call and then
     * reused.
     */
    private static TrackingDBHelper sInstance;

    private TrackingDBHelper(Context context) {
        // Schema version 1; SQLiteOpenHelper calls onCreate the first time the file is opened.
        super(context, "tracking.db", null, 1);
    }

    /**
     * The application's database.
     */
    public static synchronized TrackingDBHelper getInstance(Context context) {
        if (sInstance == null) {
            // Built with the application context, so the static instance does not keep an activity
            // alive; the method is synchronized, so two threads cannot build two helpers.
            sInstance = new TrackingDBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every reader indexes cursor columns by position, so the column order in these statements
        // must stay as it is.
        db.execSQL("CREATE TABLE station (id INTEGER PRIMARY KEY, name TEXT)");
        // unlocked defaults to 0, and saveMetadata never writes it, so a newly inserted challenge
        // starts locked.
        db.execSQL("CREATE TABLE challenge (id INTEGER PRIMARY KEY, id_parent INTEGER, id_station INTEGER, name TEXT,"
                + " description TEXT, goal_type TEXT, goal REAL, unlocked INTEGER DEFAULT 0, gift TEXT)");
        db.execSQL("CREATE TABLE badge (id INTEGER PRIMARY KEY, id_challenge INTEGER, name TEXT)");
        // No key: one row per badge won, linking it to its challenge and to the day's statistic.
        db.execSQL("CREATE TABLE badge_challenge (id_badge INTEGER, id_challenge INTEGER, id_statistic INTEGER)");
        // AUTOINCREMENT gives each new day its id, which saveStatistic copies back into the
        // object.
        db.execSQL("CREATE TABLE statistic (id INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER, month INTEGER, day INTEGER,"
                + " id_station INTEGER, distance REAL, time REAL, max_speed REAL, max_altitude REAL, descent REAL, synchronised INTEGER DEFAULT 0)");
        // Each position keeps only its time, altitude and speed.
        db.execSQL("CREATE TABLE point (id_statistic INTEGER, time INTEGER, altitude REAL, speed REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Challenge> getRootChallengeList() {
        // Root challenges are stored with id_parent 0.
        return getChallenges("id_parent = 0");
    }

    public List<Challenge> getChallengeListForIdStation(long idStation) {
        return getChallenges("id_station = ?", String.valueOf(idStation));
    }

    private List<Challenge> getChallenges(String selection, String... args) {
        List<Challenge> challenges = new ArrayList<Challenge>();
        // Null columns returns every column in table order, matching the indexes 0 to 8 read
        // below; rows come in id order.
        Cursor cursor = getReadableDatabase().query("challenge", null, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            Challenge challenge = new Challenge();
            challenge.id = cursor.getLong(0);
            challenge.idParent = cursor.getLong(1);
            challenge.idStation = cursor.getLong(2);
            challenge.name = cursor.getString(3);
            challenge.description = cursor.getString(4);
            challenge.goalType = cursor.getString(5);
            challenge.goal = cursor.getDouble(6);
            challenge.unlocked = cursor.getInt(7) == 1;
            challenge.gift = cursor.getString(8);
            challenges.add(challenge);
        }
        cursor.close();
        return challenges;
    }

    /**
     * The stations whose name holds this text, by name.
     */
    public List<Station> searchStationsWithName(String name) {
        List<Station> stations = new ArrayList<Station>();
        // The text is wrapped in % so it matches anywhere in the name, and any % or _ inside it
        // also acts as a wildcard. For example, va matches every name that contains va. Results
        // are sorted by name.
        Cursor cursor = getReadableDatabase().query("station", null, "name LIKE ?", new String[]{"%" + name + "%"}, null, null, "name");
        while (cursor.moveToNext()) {
            Station station = new Station();
            station.id = cursor.getLong(0);
            station.name = cursor.getString(1);
            stations.add(station);
        }
        cursor.close();
        return stations;
    }

    public List<Statistic> getStatisticList() {
        return getStatistics(null);
    }

    public List<Statistic> getStatisticListForIdStation(long idStation) {
        return getStatistics("id_station = ?", String.valueOf(idStation));
    }

    /**
     * The statistic of that id, null when there is none.
     */
    public Statistic getStatistic(long id) {
        List<Statistic> statistics = getStatistics("id = ?", String.valueOf(id));
        return statistics.isEmpty() ? null : statistics.get(0);
    }

    /**
     * The statistic of that day at that station, null when there is none.
     */
    public Statistic getStatistic(int year, int month, int day, long idStation) {
        List<Statistic> statistics = getStatistics("year = ? AND month = ? AND day = ? AND id_station = ?",
                String.valueOf(year), String.valueOf(month), String.valueOf(day), String.valueOf(idStation));
        // The schema does not stop two rows for the same day and station; when several match, the
        // one with the lowest id is returned.
        return statistics.isEmpty() ? null : statistics.get(0);
    }

    private List<Statistic> getStatistics(String selection, String... args) {
        List<Statistic> statistics = new ArrayList<Statistic>();
        // Same positional reading as getChallenges: indexes 0 to 10 follow the statistic columns
        // of onCreate.
        Cursor cursor = getReadableDatabase().query("statistic", null, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            Statistic statistic = new Statistic();
            statistic.id = cursor.getLong(0);
            statistic.year = cursor.getInt(1);
            statistic.month = cursor.getInt(2);
            statistic.day = cursor.getInt(3);
            statistic.idStation = cursor.getLong(4);
            statistic.distance = cursor.getDouble(5);
            statistic.time = cursor.getDouble(6);
            statistic.maxSpeed = cursor.getDouble(7);
            statistic.maxAltitude = cursor.getDouble(8);
            statistic.descent = cursor.getDouble(9);
            // saveStatistic stores the boolean as 1 or 0, so comparing with 1 reads it back.
            statistic.synchronised = cursor.getInt(10) == 1;
            statistics.add(statistic);
        }
        cursor.close();
        return statistics;
    }

    /**
     * Adds a position to the track of the statistic, with its speed (m/s).
     */
    public void savePoint(long idStatistic, Location location, double speed) {
        ContentValues values = new ContentValues();
        // Latitude and longitude are not stored, so getTrack returns positions without them.
        values.put("id_statistic", idStatistic);
        values.put("time", location.getTime());
        values.put("altitude", location.getAltitude());
        values.put("speed", speed);
        getWritableDatabase().insert("point", null, values);
    }

    /**
     * The positions of the statistic's track, in time order: time, altitude and speed.
     */
    public List<Location> getTrack(long idStatistic) {
        List<Location> track = new ArrayList<Location>();
        // Column 0 is id_statistic, so reading starts at index 1; points are ordered by their time
        // in milliseconds.
        Cursor cursor = getReadableDatabase().query("point", null, "id_statistic = ?", new String[]{String.valueOf(idStatistic)}, null, null, "time");
        while (cursor.moveToNext()) {
            Location location = new Location("track");
            location.setTime(cursor.getLong(1));
            location.setAltitude(cursor.getDouble(2));
            location.setSpeed(cursor.getFloat(3));
            track.add(location);
        }
        cursor.close();
        return track;
    }

    /**
     * The badges won on the day of that statistic.
     */
    public List<Badge> getBadgeListForIdStatistic(long idStatistic) {
        // Joins each won row to its badge; badge.* keeps the badge's own column order, which
        // getBadges reads by position.
        return getBadges("SELECT badge.* FROM badge JOIN badge_challenge ON badge.id = id_badge WHERE id_statistic = ? ORDER BY badge.id",
                String.valueOf(idStatistic));
    }

    /**
     * The badges of the challenge and of its sub-challenges.
     */
    public List<Badge> getBadgeListForChallenge(long idChallenge) {
        // Reaches only direct children, so a challenge whose parent is itself a sub-challenge is
        // left out. The id is passed twice, once for each placeholder.
        return getBadges("SELECT * FROM badge WHERE id_challenge = ? OR id_challenge IN (SELECT id FROM challenge WHERE id_parent = ?) ORDER BY id",
                String.valueOf(idChallenge), String.valueOf(idChallenge));
    }

    private List<Badge> getBadges(String sql, String... args) {
        List<Badge> badges = new ArrayList<Badge>();
        // Callers must select the badge columns id, id_challenge and name, in that order.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Badge badge = new Badge();
            badge.id = cursor.getLong(0);
            badge.idChallenge = cursor.getLong(1);
            badge.name = cursor.getString(2);
            badges.add(badge);
        }
        cursor.close();
        return badges;
    }

    /**
     * The badges won.
     */
    public ArrayList<BadgeChallenge> getBadgeChallengeList() {
        ArrayList<BadgeChallenge> badgeChallenges = new ArrayList<BadgeChallenge>();
        // No order is given, so the rows come in whatever order SQLite returns them.
        Cursor cursor = getReadableDatabase().query("badge_challenge", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            BadgeChallenge badgeChallenge = new BadgeChallenge();
            badgeChallenge.idBadge = cursor.getLong(0);
            badgeChallenge.idChallenge = cursor.getLong(1);
            badgeChallenge.idStatistic = cursor.getLong(2);
            badgeChallenges.add(badgeChallenge);
        }
        cursor.close();
        return badgeChallenges;
    }

    /**
     * Writes the statistic, a new one getting its id.
     */
    public void saveStatistic(Statistic statistic) {
        ContentValues values = new ContentValues();
        values.put("year", statistic.year);
        values.put("month", statistic.month);
        values.put("day", statistic.day);
        values.put("id_station", statistic.idStation);
        values.put("distance", statistic.distance);
        values.put("time", statistic.time);
        values.put("max_speed", statistic.maxSpeed);
        values.put("max_altitude", statistic.maxAltitude);
        values.put("descent", statistic.descent);
        values.put("synchronised", statistic.synchronised);
        // An id of 0 means the day was never written: insert returns the new row id (or -1 on
        // failure), which is kept in the object so later saves update that row.
        if (statistic.id == 0) {
            statistic.id = getWritableDatabase().insert("statistic", null, values);
        } else {
            getWritableDatabase().update("statistic", values, "id = ?", new String[]{String.valueOf(statistic.id)});
        }
    }

    /**
     * Writes the days that the Ski+ server has, synchronised, over the ones stored for the same
     * station and date.
     */
    public void saveSynchronisedDays(List<Statistic> days) {
        for (Statistic day : days) {
            // Matches on station and date, not on id: the id each server day carries is replaced
            // by the local one.
            Statistic stored = getStatistic(day.year, day.month, day.day, day.idStation);
            // With no stored day, the id is reset to 0 so that saveStatistic inserts instead of
            // updating whatever row the server id named.
            day.id = stored == null ? 0 : stored.id;
            day.synchronised = true;
            saveStatistic(day);
        }
    }

    /**
     * Marks the challenge unlocked, and its badges won on that day.
     */
    public void unlockChallenge(Challenge challenge, Statistic statistic) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("unlocked", 1);
        // Sets only the unlocked flag; the challenge's other fields stay as they are.
        db.update("challenge", values, "id = ?", new String[]{String.valueOf(challenge.id)});
        // Copies each badge of this challenge into badge_challenge with the statistic's id, so the
        // statistic must already be saved for its id to name a real row. The table has no key, so
        // a second call for the same challenge adds the rows again.
        db.execSQL("INSERT INTO badge_challenge (id_badge, id_challenge, id_statistic) SELECT id, id_challenge, ? FROM badge WHERE id_challenge = ?",
                new Object[]{statistic.id, challenge.id});
        challenge.unlocked = true;
    }

    /**
     * Writes the downloaded stations, challenges and badges over the ones of the same ids; the
     * challenges keep their unlocked state.
     */
    public void saveMetadata(List<Station> stations, List<Challenge> challenges, List<Badge> badges) {
        SQLiteDatabase db = getWritableDatabase();
        // All three lists land together or not at all: an exception skips
        // setTransactionSuccessful, and endTransaction then rolls everything back.
        db.beginTransaction();
        try {
            for (Station station : stations) {
                ContentValues values = new ContentValues();
                values.put("name", station.name);
                save(db, "station", station.id, values);
            }
            for (Challenge challenge : challenges) {
                ContentValues values = new ContentValues();
                values.put("id_parent", challenge.idParent);
                values.put("id_station", challenge.idStation);
                values.put("name", challenge.name);
                values.put("description", challenge.description);
                values.put("goal_type", challenge.goalType);
                values.put("goal", challenge.goal);
                // unlocked is left out, so an update keeps the local unlocked state and an insert
                // takes the default 0.
                values.put("gift", challenge.gift);
                save(db, "challenge", challenge.id, values);
            }
            for (Badge badge : badges) {
                ContentValues values = new ContentValues();
                values.put("id_challenge", badge.idChallenge);
                values.put("name", badge.name);
                save(db, "badge", badge.id, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void save(SQLiteDatabase db, String table, long id, ContentValues values) {
        // update returns the number of rows changed, and 0 means no row has this id. For example,
        // a station 7 already stored gets its name updated, while a new station 8 is inserted with
        // id 8.
        if (db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) == 0) {
            // Adds the id to the caller's values, which each loop builds afresh.
            values.put("id", id);
            db.insert(table, null, values);
        }
    }
}
