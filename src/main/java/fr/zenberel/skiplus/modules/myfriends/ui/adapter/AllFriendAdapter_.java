/*
 * A final AllFriendAdapter; getInstance_ builds a new one per call and passes the context to the
 * parent constructor.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter;

import android.content.Context;

public final class AllFriendAdapter_ extends AllFriendAdapter {

    private AllFriendAdapter_(Context context) {
        super(context);
    }

    public static AllFriendAdapter_ getInstance_(Context context) {
        return new AllFriendAdapter_(context);
    }
}
