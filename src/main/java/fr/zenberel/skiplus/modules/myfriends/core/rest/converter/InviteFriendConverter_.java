/*
 * A final InviteFriendConverter; getInstance_ returns a new instance on every call and ignores the
 * context.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.converter;

import android.content.Context;

public final class InviteFriendConverter_ extends InviteFriendConverter {

    private InviteFriendConverter_(Context context) {
    }

    public static InviteFriendConverter_ getInstance_(Context context) {
        return new InviteFriendConverter_(context);
    }
}
