/*
 * Creates a TreeConverter tied to a Context, with a new one per getInstance_ call; init_ does
 * nothing, so rebind only replaces the stored context.
 */
package fr.zenberel.modules.dynamic.core.rest.converter;

import android.content.Context;

public final class TreeConverter_
    extends TreeConverter
{

    private Context context_;

    private TreeConverter_(Context context) {
        context_ = context;
        init_();
    }

    public static TreeConverter_ getInstance_(Context context) {
        return new TreeConverter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
