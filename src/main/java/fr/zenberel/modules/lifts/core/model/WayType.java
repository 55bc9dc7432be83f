package fr.zenberel.modules.lifts.core.model;

import fr.zenberel.modules.lifts.R;

/**
 * The kind of a run, with its label.
 */
public enum WayType {
    ALPINE(R.string.lifts_type_alpine),
    NORDIC(R.string.lifts_type_nordic);

    private final int label;

    WayType(int label) {
        this.label = label;
    }

    public int getLabel() {
        return label;
    }
}
