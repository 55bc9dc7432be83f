/*
 * Plugs the webcam module into the module framework. It names the module by the key "webcam" and
 * the settings label "Webcams", and opens a WebcamListFragment_ for the full screen. It also
 * builds a home widget that starts loading the source's webcams before it is returned.
 */
package fr.zenberel.modules.webcam;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.webcam.ui.WebcamListFragment_;
import fr.zenberel.modules.webcam.ui.widget.WebcamWidgetAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleWebcamFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        return "webcam";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs moduleArgs) {
        // moduleArgs is not read, so this builder puts no arguments into the fragment.
        return WebcamListFragment_.builder();
    }

    /**
     * The pictures of the webcams of the module's source ("id").
     */
    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs args) {
        WebcamWidgetAdapter_ widget = WebcamWidgetAdapter_.getInstance_(context);
        // The pictures are downloaded later in the background, so the widget is returned before
        // they come.
        widget.retrieveWebcams(args.getLong("id"));
        return widget;
    }

    @Override
    public String settingsName() {
        return "Webcams";
    }
}
