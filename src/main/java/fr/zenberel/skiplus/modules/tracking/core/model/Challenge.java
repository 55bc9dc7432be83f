package fr.zenberel.skiplus.modules.tracking.core.model;

import java.io.Serializable;

/**
 * A station's challenge: unlocked on the day whose figure of goalType (see Statistic.getFigure)
 * reaches the goal. A root challenge has no parent (idParent 0).
 */
public class Challenge implements Serializable {

    long id;
    long idParent;
    long idStation;
    String name;
    String description;
    String goalType;
    double goal;
    boolean unlocked;
    String gift;

    public long getId() {
        return id;
    }

    public long getIdParent() {
        return idParent;
    }

    public long getIdStation() {
        return idStation;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getGoalType() {
        return goalType;
    }

    public double getGoal() {
        return goal;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    /**
     * What the challenge wins besides its badges, null for nothing.
     */
    public String getGift() {
        return gift;
    }
}
