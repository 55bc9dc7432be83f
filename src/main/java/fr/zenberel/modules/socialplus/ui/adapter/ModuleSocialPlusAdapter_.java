/*
 * Builds the adapter and fills its DateHelper and ThemeHelper beans from a context. Each
 * getInstance_ call returns a new adapter, and rebind looks up both helpers again for another
 * context.
 */
package fr.zenberel.modules.socialplus.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.modules.common.utils.ThemeHelper_;

public final class ModuleSocialPlusAdapter_ extends ModuleSocialPlusAdapter {
    private Context context_;

    private ModuleSocialPlusAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ModuleSocialPlusAdapter_ getInstance_(Context context) {
        return new ModuleSocialPlusAdapter_(context);
    }

    private void init_() {
        dateHelper = DateHelper_.getInstance_(context_);
        themeHelper = ThemeHelper_.getInstance_(context_);
    }

    /**
     * The context given to the superclass constructor is left as it was.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
