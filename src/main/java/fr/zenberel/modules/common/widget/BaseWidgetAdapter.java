package fr.zenberel.modules.common.widget;

/**
 * The home widget of a module, given by its factory's buildDynamicWidgetAdapter.
 */
public abstract class BaseWidgetAdapter {
}
