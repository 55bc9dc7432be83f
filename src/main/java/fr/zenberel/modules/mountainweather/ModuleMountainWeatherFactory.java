/*
 * Registers the mountain-weather module under the key "mountainweather". Opening it builds the
 * common web-view fragment on the "url" module argument. It offers no dynamic widget, and the
 * settings screen lists it as "Météo montagne".
 */
package fr.zenberel.modules.mountainweather;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.ui.WebViewFragment_;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleMountainWeatherFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        return "mountainweather";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs moduleArgs) {
        // The page that the args name, in the common web screen.
        return WebViewFragment_.builder().url(moduleArgs.getString("url"));
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs args) {
        // Callers get null and must treat this module as having no dynamic widget.
        return null;
    }

    @Override
    public String settingsName() {
        // A fixed label in code, not a string resource, so it stays the same in every language.
        return "Météo montagne";
    }
}
