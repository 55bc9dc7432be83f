/*
 * Declares the friends endpoints. AndroidAnnotations generates the client, joins each path to the
 * root URL plus /user, fills each {name} from the parameter of that name, and maps JSON bodies to
 * and from DTOs with Jackson.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.skiplus.modules.myfriends.BuildConfig;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.FriendDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.InviteFriendResultDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.MessageDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.SendMessageResultDTO;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The Ski+ friends web service.
 */
@Rest(rootUrl = BuildConfig.SKI_PLUS_ROOT_URL_FR + "/user", converters = {MappingJackson2HttpMessageConverter.class})
public interface RestClient {

    // Gives access to the generated client's Spring RestTemplate.
    RestTemplate getRestTemplate();

    @Get("/{skiplusUserId}/friends/message")
    List<MessageDTO> getAllMessages(int skiplusUserId);

    @Get("/{skiplusUserId}/friends/invite/{skiplusFriendId}")
    InviteFriendResultDTO inviteFriend(int skiplusUserId, int skiplusFriendId);

    // Unlike the other endpoints, the path starts with a String token, and the friend id is a
    // long.
    @Get("/{token}/message/{friendId}/delete")
    ResultDTO<List<Object>> deleteMessagesFromFriend(String token, long friendId);

    @Get("/{skiplusUserId}/message/{skiplusFriendId}")
    List<MessageDTO> getMessagesFromFriend(int skiplusUserId, int skiplusFriendId);

    // messageData is sent as the JSON body of the POST.
    @Post("/{skiplusUserId}/message/{skiplusFriendId}")
    SendMessageResultDTO sendMessageToFriend(int skiplusUserId, int skiplusFriendId, RestClientProxy.MessageData messageData);

    // The friendData body carries the rest of the request; the path value is named token but typed
    // int.
    @Post("/{token}/friends")
    List<FriendDTO> getFriends(int token, RestClientProxy.FriendData friendData);
}
