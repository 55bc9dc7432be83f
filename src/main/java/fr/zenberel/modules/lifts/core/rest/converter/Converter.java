/*
 * Turns a station DTO into one flat list of model components for the UI. For each sector in
 * received order it scans every lift and then every run, keeps those whose sector id matches,
 * builds a Lift or a Way and stamps it with the sector's name and its path through place. The
 * static helpers turn dates into Joda DateTimes and time ranges into Plage objects.
 */
package fr.zenberel.modules.lifts.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;
import fr.zenberel.modules.lifts.core.model.Lift;
import fr.zenberel.modules.lifts.core.model.Plage;
import fr.zenberel.modules.lifts.core.model.Way;
import fr.zenberel.modules.lifts.core.rest.dto.ComponentDTO;
import fr.zenberel.modules.lifts.core.rest.dto.PlageDTO;
import fr.zenberel.modules.lifts.core.rest.dto.SectorDTO;
import fr.zenberel.modules.lifts.core.rest.dto.StationDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;

@EBean
public class Converter extends BaseConverter<List<BaseStationComponent>, StationDTO> {

    /**
     * The components sector by sector, in the sectors' order: each sector's lifts, then its runs.
     * Each one knows its sector's name and its path.
     */
    @Override
    public List<BaseStationComponent> fromDTO(StationDTO object) {
        // The sector, lift and run lists must all be non-null; an empty sector list gives an empty
        // result.
        List<BaseStationComponent> components = new ArrayList<BaseStationComponent>();
        // Sector-first order means each component list is scanned once per sector: 3 sectors and
        // 10 lifts make 30 comparisons.
        for (SectorDTO sector : object.getSecteurs()) {
            for (ComponentDTO dto : object.getRemontees()) {
                // A component whose sector id matches no sector is left out; if two sectors share
                // an id, it is added once under each sector's name.
                if (dto.getSctId() == sector.getId()) {
                    components.add(place(new Lift(dto.getNom(), dto.getEtat(), dto.getEndId(), dto.getSctId(), dto.getPagId(),
                            dto.getPrlId(), dto.getMsg(), dto.getLongueur(), dto.getAltDepart(),
                            dto.getAltArrivee(), dto.getDenivele(), dto.getExposition(), dto.getHeureDeb(),
                            dto.getHeureFin(), dto.getHeureDebMod(), dto.getHeureFinMod(),
                            dto.getHeureDebDec(), dto.getHeureFinDec(), toDateTime(dto.getDateEtat()),
                            toDateTime(dto.getDateMaj()), toPlages(dto.getPlages())), sector, dto));
                }
            }
            for (ComponentDTO dto : object.getPistes()) {
                if (dto.getSctId() == sector.getId()) {
                    // A run takes the four extra fields a lift lacks: level, grooming text,
                    // grooming and type.
                    components.add(place(new Way(dto.getNom(), dto.getEtat(), dto.getEndId(), dto.getSctId(), dto.getPagId(),
                            dto.getPrlId(), dto.getMsg(), dto.getLongueur(), dto.getAltDepart(),
                            dto.getAltArrivee(), dto.getDenivele(), dto.getExposition(), dto.getHeureDeb(),
                            dto.getHeureFin(), dto.getHeureDebMod(), dto.getHeureFinMod(),
                            dto.getHeureDebDec(), dto.getHeureFinDec(), toDateTime(dto.getDateEtat()),
                            toDateTime(dto.getDateMaj()), toPlages(dto.getPlages()), dto.getNiveau(),
                            dto.getEntretienTxt(), dto.getEntretien(), dto.getType()), sector, dto));
                }
            }
        }
        return components;
    }

    /**
     * Changes and returns the same component, so it can be used inline inside add.
     */
    private static BaseStationComponent place(BaseStationComponent component, SectorDTO sector, ComponentDTO dto) {
        component.setSecteur(sector.getNom());
        component.setTrace(dto.getTrace());
        return component;
    }

    private static DateTime toDateTime(Date date) {
        // Keeps null as null; Joda's DateTime constructor would read a null instant as the current
        // time.
        return date == null ? null : new DateTime(date);
    }

    private static List<Plage> toPlages(List<PlageDTO> dtos) {
        // A fresh list every time, empty when the DTO had none, so components built here never
        // carry a null range list.
        List<Plage> plages = new ArrayList<Plage>();
        if (dtos != null) {
            for (PlageDTO dto : dtos) {
                plages.add(new Plage(dto.getDebut(), dto.getFin()));
            }
        }
        return plages;
    }
}
