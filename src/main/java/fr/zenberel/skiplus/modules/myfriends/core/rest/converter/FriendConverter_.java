/*
 * A final FriendConverter whose getInstance_ builds a new instance on every call; the context is
 * accepted but not kept.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.converter;

import android.content.Context;

public final class FriendConverter_ extends FriendConverter {

    private FriendConverter_(Context context) {
    }

    public static FriendConverter_ getInstance_(Context context) {
        return new FriendConverter_(context);
    }
}
