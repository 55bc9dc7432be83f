/*
 * Holds a station component's shared data as plain fields, filled once through the long
 * constructor and then read through getters. Only the sector name and the path can change
 * afterwards, through their setters, because the long constructor does not take them. The copy
 * constructor passes every constructor field on, then copies those two as well, so a copy matches
 * the source field for field.
 */
package fr.zenberel.modules.lifts.core.model;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * A component of the station (a lift or a run) in its sector: its state, opening times and time
 * ranges, altitudes, last update, and its path on the map ("x,y x,y ...", in the map's relative
 * bounds). Serializable, so it travels in a fragment Bundle.
 */
public abstract class BaseStationComponent implements Serializable {
    private String nom;
    private WayState etat;
    private int endId;
    /**
     * Sector id; the converter keeps a component under a sector only when this equals the sector's
     * id.
     */
    private int sctId;
    private int pagId;
    private int prlId;
    private String msg;
    private int longueur;
    private int altDepart;
    private int altArrivee;
    private int denivele;
    private String exposition;
    /**
     * Opening hours stay as the strings received; nothing here parses or checks them.
     */
    private String heureDeb;
    private String heureFin;
    private String heureDebMod;
    private String heureFinMod;
    private String heureDebDec;
    private String heureFinDec;
    /**
     * Null when the received Date was null, since the converter maps a missing date to null rather
     * than to a DateTime.
     */
    private DateTime dateEtat;
    private DateTime dateMaj;
    /**
     * Stored by reference; the converter always passes a list of its own, empty when the DTO had
     * no ranges.
     */
    private List<Plage> plages;
    /**
     * Not taken by any constructor: set after construction from the sector's name.
     */
    private String secteur;
    /**
     * Read by the detail screen, which splits it on whitespace into points and each point on a
     * comma into x and y.
     */
    private String trace;

    /**
     * Leaves every field at its default: null for objects, zero for numbers.
     */
    public BaseStationComponent() {
    }

    public BaseStationComponent(String nom, WayState etat, int endId, int sctId, int pagId,
            int prlId, String msg, int longueur, int altDepart,
            int altArrivee, int denivele, String exposition, String heureDeb,
            String heureFin, String heureDebMod, String heureFinMod,
            String heureDebDec, String heureFinDec, DateTime dateEtat,
            DateTime dateMaj, List<Plage> plages) {
        this.nom = nom;
        this.etat = etat;
        this.endId = endId;
        this.sctId = sctId;
        this.pagId = pagId;
        this.prlId = prlId;
        this.msg = msg;
        this.longueur = longueur;
        this.altDepart = altDepart;
        this.altArrivee = altArrivee;
        this.denivele = denivele;
        this.exposition = exposition;
        this.heureDeb = heureDeb;
        this.heureFin = heureFin;
        this.heureDebMod = heureDebMod;
        this.heureFinMod = heureFinMod;
        this.heureDebDec = heureDebDec;
        this.heureFinDec = heureFinDec;
        this.dateEtat = dateEtat;
        this.dateMaj = dateMaj;
        this.plages = plages;
    }

    /**
     * Shallow copy: the range list and the DateTime objects are shared with the source, not
     * duplicated.
     */
    public BaseStationComponent(BaseStationComponent component) {
        this(component.nom, component.etat, component.endId, component.sctId, component.pagId,
                component.prlId, component.msg, component.longueur, component.altDepart,
                component.altArrivee, component.denivele, component.exposition, component.heureDeb,
                component.heureFin, component.heureDebMod, component.heureFinMod,
                component.heureDebDec, component.heureFinDec, component.dateEtat,
                component.dateMaj, component.plages);
        this.secteur = component.secteur;
        this.trace = component.trace;
    }

    public String getNom() {
        return nom;
    }

    public WayState getEtat() {
        return etat;
    }

    public int getSctId() {
        return sctId;
    }

    public String getMsg() {
        return msg;
    }

    public int getLongueur() {
        return longueur;
    }

    public int getAltDepart() {
        return altDepart;
    }

    public int getAltArrivee() {
        return altArrivee;
    }

    public int getDenivele() {
        return denivele;
    }

    public String getExposition() {
        return exposition;
    }

    public String getHeureDeb() {
        return heureDeb;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public DateTime getDateMaj() {
        return dateMaj;
    }

    public List<Plage> getPlages() {
        return plages;
    }

    /** The name of the component's sector. */
    public String getSecteur() {
        return secteur;
    }

    /**
     * Called by the converter right after construction with the matching sector's name.
     */
    public void setSecteur(String secteur) {
        this.secteur = secteur;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
