/*
 * Declares the REST API of the help module; RestClient_ implements it with the root URL and the
 * Jackson-based converter named in the annotation.
 */
package fr.zenberel.modules.help.core.rest;

import fr.zenberel.modules.common.rest.dto.SimpleResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.help.core.rest.dto.PositionDTO;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

@Rest(rootUrl = "https://cms1.vendor.example:8080/cms/api", converters = {CustomJacksonHttpMessageConverter.class})
public interface RestClient {

    // Posts the position DTO to the root URL plus "/postPosition.php" and maps the reply to
    // SimpleResultDTO.
    @Post("/postPosition.php")
    SimpleResultDTO sendPosition(PositionDTO positionDTO);

    RestTemplate getRestTemplate();
}
