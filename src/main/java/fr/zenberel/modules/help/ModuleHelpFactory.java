/*
 * Registers the "help" module: it reads a list of phone entries from the module configuration,
 * turns each into a Phone with a position, and hands them with a localized description to the
 * generated HelpListFragment_ builder. No dynamic widget adapter is supplied, and the settings
 * entry is shown as "Secours".
 */
package fr.zenberel.modules.help;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.help.core.model.LatLng;
import fr.zenberel.modules.help.core.model.Phone;
import fr.zenberel.modules.help.ui.HelpListFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleHelpFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        return "help";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs config) {
        ArrayList<Phone> phones = buildPhonesFromArgs(config);
        // Phones reach the fragment in configuration order, and the description is read from the
        // top-level config, not from any phone entry.
        return HelpListFragment_.builder().phones(phones).description(config.getLocalizedString("description"));
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs config) {
        return null;
    }

    @Override
    public String settingsName() {
        return "Secours";
    }

    /**
     * The result is an empty list, never null, when config is null or has no "phones" array, so
     * the fragment always receives a list.
     */
    private ArrayList<Phone> buildPhonesFromArgs(ConfigArgs config) {
        ArrayList<Phone> phones = new ArrayList<>();

        if (config != null) {
            List<ConfigArgs> lstPhones = config.getArray("phones");
            if (lstPhones != null) {
                for (ConfigArgs p : lstPhones) {
                    LocalizedString name = p.getLocalizedString("name");
                    String phoneNr = p.getString("phone");
                    // An entry without "lat" or "lng" still gets a phone, with 0.0 for the missing
                    // coordinate, so its LatLng may be (0.0, 0.0).
                    Double lat = p.getDouble("lat", 0.0d);
                    Double lng = p.getDouble("lng", 0.0d);
                    LocalizedString description = p.getLocalizedString("description");
                    phones.add(new Phone(name, description, phoneNr, new LatLng(lat, lng)));
                }
            }
        }

        return phones;
    }
}
