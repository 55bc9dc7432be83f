/*
 * Extends the shared station-component data with a level, a free-text grooming note, a grooming
 * state and a type, and derives two flags from them. The copy constructor passes the shared fields
 * to the superclass and copies these four fields by reference, so the copy shares the same level,
 * state and type objects as its source.
 */
package fr.zenberel.modules.lifts.core.model;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class Way extends BaseStationComponent implements Serializable {
	private WayLevel niveau;
    private String entretienTxt;
	private WayEntretien entretien;
	private WayType type;

	public Way() {
		super();
	}

	public Way(String nom, WayState etat, int endId, int sctId, int pagId,
			int prlId, String msg, int longueur, int altDepart,
			int altArrivee, int denivele, String exposition, String heureDeb,
			String heureFin, String heureDebMod, String heureFinMod,
			String heureDebDec, String heureFinDec, DateTime dateEtat,
			DateTime dateMaj, List<Plage> plages, WayLevel niveau,
            String entretienTxt, WayEntretien entretien, WayType type) {
		super(nom, etat, endId, sctId, pagId, prlId, msg, longueur, altDepart,
				altArrivee, denivele, exposition, heureDeb, heureFin, heureDebMod,
				heureFinMod, heureDebDec, heureFinDec, dateEtat, dateMaj, plages);
		this.niveau = niveau;
        this.entretienTxt = entretienTxt;
        this.entretien = entretien;
		this.type = type;
	}

	/**
	 * A null way fails with NullPointerException at the latest when its getters are called.
	 */
	public Way(Way way) {
		super(way);
		this.niveau = way.getNiveau();
        this.entretienTxt = way.getEntretienTxt();
        this.entretien = way.getEntretien();
		this.type = way.getType();
	}

	public WayLevel getNiveau() {
		return niveau;
	}

	public void setNiveau(WayLevel niveau) {
		this.niveau = niveau;
	}

	public String getEntretienTxt() {
		return entretienTxt;
	}

	/**
	 * Sets the grooming text, not the WayEntretien state.
	 */
	public void setEntretienTxt(String entretienTxt) {
		this.entretienTxt = entretienTxt;
	}

	public WayEntretien getEntretien() {
		return entretien;
	}

	public void setEntretien(WayEntretien entretien) {
		this.entretien = entretien;
	}

	public WayType getType() {
		return type;
	}

	public void setType(WayType type) {
		this.type = type;
	}

	/**
	 * A missing level counts as not US style, so a null niveau gives false instead of failing.
	 */
	public boolean isUSStyle() {
		if (niveau != null) {
			return niveau.isUs();
		} else {
			return false;
		}
	}

	/**
	 * Compares by reference with WayEntretien.GROOMED, so a null state gives false; the free-text
	 * grooming note plays no part.
	 */
	public boolean isGroomed() {
		return (entretien == WayEntretien.GROOMED);
	}

}
