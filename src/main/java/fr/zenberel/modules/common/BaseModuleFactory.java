package fr.zenberel.modules.common;

import android.content.Context;

import fr.zenberel.modules.common.widget.BaseWidgetAdapter;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * A module of the configuration: its key, and the first screen that it builds from its args.
 */
public abstract class BaseModuleFactory {

    public abstract String getKey();

    public abstract FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs moduleArgs);

    public abstract BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs args);

    public abstract String settingsName();

    /**
     * The module's first screen, titled by the given title.
     */
    public FragmentBuilder<?, ? extends AbstractModuleFragment> getFragmentBuilder(Context context, ConfigArgs moduleArgs, String title) {
        FragmentBuilder<?, ? extends AbstractModuleFragment> builder = buildFragmentBuilder(context, moduleArgs);
        builder.arg("moduleTitleArg", title);
        return builder;
    }
}
