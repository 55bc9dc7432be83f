/*
 * Describes the tile map module to the shared module framework: it is registered under the key
 * tilemap, opens as a TileMapFragment_ and offers no dynamic widget.
 */
package fr.zenberel.modules.tilemap;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.tilemap.ui.TileMapFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleTileMapFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        return "tilemap";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs configArgs) {
        // The context and configArgs are not passed on to the builder.
        return TileMapFragment_.builder();
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs configArgs) {
        // Returns no widget adapter, whatever the arguments.
        return null;
    }

    @Override
    public String settingsName() {
        return "Image Tuillée";
    }
}
