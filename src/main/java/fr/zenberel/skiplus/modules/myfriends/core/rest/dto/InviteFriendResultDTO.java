/*
 * Carries the invitation status; false is shown as already invited.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.dto;

public class InviteFriendResultDTO {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
