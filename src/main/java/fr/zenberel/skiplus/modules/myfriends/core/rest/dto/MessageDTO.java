/*
 * Holds one message as returned: friendId names the other party, and sent is true when the user
 * wrote it, which puts it at the row's end.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.dto;

import java.util.Date;

public class MessageDTO {

    private int friendId;
    private boolean sent;
    private String text;
    private Date date;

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
