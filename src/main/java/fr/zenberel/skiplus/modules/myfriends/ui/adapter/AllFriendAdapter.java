/*
 * Shows friend rows whose detail line joins two states through a format string: online or offline,
 * and invited or still to invite.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter;

import android.content.Context;

import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;

import org.androidannotations.annotations.EBean;

/**
 * Rows of friends with whether they ski now and whether the user invited them.
 */
@EBean
public class AllFriendAdapter extends OnlineFriendAdapter {

    public AllFriendAdapter(Context context) {
        super(context);
    }

    @Override
    protected String detail(Friend friend) {
        // Never null here, so every row shows its detail; an invited offline friend gets the
        // offline string and the invited string.
        return context.getString(R.string.myfriends_state, context.getString(friend.isOnline() ? R.string.myfriends_online : R.string.myfriends_offline),
                context.getString(friend.isInvited() ? R.string.myfriends_invited_state : R.string.myfriends_to_invite));
    }
}
