/*
 * One lift or run as received from the station endpoint, exposed through getters only. The
 * converter reads every field: the shared ones go into a Lift or a Way, sctId picks the sector,
 * trace becomes the component's path, and the last four reach only a Way.
 */
package fr.zenberel.modules.lifts.core.rest.dto;

import fr.zenberel.modules.lifts.core.model.WayEntretien;
import fr.zenberel.modules.lifts.core.model.WayLevel;
import fr.zenberel.modules.lifts.core.model.WayState;
import fr.zenberel.modules.lifts.core.model.WayType;

import java.util.Date;
import java.util.List;

/**
 * A lift or a run; the level, grooming and type are a run's.
 */
public class ComponentDTO {

    private String nom;
    /**
     * Arrives already as a WayState value, or null if absent.
     */
    private WayState etat;
    private int endId;
    /**
     * Compared with SectorDTO.getId by the converter; a value matching no sector drops the
     * component.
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
     * Kept as strings; the converter copies them unchanged into the model.
     */
    private String heureDeb;
    private String heureFin;
    private String heureDebMod;
    private String heureFinMod;
    private String heureDebDec;
    private String heureFinDec;
    /**
     * java.util.Date here; the converter turns each into a Joda DateTime, keeping null as null.
     */
    private Date dateEtat;
    private Date dateMaj;
    /**
     * May be null; the converter then gives the model an empty list.
     */
    private List<PlageDTO> plages;
    /**
     * Path as whitespace-separated x,y pairs, which the detail screen parses into map nodes.
     */
    private String trace;
    /**
     * This and the next three fields are read only when building a Way; for a lift they are
     * ignored.
     */
    private WayLevel niveau;
    private String entretienTxt;
    private WayEntretien entretien;
    private WayType type;

    public String getNom() {
        return nom;
    }

    public WayState getEtat() {
        return etat;
    }

    public int getEndId() {
        return endId;
    }

    public int getSctId() {
        return sctId;
    }

    public int getPagId() {
        return pagId;
    }

    public int getPrlId() {
        return prlId;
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

    public String getHeureDebMod() {
        return heureDebMod;
    }

    public String getHeureFinMod() {
        return heureFinMod;
    }

    public String getHeureDebDec() {
        return heureDebDec;
    }

    public String getHeureFinDec() {
        return heureFinDec;
    }

    public Date getDateEtat() {
        return dateEtat;
    }

    public Date getDateMaj() {
        return dateMaj;
    }

    public List<PlageDTO> getPlages() {
        return plages;
    }

    public String getTrace() {
        return trace;
    }

    public WayLevel getNiveau() {
        return niveau;
    }

    public String getEntretienTxt() {
        return entretienTxt;
    }

    public WayEntretien getEntretien() {
        return entretien;
    }

    public WayType getType() {
        return type;
    }
}
