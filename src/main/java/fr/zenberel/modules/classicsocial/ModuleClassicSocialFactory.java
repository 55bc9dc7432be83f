/*
 * Supplies the "classicsocial" module. Its first screen is a ModuleClassicSocialFragment that
 * loads the configuration's url. It offers no widget, so HomeAdapter shows it as a title-only row.
 */
package fr.zenberel.modules.classicsocial;

import android.content.Context;

import fr.zenberel.modules.classicsocial.ui.ModuleClassicSocialFragment_;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleClassicSocialFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        // Must equal the "key" of a configuration entry for the module to get a home row.
        return "classicsocial";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs moduleArgs) {
        // url comes from the module's configuration object; an absent or null url passes null.
        return ModuleClassicSocialFragment_.builder().url(moduleArgs.getString("url"));
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs args) {
        // Null means no widget on the home.
        return null;
    }

    @Override
    public String settingsName() {
        // The label used for this module in the settings.
        return "Réseaux sociaux";
    }
}
