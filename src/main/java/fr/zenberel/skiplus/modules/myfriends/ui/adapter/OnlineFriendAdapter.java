/*
 * Binds each Friend to a row with the name as its title and, below it, a detail that subclasses
 * supply through detail. Here the detail is always null, so only names show.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;

import org.androidannotations.annotations.EBean;

/**
 * Rows of friends: the name, and under it the detail that the list gives, if any.
 */
@EBean
public class OnlineFriendAdapter extends ThemedBaseQuickAdapter<Friend> {

    public OnlineFriendAdapter(Context context) {
        super(context, R.layout.activity_recycler_row);
    }

    protected String detail(Friend friend) {
        return null;
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, Friend friend) {
        String detail = detail(friend);
        // Visibility is set on each bind, either shown or hidden, so it always matches the current
        // friend's detail.
        helper.setText(R.id.rowTitle, friend.getName()).setText(R.id.rowDetail, detail).setVisible(R.id.rowDetail, detail != null);
    }
}
