/*
 * Carries a send's status flag, which stays false unless it is set.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.dto;

public class SendMessageResultDTO {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
