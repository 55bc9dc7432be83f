package fr.zenberel.modules.lifts.core.model;

/**
 * Whether a run is groomed.
 */
public enum WayEntretien {
    GROOMED,
    NOT_GROOMED
}
