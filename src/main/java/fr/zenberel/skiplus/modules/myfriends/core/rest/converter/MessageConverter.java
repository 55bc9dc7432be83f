/*
 * Maps a MessageDTO onto a Message: the other party's id, whether the user sent it, its text and
 * its date, passed through without checks, so a null text or date stays null.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.skiplus.modules.myfriends.core.model.Message;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.MessageDTO;

import org.androidannotations.annotations.EBean;

@EBean
public class MessageConverter extends BaseConverter<Message, MessageDTO> {

    @Override
    public Message fromDTO(MessageDTO object) {
        return new Message(object.getFriendId(), object.isSent(), object.getText(), object.getDate());
    }
}
