/*
 * A received sector: the id components match by sctId, and its name.
 */
package fr.zenberel.modules.lifts.core.rest.dto;

public class SectorDTO {

    private int id;
    private String nom;

    public int getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }
}
