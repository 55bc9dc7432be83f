/*
 * Binds lifts and runs into list rows and supplies sticky sector headers from the same items.
 * convert fills each row's state icon, name, state label, hours and level. getHeaderId groups rows
 * by sector id, and getHeaderView labels each group with the sector name. range is static so that
 * DetailAdapter formats hours the same way.
 */
package fr.zenberel.modules.lifts.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.lifts.R;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;
import fr.zenberel.modules.lifts.core.model.Way;
import fr.zenberel.modules.lifts.core.model.WayLevel;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of lifts and runs (state, name, level, times) under a sticky header a sector. The components
 * come sector by sector.
 */
public class WayLiftAdapter extends ThemedBaseQuickAdapter<BaseStationComponent> implements StickyListHeadersAdapter {

    public WayLiftAdapter(Context context) {
        super(context, R.layout.lifts_component_row);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, BaseStationComponent component) {
        // The component's state supplies both the icon and the label resource, so they always
        // agree.
        helper.setImageResource(R.id.componentState, component.getEtat().getPicto())
                .setText(R.id.componentName, component.getNom())
                .setText(R.id.componentStateText, context.getString(component.getEtat().getLabel()))
                .setText(R.id.componentTimes, range(component.getHeureDeb(), component.getHeureFin()));
        // Lift rows reuse this view too, so showLevel must hide it as well as show it.
        showLevel(helper.getView(R.id.componentLevel), component);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled header when one is given; otherwise it inflates the layout, whose
        // root is cast to TextView.
        TextView header = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.lifts_sector_header, parent, false));
        header.setText(getItem(position).getSecteur());
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with the same sctId share one header. A sector whose rows are not
        // adjacent gets its header again.
        return getItem(position).getSctId();
    }

    /**
     * A run's level in its colour: a disc, or a diamond for a US-style level. A lift has none.
     */
    public static void showLevel(ImageView picto, BaseStationComponent component) {
        WayLevel level = component instanceof Way ? ((Way) component).getNiveau() : null;
        // GONE rather than INVISIBLE, so a lift's row keeps no empty space where a level would be.
        picto.setVisibility(level == null ? View.GONE : View.VISIBLE);
        if (level != null) {
            // Both the US and the EU shapes are tinted with the level's colour, so one drawable
            // per shape serves every level.
            picto.setImageResource(((Way) component).isUSStyle() ? R.drawable.lifts_level_us : R.drawable.lifts_level_eu);
            picto.setColorFilter(level.getColor());
        }
    }

    /**
     * "09:00 - 16:30", or null without a start.
     */
    public static String range(String start, String end) {
        // ("08:30", "17:00") gives "08:30 - 17:00"; a null or "" start gives null, which
        // DetailAdapter then turns into no row.
        return StringUtils.hasLength(start) ? start + " - " + end : null;
    }
}
