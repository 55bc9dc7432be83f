/*
 * Reduces a send result to its status flag, boxed as a Boolean; a null DTO throws a
 * NullPointerException.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.SendMessageResultDTO;

import org.androidannotations.annotations.EBean;

@EBean
public class SendMessageConverter extends BaseConverter<Boolean, SendMessageResultDTO> {

    @Override
    public Boolean fromDTO(SendMessageResultDTO object) {
        return object.isStatus();
    }
}
