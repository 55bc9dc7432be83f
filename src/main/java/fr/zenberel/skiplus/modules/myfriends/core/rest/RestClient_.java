/*
 * Calls the friends and messages endpoints of the user web service through a Spring RestTemplate.
 * Each method puts its arguments into a map of URI template variables, appends a path template to
 * rootUrl, runs exchange with the given HTTP method and an optional JSON body, and returns the
 * decoded response body cast to the declared type. The List_ and ResultDTO_ classes name concrete
 * types for generic results, since a Class literal cannot carry type arguments.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.FriendDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.InviteFriendResultDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.MessageDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.SendMessageResultDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_Object;
import fr.zenberel.skiplus.modules.myfriends.core.rest.java.util.List_FriendDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.java.util.List_MessageDTO;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {

    private RestTemplate restTemplate = new RestTemplate();

    /**
     * Base for every path below; with user 42, the template /{skiplusUserId}/friends/message
     * becomes .../ws/user/42/friends/message.
     */
    private String rootUrl = "https://apps-fr.example:8080/app-ws/ws/user";

    public RestClient_(Context context) {
        // Drops the default converters and keeps only Jackson, so request bodies are written and
        // responses read as JSON only; a response in another format has no converter to read it.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public List<MessageDTO> getAllMessages(int skiplusUserId) {
        HashMap<String, Object> urlVariables = new HashMap<>();
        urlVariables.put("skiplusUserId", skiplusUserId);
        // Template variables are filled by name from the map, so the put order does not matter;
        // error statuses from the server surface as exceptions thrown by the RestTemplate rather
        // than as a result.
        return (List<MessageDTO>) restTemplate.exchange(rootUrl.concat("/{skiplusUserId}/friends/message"), HttpMethod.GET, null, List_MessageDTO.class, urlVariables).getBody();
    }

    @Override
    public InviteFriendResultDTO inviteFriend(int skiplusUserId, int skiplusFriendId) {
        HashMap<String, Object> urlVariables = new HashMap<>();
        urlVariables.put("skiplusFriendId", skiplusFriendId);
        urlVariables.put("skiplusUserId", skiplusUserId);
        return (InviteFriendResultDTO) restTemplate.exchange(rootUrl.concat("/{skiplusUserId}/friends/invite/{skiplusFriendId}"), HttpMethod.GET, null, InviteFriendResultDTO.class, urlVariables).getBody();
    }

    @Override
    public ResultDTO<List<Object>> deleteMessagesFromFriend(String token, long friendId) {
        HashMap<String, Object> urlVariables = new HashMap<>();
        urlVariables.put("token", token);
        urlVariables.put("friendId", friendId);
        // The String token and the long id are both expanded into the path; the reply is read as
        // ResultDTO_List_Object and cast back to the generic ResultDTO of a list.
        return (ResultDTO<List<Object>>) restTemplate.exchange(rootUrl.concat("/{token}/message/{friendId}/delete"), HttpMethod.GET, null, ResultDTO_List_Object.class, urlVariables).getBody();
    }

    @Override
    public List<MessageDTO> getMessagesFromFriend(int skiplusUserId, int skiplusFriendId) {
        HashMap<String, Object> urlVariables = new HashMap<>();
        urlVariables.put("skiplusFriendId", skiplusFriendId);
        urlVariables.put("skiplusUserId", skiplusUserId);
        return (List<MessageDTO>) restTemplate.exchange(rootUrl.concat("/{skiplusUserId}/message/{skiplusFriendId}"), HttpMethod.GET, null, List_MessageDTO.class, urlVariables).getBody();
    }

    @Override
    public SendMessageResultDTO sendMessageToFriend(int skiplusUserId, int skiplusFriendId, RestClientProxy.MessageData messageData) {
        HttpEntity<RestClientProxy.MessageData> entity = new HttpEntity<RestClientProxy.MessageData>(messageData);
        HashMap<String, Object> urlVariables = new HashMap<>();
        urlVariables.put("skiplusFriendId", skiplusFriendId);
        urlVariables.put("skiplusUserId", skiplusUserId);
        // Same path as getMessagesFromFriend; the POST method and the messageData body, written as
        // JSON, are what set the two requests apart.
        return (SendMessageResultDTO) restTemplate.exchange(rootUrl.concat("/{skiplusUserId}/message/{skiplusFriendId}"), HttpMethod.POST, entity, SendMessageResultDTO.class, urlVariables).getBody();
    }

    @Override
    public List<FriendDTO> getFriends(int token, RestClientProxy.FriendData friendData) {
        HttpEntity<RestClientProxy.FriendData> entity = new HttpEntity<RestClientProxy.FriendData>(friendData);
        HashMap<String, Object> urlVariables = new HashMap<>();
        urlVariables.put("token", token);
        // The int token goes into the path and friendData is posted as the JSON body; the reply is
        // decoded as List_FriendDTO.
        return (List<FriendDTO>) restTemplate.exchange(rootUrl.concat("/{token}/friends"), HttpMethod.POST, entity, List_FriendDTO.class, urlVariables).getBody();
    }
}
