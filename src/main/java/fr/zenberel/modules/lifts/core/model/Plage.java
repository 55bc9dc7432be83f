package fr.zenberel.modules.lifts.core.model;

import java.io.Serializable;

/**
 * A time range of a component's opening, such as 09:00 to 12:30.
 */
public class Plage implements Serializable {
    private String debut;
    private String fin;

    public Plage(String debut, String fin) {
        this.debut = debut;
        this.fin = fin;
    }

    public String getDebut() {
        return debut;
    }

    public String getFin() {
        return fin;
    }
}
