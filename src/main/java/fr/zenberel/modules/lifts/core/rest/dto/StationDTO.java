package fr.zenberel.modules.lifts.core.rest.dto;

import java.util.List;

/**
 * The station state of a source: its sectors, and its lifts and runs, each naming its sector.
 */
public class StationDTO {

    private List<SectorDTO> secteurs;
    private List<ComponentDTO> remontees;
    private List<ComponentDTO> pistes;

    public List<SectorDTO> getSecteurs() {
        return secteurs;
    }

    public List<ComponentDTO> getRemontees() {
        return remontees;
    }

    public List<ComponentDTO> getPistes() {
        return pistes;
    }
}
