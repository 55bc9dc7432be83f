/*
 * One received time range, start and end as strings, copied into a Plage by the converter.
 */
package fr.zenberel.modules.lifts.core.rest.dto;

public class PlageDTO {

    private String debut;
    private String fin;

    public String getDebut() {
        return debut;
    }

    public String getFin() {
        return fin;
    }
}
