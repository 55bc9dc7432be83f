/*
 * Subclass of PlaylistAdapter that, on construction and on each rebind, fills its date and theme
 * helper fields with instances obtained for the current context.
 */
package fr.zenberel.modules.video.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.modules.common.utils.ThemeHelper_;

public final class PlaylistAdapter_
    extends PlaylistAdapter
{

    private Context context_;

    private PlaylistAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * Builds a new adapter on every call; no instance is cached here.
     */
    public static PlaylistAdapter_ getInstance_(Context context) {
        return new PlaylistAdapter_(context);
    }

    private void init_() {
        dateHelper = DateHelper_.getInstance_(context_);
        themeHelper = ThemeHelper_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
