/*
 * Lift model that adds nothing to BaseStationComponent: its constructor forwards every argument
 * unchanged. The converter builds one for each lift entry of a matching sector, and the class
 * itself is what PagerFragment passes to the lifts tab's Filter.
 */
package fr.zenberel.modules.lifts.core.model;

import java.util.List;

import org.joda.time.DateTime;

/**
 * A lift of the station: a component with no level or grooming.
 */
public class Lift extends BaseStationComponent {

    public Lift(String nom, WayState etat, int endId, int sctId, int pagId,
            int prlId, String msg, int longueur, int altDepart,
            int altArrivee, int denivele, String exposition, String heureDeb,
            String heureFin, String heureDebMod, String heureFinMod,
            String heureDebDec, String heureFinDec, DateTime dateEtat,
            DateTime dateMaj, List<Plage> plages) {
        super(nom, etat, endId, sctId, pagId, prlId, msg, longueur, altDepart,
                altArrivee, denivele, exposition, heureDeb, heureFin, heureDebMod,
                heureFinMod, heureDebDec, heureFinDec, dateEtat, dateMaj, plages);
    }
}
