/*
 * Implements RestClient as synchronous GET calls to a social-network branch of the portal API
 * through one RestTemplate per instance. Each method puts its arguments into a map keyed by
 * placeholder name, appends a path template to rootUrl, and lets RestTemplate expand the
 * placeholders and decode the JSON body into a concrete ResultDTO subclass. The constructor
 * replaces the template's converters, so every response is read only by the two it installs.
 * getRestTemplate exposes that same template, so changes made through it affect every later
 * request.
 */
package fr.zenberel.modules.socialplus.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookAccountInfoDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookCommentDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookImageDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookObjectDetailDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookResultDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookResultsDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramCommentDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramResultDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramResultsDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramUserDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.TwitterAccountDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.TwitterItemDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_FacebookAccountInfoDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_FacebookObjectDetailDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_FacebookResultDTO_FacebookImageDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_FacebookResultsDTO_FacebookCommentDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_FacebookResultsDTO_FacebookItemDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_InstagramResultDTO_InstagramUserDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_InstagramResultsDTO_InstagramCommentDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_InstagramResultsDTO_InstagramItemDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_TwitterItemDTO;
import fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_TwitterAccountDTO;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestClient_
    implements RestClient
{

    /**
     * Shared by all request methods; its converter list is fixed once in the constructor.
     */
    private RestTemplate restTemplate = new RestTemplate();
    /**
     * Prefix joined by plain string concatenation to every path template, each of which starts
     * with /{appId}.
     */
    private String rootUrl = "http://cms.example:8080/portal/api/socialnetwork";

    public RestClient_(Context context) {
        // Clearing first drops the converters the template starts with, leaving exactly two: raw
        // bytes and JSON via CustomJacksonHttpMessageConverter.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new ByteArrayHttpMessageConverter());
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    /**
     * Hands out the live template rather than a copy, so interceptors or converters added by a
     * caller apply to every method here.
     */
    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public ResultDTO<FacebookObjectDetailDTO> getFacebookObjectDetail(Integer appId, String objectId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("appId", appId);
        urlVariables.put("objectId", objectId);
        // No request entity is sent, only the expanded URL; with appId 23 and objectId abc the
        // path becomes rootUrl/23/facebook/object/abc. The ResultDTO_ subclass carries the full
        // generic type, which a plain ResultDTO.class could not give Jackson because of erasure.
        return restTemplate.exchange((rootUrl+"/{appId}/facebook/object/{objectId}"), HttpMethod.GET, null, ResultDTO_FacebookObjectDetailDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<InstagramResultsDTO<InstagramCommentDTO>> getInstagramComments(Integer appId, String mediaId) {
        // Placeholders are matched by name, so the order of puts into the HashMap has no effect on
        // the URL.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("mediaId", mediaId);
        urlVariables.put("appId", appId);
        // Non-2xx statuses make the default error handler throw a RestClientException instead of
        // returning a ResultDTO.
        return restTemplate.exchange((rootUrl+"/{appId}/instagram/media/{mediaId}/comments"), HttpMethod.GET, null, ResultDTO_InstagramResultsDTO_InstagramCommentDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<InstagramResultDTO<InstagramUserDTO>> getInstagramInfos(Integer appId, String id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("id", id);
        urlVariables.put("appId", appId);
        // getBody returns null when the response has no body, and that null reaches the caller
        // unchanged.
        return restTemplate.exchange((rootUrl+"/{appId}/instagram/users/{id}"), HttpMethod.GET, null, ResultDTO_InstagramResultDTO_InstagramUserDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<FacebookResultDTO<FacebookImageDTO>> getFacebookPicture(Integer appId, String objectId, int width, int height) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        // Width and height are boxed ints rendered as digits, so width 200 and height 100 give
        // .../picture/200x100; the literal x between the two placeholders stays in the path.
        urlVariables.put("height", height);
        urlVariables.put("appId", appId);
        urlVariables.put("objectId", objectId);
        urlVariables.put("width", width);
        return restTemplate.exchange((rootUrl+"/{appId}/facebook/{objectId}/picture/{width}x{height}"), HttpMethod.GET, null, ResultDTO_FacebookResultDTO_FacebookImageDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<FacebookResultsDTO<FacebookCommentDTO>> getFacebookComments(Integer appId, String nodeId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("nodeId", nodeId);
        urlVariables.put("appId", appId);
        // nodeId fills the segment before /comments, so the same method serves any Facebook node
        // that has comments.
        return restTemplate.exchange((rootUrl+"/{appId}/facebook/{nodeId}/comments"), HttpMethod.GET, null, ResultDTO_FacebookResultsDTO_FacebookCommentDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<FacebookResultsDTO<FacebookItemDTO>> getFacebookItems(Integer appId, String id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("id", id);
        urlVariables.put("appId", appId);
        // The id segment names the Facebook object whose posts are listed.
        return restTemplate.exchange((rootUrl+"/{appId}/facebook/{id}/posts"), HttpMethod.GET, null, ResultDTO_FacebookResultsDTO_FacebookItemDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<InstagramResultsDTO<InstagramItemDTO>> getInstagramItems(Integer appId, String id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("id", id);
        urlVariables.put("appId", appId);
        // The id here is an Instagram user; /recents follows the same users/{id} path used by
        // getInstagramInfos.
        return restTemplate.exchange((rootUrl+"/{appId}/instagram/users/{id}/recents"), HttpMethod.GET, null, ResultDTO_InstagramResultsDTO_InstagramItemDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<List<TwitterItemDTO>> getTwitterTimeline(Integer appId, String username) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("username", username);
        urlVariables.put("appId", appId);
        // ResultDTO_List_TwitterItemDTO fixes the list element type so each entry is decoded as a
        // TwitterItemDTO rather than a generic map.
        return restTemplate.exchange((rootUrl+"/{appId}/twitter/timeline/{username}"), HttpMethod.GET, null, ResultDTO_List_TwitterItemDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<TwitterAccountDTO> getTwitterAccount(Integer appId, String username) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("username", username);
        urlVariables.put("appId", appId);
        // Same username placeholder as getTwitterTimeline, but the account path returns a single
        // TwitterAccountDTO.
        return restTemplate.exchange((rootUrl+"/{appId}/twitter/account/{username}"), HttpMethod.GET, null, ResultDTO_TwitterAccountDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<FacebookAccountInfoDTO> getFacebookAccountDetail(Integer appId, String objectId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("appId", appId);
        urlVariables.put("objectId", objectId);
        // Mirrors getFacebookObjectDetail with the account segment in place of object, and decodes
        // into FacebookAccountInfoDTO.
        return restTemplate.exchange((rootUrl+"/{appId}/facebook/account/{objectId}"), HttpMethod.GET, null, ResultDTO_FacebookAccountInfoDTO.class, urlVariables).getBody();
    }

}
