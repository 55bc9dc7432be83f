/*
 * Maps a FriendDTO onto a Friend field by field and passes the nullable coordinates through
 * unchanged, so a friend without a position keeps a null latitude and longitude.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.FriendDTO;

import org.androidannotations.annotations.EBean;

@EBean
public class FriendConverter extends BaseConverter<Friend, FriendDTO> {

    @Override
    public Friend fromDTO(FriendDTO object) {
        return new Friend(object.getId(), object.getName(), object.isOnline(), object.isInvited(), object.getLatitude(),
                object.getLongitude(), object.getUnread());
    }
}
