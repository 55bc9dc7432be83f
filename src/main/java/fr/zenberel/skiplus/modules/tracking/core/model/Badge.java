package fr.zenberel.skiplus.modules.tracking.core.model;

import java.io.Serializable;

/**
 * A badge that a challenge awards when it is unlocked.
 */
public class Badge implements Serializable {

    long id;
    long idChallenge;
    String name;

    public long getId() {
        return id;
    }

    public long getIdChallenge() {
        return idChallenge;
    }

    public String getName() {
        return name;
    }
}
