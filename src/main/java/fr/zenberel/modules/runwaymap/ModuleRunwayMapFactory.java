/*
 * Registers the runway map module under the key "runwaymap" and supplies the fragment builder and
 * label that the common module framework asks for.
 */
package fr.zenberel.modules.runwaymap;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.runwaymap.ui.RunwayMapFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleRunwayMapFactory extends BaseModuleFactory {

	@Override
	public String getKey() {
		return "runwaymap";
	}

	@Override
	public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs configArgs) {
		// Both arguments are ignored; each call returns a new builder for the generated fragment
		// class.
		return RunwayMapFragment_.builder();
	}

	@Override
	public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs configArgs) {
		// This module supplies no dynamic widget adapter, so callers get null.
		return null;
	}

	@Override
	public String settingsName() {
		// A fixed literal, not a localized resource.
		return "Plan des pistes";
	}
	
}
