/*
 * Builds the home list's rows. A module without a widget shows as a plain one-line title row. A
 * module whose factory returns a widget adapter gets a row that stacks its title over the widget's
 * view. The constructor fills widgets in the order of modules, so position i of titles, modules
 * and widgets must all refer to the same module. Widget rows are built once and cached by
 * position.
 */
package fr.zenberel.app;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home's rows: a module's title, with the widget of its factory's buildDynamicWidgetAdapter
 * (given the module's configuration) under it when it has one.
 */
class HomeAdapter extends ArrayAdapter<String> {

    /**
     * One entry per module, null where the factory offers no widget, indexed by adapter position.
     */
    private final List<BaseWidgetAdapter> widgets = new ArrayList<BaseWidgetAdapter>();
    /**
     * Widget rows by position, reused on every later getView so that a widget's view is added to a
     * parent only once.
     */
    private final SparseArray<View> widgetRows = new SparseArray<View>();

    HomeAdapter(Context context, List<String> titles, List<ConfigArgs> modules, Map<String, BaseModuleFactory> factories) {
        super(context, android.R.layout.simple_list_item_1, titles);
        for (ConfigArgs module : modules) {
            // A module whose key has no factory throws NullPointerException here; MainActivity
            // only passes modules whose key is in factories.
            widgets.add(factories.get(module.getString("key")).buildDynamicWidgetAdapter(context, module));
        }
    }

    /**
     * A row with a widget is its own, never recycled.
     */
    @Override
    public int getItemViewType(int position) {
        // Plain rows all share type 0 and may be recycled among themselves.
        return widgets.get(position) == null ? 0 : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseWidgetAdapter widget = widgets.get(position);
        if (widget == null) {
            // Plain row: ArrayAdapter's text row, reusing convertView.
            return super.getView(position, convertView, parent);
        }
        if (widgetRows.get(position) == null) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            // The title view is built fresh, with a null convertView, because it becomes a child
            // of this row; passing row as parent gives it layout params for the LinearLayout.
            row.addView(super.getView(position, null, row));
            // The widget fills the width, at the fixed height of the widget_height dimension.
            row.addView(widget.getView(), ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.widget_height));
            widgetRows.put(position, row);
        }
        return widgetRows.get(position);
    }
}
