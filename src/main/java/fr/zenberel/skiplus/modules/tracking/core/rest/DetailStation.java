package fr.zenberel.skiplus.modules.tracking.core.rest;

/**
 * A station's detail from the Ski+ web service: snow heights (cm) at its foot and top, the last
 * fresh snow (cm) and its day (yyyy-MM-dd), temperatures (°C) at its foot and top, its slopes and
 * lifts counts, its picture and its app's store link (null for none).
 */
public class DetailStation {

    private double lowSnowHeight;
    private double highSnowHeight;
    private double freshSnowHeight;
    private String freshSnowDate;
    private double lowTemperature;
    private double highTemperature;
    private int slopes;
    private int lifts;
    private String picture;
    private String storeUrl;

    public double getLowSnowHeight() {
        return lowSnowHeight;
    }

    public double getHighSnowHeight() {
        return highSnowHeight;
    }

    public double getFreshSnowHeight() {
        return freshSnowHeight;
    }

    public String getFreshSnowDate() {
        return freshSnowDate;
    }

    public double getLowTemperature() {
        return lowTemperature;
    }

    public double getHighTemperature() {
        return highTemperature;
    }

    public int getSlopes() {
        return slopes;
    }

    public int getLifts() {
        return lifts;
    }

    public String getPicture() {
        return picture;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
