/*
 * A final OnlineFriendAdapter; getInstance_ makes a new one per call and passes the context to the
 * parent constructor.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter;

import android.content.Context;

public final class OnlineFriendAdapter_ extends OnlineFriendAdapter {

    private OnlineFriendAdapter_(Context context) {
        super(context);
    }

    public static OnlineFriendAdapter_ getInstance_(Context context) {
        return new OnlineFriendAdapter_(context);
    }
}
