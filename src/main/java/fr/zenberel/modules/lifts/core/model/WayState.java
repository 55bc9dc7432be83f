package fr.zenberel.modules.lifts.core.model;

import fr.zenberel.modules.lifts.R;

/**
 * The state of a lift or a run, with its picto and its label.
 */
public enum WayState {
    OPEN(R.drawable.lifts_state_open, R.string.lifts_state_open),
    CLOSED(R.drawable.lifts_state_closed, R.string.lifts_state_closed),
    EXPECTED(R.drawable.lifts_state_expected, R.string.lifts_state_expected);

    private final int picto;
    private final int label;

    WayState(int picto, int label) {
        this.picto = picto;
        this.label = label;
    }

    public int getPicto() {
        return picto;
    }

    public int getLabel() {
        return label;
    }
}
