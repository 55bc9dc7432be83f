/*
 * Subclass that creates ChannelAdapter instances through getInstance_ and injects the ThemeHelper
 * in init_, so themeHelper is set as soon as the constructor ends.
 */
package fr.zenberel.modules.video.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.common.utils.ThemeHelper_;

public final class ChannelAdapter_
    extends ChannelAdapter
{

    private Context context_;

    private ChannelAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChannelAdapter_ getInstance_(Context context) {
        return new ChannelAdapter_(context);
    }

    private void init_() {
        themeHelper = ThemeHelper_.getInstance_(context_);
    }

    /**
     * A new context brings a new ThemeHelper built from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
