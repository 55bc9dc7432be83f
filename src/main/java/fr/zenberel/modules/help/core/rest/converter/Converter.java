/*
 * Maps between the Phone model and the PhoneDTO sent to the server, resolving the localized name
 * and description to plain strings through LanguageHelper. Only the model-to-DTO direction yields
 * a value.
 */
package fr.zenberel.modules.help.core.rest.converter;

import fr.zenberel.modules.common.language.LanguageHelper;
import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.help.core.model.Phone;
import fr.zenberel.modules.help.core.rest.dto.PhoneDTO;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class Converter extends BaseConverter<Phone, PhoneDTO> {

    @Bean
    LanguageHelper languageHelper;

    @Override
    public Phone fromDTO(PhoneDTO phoneDTO) {
        return null;
    }

    /**
     * Arguments follow the PhoneDTO constructor order: name, number, latitude, longitude,
     * description; phone and its position must be non-null.
     */
    public PhoneDTO toDTO(Phone phone) {
        return new PhoneDTO(languageHelper.getValue(phone.getName()), phone.getPhone(), phone.getPostion().getLat(), phone.getPostion().getLng(), languageHelper.getValue(phone.getDescription()));
    }
}
