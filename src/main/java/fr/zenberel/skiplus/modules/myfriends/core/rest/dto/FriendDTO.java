/*
 * Holds one friend as the service returns it, with getters only, so any field left unset keeps its
 * default of 0, false or null.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.dto;

public class FriendDTO {

    private int id;
    private String name;
    private boolean online;
    private boolean invited;
    /**
     * Null when the friend's position is unknown; the friends map then leaves that friend off.
     */
    private Double latitude;
    private Double longitude;
    private int unread;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isInvited() {
        return invited;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getUnread() {
        return unread;
    }
}
