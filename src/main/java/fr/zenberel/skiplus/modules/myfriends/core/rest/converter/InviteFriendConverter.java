/*
 * Reduces an invitation result to its status flag, boxed as a Boolean; a null DTO throws a
 * NullPointerException.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.InviteFriendResultDTO;

import org.androidannotations.annotations.EBean;

@EBean
public class InviteFriendConverter extends BaseConverter<Boolean, InviteFriendResultDTO> {

    @Override
    public Boolean fromDTO(InviteFriendResultDTO object) {
        return object.isStatus();
    }
}
