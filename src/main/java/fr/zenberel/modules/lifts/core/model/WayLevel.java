package fr.zenberel.modules.lifts.core.model;

/**
 * The difficulty of a run and its colour: the European levels, then the US-style ones.
 */
public enum WayLevel {
    GREEN(0xFF2E9E44, false),
    BLUE(0xFF1F5FD1, false),
    RED(0xFFD32F2F, false),
    BLACK(0xFF111111, false),
    EASY(0xFF2E9E44, true),
    INTERMEDIATE(0xFF1F5FD1, true),
    DIFFICULT(0xFF111111, true);

    private final int color;
    private final boolean us;

    WayLevel(int color, boolean us) {
        this.color = color;
        this.us = us;
    }

    public int getColor() {
        return color;
    }

    public boolean isUs() {
        return us;
    }
}
