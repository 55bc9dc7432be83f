/*
 * Builds the "supermodule" screen from its configuration: buildFragmentBuilder reads the header
 * image, image file and localized description, turns each "submodules" entry into a ModuleItem
 * through getModules, and passes everything to ModuleSuperFragment_'s builder as fragment
 * arguments.
 */
package fr.zenberel.modules.supermodule;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.supermodule.core.model.ModuleItem;
import fr.zenberel.modules.supermodule.ui.ModuleSuperFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleSuperFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        // The fragment compares each sub-item's "key" against factory keys like this one when it
        // picks which factory opens a tapped item.
        return "supermodule";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs moduleArgs) {
        String img = moduleArgs.getString("img");
        String imgFile = moduleArgs.getString("imgFile");
        LocalizedString localizedDescription = moduleArgs.getLocalizedString("description");
        ArrayList<ModuleItem> moduleItems = getModules(moduleArgs);
        return new ModuleSuperFragment_.FragmentBuilder_().img(img).imgFile(imgFile).localizedDescription(localizedDescription).moduleItems(moduleItems);
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs args) {
        // Returns null on every call, so this factory gives no dynamic widget adapter.
        return null;
    }

    @Override
    public String settingsName() {
        return "Super Module";
    }

    /**
     * A null moduleArgs or a missing "submodules" array gives an empty list, not null. Each
     * entry's "key", "id", "title" and "source" go into a new ModuleItem, in array order.
     */
    private ArrayList<ModuleItem> getModules(ConfigArgs moduleArgs) {
        ArrayList<ModuleItem> modules = new ArrayList();
        if (moduleArgs != null) {
            List<ConfigArgs> subModulesArgs = moduleArgs.getArray("submodules");
            if (subModulesArgs != null) {
                for (ConfigArgs subModuleArgs : subModulesArgs) {
                    ModuleItem module = new ModuleItem();
                    module.setKey(subModuleArgs.getString("key"));
                    module.setSourceId(subModuleArgs.getLong("id"));
                    module.setNameLocalizedString(subModuleArgs.getLocalizedString("title"));
                    // The "source" map becomes the item's args, which later reach the target
                    // module's factory unchanged.
                    module.setArgs(subModuleArgs.getMap("source"));
                    modules.add(module);
                }
            }
        }
        return modules;
    }
}
