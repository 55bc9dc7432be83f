/*
 * Turns a WebcamItemDTO into the app's WebcamItem by copying its name, image address and date
 * field for field. The DTO passed in must not be null.
 */
package fr.zenberel.modules.common.webcam.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.common.webcam.WebcamItem;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;

import org.androidannotations.annotations.EBean;

@EBean
public class WebcamConverter extends BaseConverter<WebcamItem, WebcamItemDTO> {

    /** {@inheritDoc} */
    @Override
    public WebcamItem fromDTO(WebcamItemDTO object) {
        return new WebcamItem(object.getName(), object.getImageUrl(), object.getDate());
    }
}
