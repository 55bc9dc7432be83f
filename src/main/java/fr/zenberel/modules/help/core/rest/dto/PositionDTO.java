/*
 * Carries the body of the position post: the user's coordinates, the chosen emergency phone as a
 * PhoneDTO, and the user's own number. The no-argument constructor and setters let a JSON mapper
 * create and fill it.
 */
package fr.zenberel.modules.help.core.rest.dto;

public class PositionDTO {

    /**
     * Plain doubles, so an unset coordinate is 0.0 rather than null.
     */
    private double lat;
    private double lng;
    private PhoneDTO phoneDTO;
    /**
     * Holds the numberPhone argument passed to HelpManager.sendPosition.
     */
    private String phoneUser;

    public PositionDTO() {

    }

    public PositionDTO(double lat, double lng, PhoneDTO phoneDTO, String phoneUser) {
        this.lat = lat;
        this.lng = lng;
        this.phoneDTO = phoneDTO;
        this.phoneUser = phoneUser;
    }

    public PhoneDTO getPhoneDTO() {
        return phoneDTO;
    }

    public void setPhoneDTO(PhoneDTO phoneDTO) {
        this.phoneDTO = phoneDTO;
    }

    public String getPhoneUser() {
        return phoneUser;
    }

    public void setPhoneUser(String phoneUser) {
        this.phoneUser = phoneUser;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
