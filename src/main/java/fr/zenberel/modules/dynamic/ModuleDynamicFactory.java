/*
 * Describes the dynamic module under the key "dynamic", with the label that settingsName returns.
 * Opening the module returns a bare DynamicTreeFragment builder with no arguments set. The module
 * offers no home widget: buildDynamicWidgetAdapter returns null, so any caller must cope with a
 * missing adapter.
 */
package fr.zenberel.modules.dynamic;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.dynamic.ui.DynamicTreeFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleDynamicFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        return "dynamic";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs configArgs) {
        // The screen loads its source's tree, so it needs nothing of the args.
        return DynamicTreeFragment_.builder();
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs configArgs) {
        return null;
    }

    @Override
    public String settingsName() {
        return "Module Dynamique";
    }
}
