package fr.zenberel.modules.dynamic.core.model;

import android.location.Location;

import java.util.Map;

import org.joda.time.DateTime;

/**
 * An item of a level. Its args hold what opens it: "id" (a String), and as the item has them
 * "url", "startDate" and "endDate" (ISO 8601), "latitude" and "longitude".
 */
public class SubCategory {

    /**
     * The item's kind; its name is the type of the DataModel that opens it.
     */
    public enum Type {
        ARTICLE, EVENT
    }

    private Long id;
    private String name;
    private Type type;
    private String subType;
    private Map<String, Object> args;

    public SubCategory(Long id, String name, Type type, String subType, Map<String, Object> args) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.subType = subType;
        this.args = args;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public boolean isEvent() {
        return type == Type.EVENT;
    }

    public boolean isArticle() {
        return type == Type.ARTICLE;
    }

    public boolean hasGpsCoordinates() {
        return args.get("latitude") instanceof Number && args.get("longitude") instanceof Number;
    }

    /**
     * Metres from the location; the item has GPS coordinates.
     */
    public Float distanceTo(Location location) {
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                ((Number) args.get("latitude")).doubleValue(), ((Number) args.get("longitude")).doubleValue(), results);
        return results[0];
    }

    public DateTime getStartDate() {
        return getDate("startDate");
    }

    public DateTime getEndDate() {
        return getDate("endDate");
    }

    private DateTime getDate(String key) {
        return args.get(key) == null ? null : new DateTime(args.get(key));
    }
}
