/*
 * A final SendMessageConverter; getInstance_ makes a new instance per call and does not keep the
 * context.
 */
package fr.zenberel.skiplus.modules.myfriends.core.rest.converter;

import android.content.Context;

public final class SendMessageConverter_ extends SendMessageConverter {

    private SendMessageConverter_(Context context) {
    }

    public static SendMessageConverter_ getInstance_(Context context) {
        return new SendMessageConverter_(context);
    }
}
