/*
 * A final MessagesAdapter; getInstance_ builds a new one per call and passes the context to the
 * parent constructor.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter;

import android.content.Context;

public final class MessagesAdapter_ extends MessagesAdapter {

    private MessagesAdapter_(Context context) {
        super(context);
    }

    public static MessagesAdapter_ getInstance_(Context context) {
        return new MessagesAdapter_(context);
    }
}
