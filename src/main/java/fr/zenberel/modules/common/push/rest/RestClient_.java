/*
 * Sends push-related POST requests with Spring's RestTemplate. The constructor sets the root
 * address and leaves exactly one message converter, a CustomJacksonHttpMessageConverter, so
 * request bodies are written only through it. localizePush posts a LocalizePushDTO to
 * /mobileuser/updatelocation, and register posts a RegisterDTO to /push/{appId}/register. Both
 * pass a null response type, so no response body is turned into an object. Error statuses surface
 * as Spring exceptions to the caller.
 */
package fr.zenberel.modules.common.push.rest;

import android.content.Context;

import fr.zenberel.modules.common.push.dto.LocalizePushDTO;
import fr.zenberel.modules.common.push.dto.RegisterDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {

    private RestTemplate restTemplate;

    private String rootUrl;

    public RestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = "http://cms.example:8080/backend/api";
        // Clearing first removes RestTemplate's default converters, so a request body is written
        // by the added converter alone and never by a default one.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    /**
     * Returns the same template these methods use, so changes made through it apply to every later
     * request.
     */
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void localizePush(LocalizePushDTO localizePushDTO) {
        HttpEntity<LocalizePushDTO> httpEntity;
        httpEntity = new HttpEntity<LocalizePushDTO>(localizePushDTO);
        // The path is appended to rootUrl by plain concatenation, so rootUrl must not end with a
        // slash or the address gets a double slash.
        restTemplate.exchange(rootUrl.concat("/mobileuser/updatelocation"), HttpMethod.POST, httpEntity, (Class<Object>) null);
    }

    @Override
    public void register(Integer appId, RegisterDTO registerDTO) {
        HttpEntity<RegisterDTO> httpEntity;
        httpEntity = new HttpEntity<RegisterDTO>(registerDTO);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // The value fills the {appId} placeholder. For example, appId 12 gives the path
        // /push/12/register.
        urlVariables.put("appId", appId);
        restTemplate.exchange(rootUrl.concat("/push/{appId}/register"), HttpMethod.POST, httpEntity, (Class<Object>) null, urlVariables);
    }

}
