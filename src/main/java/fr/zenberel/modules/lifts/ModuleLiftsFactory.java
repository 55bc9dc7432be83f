/*
 * Describes the lifts module to the shared module framework: its key, its settings label, and a
 * builder for the pager fragment with optional map data; it offers no dynamic widget.
 */
package fr.zenberel.modules.lifts;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.lifts.ui.PagerFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleLiftsFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        return "lifts";
    }

    /**
     * The tabs of lifts and runs; the paths are drawn on the source's "tiledMap" (baseName, id,
     * width, height), when it has one.
     */
    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs configArgs) {
        MapData mapData = null;
        // A null configArgs or a missing tiledMap entry leaves mapData null.
        ConfigArgs mapArgs = configArgs == null ? null : configArgs.getMap("tiledMap");
        if (mapArgs != null) {
            mapData = new MapData();
            mapData.setPath(mapArgs.getString("baseName"));
            mapData.setId(mapArgs.getLong("id"));
            mapData.setWidth(mapArgs.getInteger("width"));
            mapData.setHeight(mapArgs.getInteger("height"));
        }
        // mapData is passed even when null, in which case the pager receives no map.
        return PagerFragment_.builder().mapData(mapData);
    }

    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs configArgs) {
        // Null: this module has no dynamic widget adapter.
        return null;
    }

    @Override
    public String settingsName() {
        return "Remontées mécaniques";
    }
}
