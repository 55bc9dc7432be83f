/*
 * Declares the push backend's HTTP calls. Each one posts a DTO as a JSON body through
 * CustomJacksonHttpMessageConverter to a path under rootUrl.
 */
package fr.zenberel.modules.common.push.rest;

import fr.zenberel.modules.common.push.dto.LocalizePushDTO;
import fr.zenberel.modules.common.push.dto.RegisterDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

@Rest(rootUrl = "http://cms.example:8080/backend/api", converters = {CustomJacksonHttpMessageConverter.class})
public interface RestClient {

    // Exposes the underlying template so a proxy can set its request factory and interceptors.
    RestTemplate getRestTemplate();

    @Post("/mobileuser/updatelocation")
    void localizePush(LocalizePushDTO localizePushDTO);

    // The {appId} path variable is filled from the appId parameter, and registerDTO becomes the
    // body.
    @Post("/push/{appId}/register")
    void register(Integer appId, RegisterDTO registerDTO);
}
