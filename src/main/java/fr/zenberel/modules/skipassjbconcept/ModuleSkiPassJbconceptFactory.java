/*
 * Plugs the ski pass checkout into the module system under the key "skipassjbconcept": opening the
 * module starts a fresh order from its configuration, then opens the checkout in account mode.
 */
package fr.zenberel.modules.skipassjbconcept;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.skipassjbconcept.ui.A12Fragment;
import fr.zenberel.modules.skipassjbconcept.ui.A12Fragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleSkiPassJbconceptFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        return "skipassjbconcept";
    }

    /**
     * A new order of the configured pass (and insurance) for the account's members, at its checkout.
     */
    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs moduleArgs) {
        // The order is reset in the application-wide PassOrderManager_ before the fragment exists,
        // so the checkout reads the product and insurance of these args.
        PassOrderManager_.getInstance_(context).newOrder(moduleArgs);
        return A12Fragment_.builder().openingMode(A12Fragment.OPENING_MODE_ACCOUNT);
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs args) {
        return null;
    }

    @Override
    public String settingsName() {
        return "Forfaits";
    }
}
