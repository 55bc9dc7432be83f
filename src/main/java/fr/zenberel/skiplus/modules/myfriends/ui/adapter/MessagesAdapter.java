/*
 * Friend rows whose detail line shows the unread count, hidden when there is none.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter;

import android.content.Context;

import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;

import org.androidannotations.annotations.EBean;

/**
 * Rows of the friends with a conversation, with their messages unread.
 */
@EBean
public class MessagesAdapter extends OnlineFriendAdapter {

    public MessagesAdapter(Context context) {
        super(context);
    }

    @Override
    protected String detail(Friend friend) {
        // Zero unread gives null, which the parent adapter takes as hiding the line; 3 unread
        // formats the string with 3.
        return friend.getUnread() > 0 ? context.getString(R.string.myfriends_unread, friend.getUnread()) : null;
    }
}
