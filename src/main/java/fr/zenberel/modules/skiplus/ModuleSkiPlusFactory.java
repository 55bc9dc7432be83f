/*
 * Registers a module under the key "skiplus" whose screen is the generated activity fragment,
 * reading nothing from the context or the ConfigArgs and building no dynamic widget.
 */
package fr.zenberel.modules.skiplus;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.skiplus.modules.activity.ui.fragment.ActivityFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Ski+: the skier's activity (challenges, days, stations) and tracking sessions.
 */
public class ModuleSkiPlusFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        // The key that identifies this module among the factories.
        return "skiplus";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs configArgs) {
        // The builder is returned without any arguments set, so every instance of this module
        // opens the same fragment.
        return ActivityFragment_.builder();
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs configArgs) {
        // No widget adapter is built for this module, so callers get null.
        return null;
    }

    @Override
    public String settingsName() {
        return "Ski+";
    }
}
