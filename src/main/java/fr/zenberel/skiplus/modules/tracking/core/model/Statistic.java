package fr.zenberel.skiplus.modules.tracking.core.model;

import android.location.Location;

import java.io.Serializable;

import org.joda.time.LocalDate;

/**
 * A day's figures at a station: distance (m), time (s), maximum speed (km/h), maximum altitude
 * (m) and descent (m, the altitude lost).
 */
public class Statistic implements Serializable {

    long id;
    int year;
    int month;
    int day;
    long idStation;
    double distance;
    double time;
    double maxSpeed;
    double maxAltitude;
    double descent;
    boolean synchronised;

    Statistic() {
    }

    /**
     * A day with no figures yet.
     */
    public Statistic(LocalDate date, long idStation) {
        this.year = date.getYear();
        this.month = date.getMonthOfYear();
        this.day = date.getDayOfMonth();
        this.idStation = idStation;
    }

    /**
     * Adds the move from one position to the next to the figures; gives its speed (m/s).
     */
    public double track(Location from, Location to) {
        float metres = from.distanceTo(to);
        double seconds = (to.getTime() - from.getTime()) / 1000.0;
        distance += metres;
        time += seconds;
        double speed = to.hasSpeed() ? to.getSpeed() : seconds > 0 ? metres / seconds : 0;
        maxSpeed = Math.max(maxSpeed, speed * 3.6);
        maxAltitude = Math.max(maxAltitude, Math.max(from.getAltitude(), to.getAltitude()));
        descent += Math.max(0, from.getAltitude() - to.getAltitude());
        return speed;
    }

    /**
     * The figure that a challenge's goal type names; 0 for a type it lacks.
     */
    public double getFigure(String type) {
        switch (type) {
            case "DISTANCE":
                return distance;
            case "TIME":
                return time;
            case "MAX_SPEED":
                return maxSpeed;
            case "MAX_ALTITUDE":
                return maxAltitude;
            case "DESCENT":
                return descent;
            default:
                return 0;
        }
    }

    public boolean isDay(LocalDate date) {
        return year == date.getYear() && month == date.getMonthOfYear() && day == date.getDayOfMonth();
    }

    public long getId() {
        return id;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public long getIdStation() {
        return idStation;
    }

    public double getDistance() {
        return distance;
    }

    public double getTime() {
        return time;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * In km/h.
     */
    public double getAverageSpeed() {
        return time > 0 ? distance / time * 3.6 : 0;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    public double getDescent() {
        return descent;
    }

    /**
     * Whether the day's figures are on the Ski+ server.
     */
    public boolean isSynchronised() {
        return synchronised;
    }
}
