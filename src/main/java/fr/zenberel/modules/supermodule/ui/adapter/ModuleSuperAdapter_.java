/*
 * Builds ModuleSuperAdapter instances with their ThemeHelper set: getInstance_ makes a new adapter
 * on each call, and both the constructor and rebind store the context and then run init_ to fetch
 * a ThemeHelper for it.
 */
package fr.zenberel.modules.supermodule.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.common.utils.ThemeHelper_;

public final class ModuleSuperAdapter_ extends ModuleSuperAdapter {
    private Context context_;

    private ModuleSuperAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ModuleSuperAdapter_ getInstance_(Context context) {
        return new ModuleSuperAdapter_(context);
    }

    private void init_() {
        themeHelper = ThemeHelper_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
