/*
 * Wraps the friends web service for the rest of the app as a single shared bean. Each public
 * method makes one call through the injected REST proxy and turns its DTOs into models with the
 * matching converter, keeping the order of lists. Nothing is caught or retried here, so a
 * RestException from the proxy reaches the caller unchanged.
 */
package fr.zenberel.skiplus.modules.myfriends.core;

import android.location.Location;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;
import fr.zenberel.skiplus.modules.myfriends.core.model.Message;
import fr.zenberel.skiplus.modules.myfriends.core.rest.RestClientProxy;
import fr.zenberel.skiplus.modules.myfriends.core.rest.converter.FriendConverter;
import fr.zenberel.skiplus.modules.myfriends.core.rest.converter.InviteFriendConverter;
import fr.zenberel.skiplus.modules.myfriends.core.rest.converter.MessageConverter;
import fr.zenberel.skiplus.modules.myfriends.core.rest.converter.SendMessageConverter;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.FriendDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.MessageDTO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The Ski+ user's friends, their invitations and the messages exchanged with them, from the Ski+
 * friends web service. Its calls run on the caller's thread.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MyFriendsManager extends AbstractManager {

    @Bean
    CacheManager cacheManager;

    @Bean
    RestClientProxy restClientProxy;

    @Bean
    FriendConverter friendConverter;

    @Bean
    MessageConverter messageConverter;

    @Bean
    InviteFriendConverter inviteFriendConverter;

    @Bean
    SendMessageConverter sendMessageConverter;

    /**
     * The user's position goes to the service with the request; each returned DTO becomes one
     * Friend, in the order received.
     */
    public List<Friend> getFriends(int userId, Location position) throws RestException {
        List<Friend> friends = new ArrayList<Friend>();
        for (FriendDTO friend : restClientProxy.getFriends(userId, position)) {
            friends.add(friendConverter.fromDTO(friend));
        }
        return friends;
    }

    /**
     * False when the friend was already invited.
     */
    public boolean inviteFriend(int userId, Friend friend) throws RestException {
        // Only the friend's id is sent, and the Friend's own invited flag is left for the caller
        // to update.
        return inviteFriendConverter.fromDTO(restClientProxy.inviteFriend(userId, friend.getId()));
    }

    /**
     * Messages with every friend, converted in the order received.
     */
    public List<Message> getAllMessages(int userId) throws RestException {
        return convert(restClientProxy.getAllMessages(userId));
    }

    /**
     * The conversation with the friend, which marks his messages read.
     */
    public List<Message> getMessages(int userId, Friend friend) throws RestException {
        return convert(restClientProxy.getMessages(userId, friend.getId()));
    }

    public boolean sendMessage(int userId, Friend friend, String text) throws RestException {
        // The converter turns the service's reply into the success flag.
        return sendMessageConverter.fromDTO(restClientProxy.sendMessage(userId, friend.getId(), text));
    }

    public void deleteMessages(int userId, Friend friend) throws RestException {
        restClientProxy.deleteMessages(userId, friend.getId());
    }

    /**
     * Shared by both message queries: converts each DTO, in order, into a new list, which is empty
     * when the service returns none.
     */
    private List<Message> convert(List<MessageDTO> dtos) {
        List<Message> messages = new ArrayList<Message>();
        for (MessageDTO message : dtos) {
            messages.add(messageConverter.fromDTO(message));
        }
        return messages;
    }
}
