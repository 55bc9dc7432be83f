/*
 * Builds a new ConversationAdapter on each getInstance_ call and fills in its date helper, the
 * shared MyFriendsManager_ and its context from the given context; rebind swaps the context and
 * runs the same injection again.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.skiplus.modules.myfriends.core.MyFriendsManager_;

public final class ConversationAdapter_ extends ConversationAdapter {

    private Context context_;

    private ConversationAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ConversationAdapter_ getInstance_(Context context) {
        return new ConversationAdapter_(context);
    }

    private void init_() {
        dateHelper = DateHelper_.getInstance_(context_);
        friendsManager = MyFriendsManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
