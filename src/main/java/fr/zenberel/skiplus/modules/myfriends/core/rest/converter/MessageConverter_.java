/*
 * A final MessageConverter; getInstance_ makes a new instance per call and does not keep the
 * context.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.converter;

import android.content.Context;

public final class MessageConverter_ extends MessageConverter {

    private MessageConverter_(Context context) {
    }

    public static MessageConverter_ getInstance_(Context context) {
        return new MessageConverter_(context);
    }
}
