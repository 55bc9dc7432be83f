/*
 * Registers the "socialplus" module: its fragment builder receives the three account names read
 * from the module's ConfigArgs, and it builds no dynamic widget.
 */
package fr.zenberel.modules.socialplus;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.socialplus.ui.ModuleSocialPlusFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleSocialPlusFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        // The key that identifies this module among the factories.
        return "socialplus";
    }

    /**
     * The feed of the accounts that the args name: "facebookPage", "instagramUser" and
     * "twitterAccount", each of which may be absent.
     */
    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs moduleArgs) {
        // Each value is passed to the builder unchanged, and the context is not used.
        return ModuleSocialPlusFragment_.builder()
                .facebookPage(moduleArgs.getString("facebookPage"))
                .instagramUser(moduleArgs.getString("instagramUser"))
                .twitterAccount(moduleArgs.getString("twitterAccount"));
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs args) {
        // No widget adapter is built for this module, so callers get null.
        return null;
    }

    @Override
    public String settingsName() {
        // The label shown for this module in the settings.
        return "Social Plus";
    }
}
