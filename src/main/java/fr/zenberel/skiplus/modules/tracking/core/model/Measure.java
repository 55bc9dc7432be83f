package fr.zenberel.skiplus.modules.tracking.core.model;

/**
 * A kind of figure, given in metres, km/h, cm or °C, in the units that BuildConfig's UNIT_MEASUREMENT
 * (UNIT_TEMPERATURE for a temperature) names: 1 metric, any other value imperial.
 */
public enum Measure {

    DISTANCE(0.001, "km", 1 / 1609.344, 0, "mi"),
    HEIGHT(1, "m", 1 / 0.3048, 0, "ft"),
    SPEED(1, "km/h", 1 / 1.609344, 0, "mph"),
    SNOW(1, "cm", 1 / 2.54, 0, "in"),
    TEMPERATURE(1, "°C", 1.8, 32, "°F");

    public static final int METRIC = 1;

    private final double metricFactor;
    private final String metricUnit;
    private final double imperialFactor;
    private final double imperialOffset;
    private final String imperialUnit;

    Measure(double metricFactor, String metricUnit, double imperialFactor, double imperialOffset, String imperialUnit) {
        this.metricFactor = metricFactor;
        this.metricUnit = metricUnit;
        this.imperialFactor = imperialFactor;
        this.imperialOffset = imperialOffset;
        this.imperialUnit = imperialUnit;
    }

    public double value(double figure, int unit) {
        return unit == METRIC ? figure * metricFactor : figure * imperialFactor + imperialOffset;
    }

    public String unit(int unit) {
        return unit == METRIC ? metricUnit : imperialUnit;
    }
}
