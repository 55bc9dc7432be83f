package fr.zenberel.skiplus.modules.tracking.core.model;

import java.io.Serializable;

/**
 * A badge won: the challenge unlocked, and the day (statistic) it was unlocked on.
 */
public class BadgeChallenge implements Serializable {

    long idBadge;
    long idChallenge;
    long idStatistic;

    public long getIdBadge() {
        return idBadge;
    }

    public long getIdChallenge() {
        return idChallenge;
    }

    public long getIdStatistic() {
        return idStatistic;
    }
}
