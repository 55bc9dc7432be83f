/*
 * Wraps each friends and messages call of the injected restClient so that any RuntimeException it
 * throws reaches the caller as a checked RestException, the one error type callers catch.
 * getFriends and sendMessage first build the request body: a FriendData from the optional
 * Location, or a MessageData from the text. The other calls pass the ids straight through.
 * getRestTemplate hands out restClient's own template rather than keeping one of its own.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest;

import android.location.Location;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.FriendDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.InviteFriendResultDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.MessageDTO;
import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.SendMessageResultDTO;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    /**
     * A message sent.
     */
    public static class MessageData {

        private final String text;

        /**
         * Package-private, so only this proxy builds message bodies; the text is sent as given,
         * with no trimming here.
         */
        MessageData(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The user's position, sent with the friends request for them to see; none hides it.
     */
    public static class FriendData {

        private final Double latitude;
        private final Double longitude;

        FriendData(Location position) {
            // Both coordinates are null together when position is null, so the request then
            // carries no position; otherwise the two doubles are boxed as they are, for example
            // 45.92 and 6.87.
            latitude = position == null ? null : position.getLatitude();
            longitude = position == null ? null : position.getLongitude();
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }
    }

    @RestService
    RestClient restClient;

    @Override
    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }

    public List<FriendDTO> getFriends(int userId, Location position) throws RestException {
        // Only unchecked exceptions are caught, and the cause is kept inside the RestException;
        // each method below follows the same pattern.
        try {
            return restClient.getFriends(userId, new FriendData(position));
        } catch (RuntimeException e) {
            throw new RestException(e);
        }
    }

    public InviteFriendResultDTO inviteFriend(int userId, int friendId) throws RestException {
        try {
            return restClient.inviteFriend(userId, friendId);
        } catch (RuntimeException e) {
            throw new RestException(e);
        }
    }

    public List<MessageDTO> getAllMessages(int userId) throws RestException {
        try {
            return restClient.getAllMessages(userId);
        } catch (RuntimeException e) {
            throw new RestException(e);
        }
    }

    public List<MessageDTO> getMessages(int userId, int friendId) throws RestException {
        try {
            return restClient.getMessagesFromFriend(userId, friendId);
        } catch (RuntimeException e) {
            throw new RestException(e);
        }
    }

    public SendMessageResultDTO sendMessage(int userId, int friendId, String text) throws RestException {
        try {
            return restClient.sendMessageToFriend(userId, friendId, new MessageData(text));
        } catch (RuntimeException e) {
            throw new RestException(e);
        }
    }

    /**
     * Returns nothing: success is only the absence of a RestException.
     */
    public void deleteMessages(int userId, int friendId) throws RestException {
        try {
            // The user id goes as a String here, unlike in the other calls: 42 becomes "42".
            restClient.deleteMessagesFromFriend(String.valueOf(userId), friendId);
        } catch (RuntimeException e) {
            throw new RestException(e);
        }
    }
}
