package fr.zenberel.skiplus.modules.myfriends.core.model;

import java.util.Date;

/**
 * A message of a conversation with a friend, sent by the user or by the friend.
 */
public class Message {

    private final int friendId;
    private final boolean sent;
    private final String text;
    private final Date date;

    public Message(int friendId, boolean sent, String text, Date date) {
        this.friendId = friendId;
        this.sent = sent;
        this.text = text;
        this.date = date;
    }

    public int getFriendId() {
        return friendId;
    }

    public boolean isSent() {
        return sent;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }
}
