/*
 * Turns one BaseStationComponent into label/value rows for a details list. setComponent builds the
 * rows in a fixed order: hours, each time range, run type, length, both altitudes, drop and
 * exposure. Each row goes through add, which skips empty values, and the finished list replaces
 * the adapter's content in one call. Numeric values pass through meters first, which turns zero or
 * negative numbers into null so that they produce no row.
 */
package fr.zenberel.modules.lifts.ui.adapter;

import android.content.Context;
import android.util.Pair;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.lifts.R;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;
import fr.zenberel.modules.lifts.core.model.Plage;
import fr.zenberel.modules.lifts.core.model.Way;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The details of a component, a row a label and its value; a detail that it lacks has no row.
 */
@EBean
public class DetailAdapter extends ThemedBaseQuickAdapter<Pair<String, String>> {

    public DetailAdapter(Context context) {
        super(context, R.layout.lifts_detail_row);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, Pair<String, String> detail) {
        // Each row is only the label and the already formatted value; nothing is computed here.
        helper.setText(R.id.detailLabel, detail.first).setText(R.id.detailValue, detail.second);
    }

    public void setComponent(BaseStationComponent component) {
        List<Pair<String, String>> details = new ArrayList<Pair<String, String>>();
        // range returns null when there is no start hour, so such a component gets no hours row.
        add(details, R.string.lifts_detail_hours, WayLiftAdapter.range(component.getHeureDeb(), component.getHeureFin()));
        // One row per Plage, in the list's order, all under the same label.
        for (Plage plage : component.getPlages()) {
            add(details, R.string.lifts_detail_range, WayLiftAdapter.range(plage.getDebut(), plage.getFin()));
        }
        // Only a Way with a non-null type gets a type row; lifts and untyped runs have none.
        if (component instanceof Way && ((Way) component).getType() != null) {
            add(details, R.string.lifts_detail_type, context.getString(((Way) component).getType().getLabel()));
        }
        add(details, R.string.lifts_detail_length, meters(component.getLongueur()));
        add(details, R.string.lifts_detail_departure, meters(component.getAltDepart()));
        add(details, R.string.lifts_detail_arrival, meters(component.getAltArrivee()));
        add(details, R.string.lifts_detail_drop, meters(component.getDenivele()));
        add(details, R.string.lifts_detail_exposure, component.getExposition());
        // Replacing the whole list keeps rows from a previously shown component from lingering.
        replaceAll(details);
    }

    private void add(List<Pair<String, String>> details, int label, String value) {
        // Null and "" both fail this test, so an empty value never gets a row.
        if (StringUtils.hasLength(value)) {
            details.add(Pair.create(context.getString(label), value));
        }
    }

    private String meters(int value) {
        // For example, 1200 is formatted with lifts_meters, while 0 or -5 gives null, and add then
        // drops the row.
        return value > 0 ? context.getString(R.string.lifts_meters, value) : null;
    }
}
