/*
 * Fills the detail screen from the component passed as argument once views are bound, then parses
 * the component's path on a background thread. The parsed nodes go into nodeItems and the menu is
 * invalidated on the UI thread, so onPrepareOptionsMenu runs again and shows the map item only
 * when map data was passed and the path has at least two points. Choosing that item opens
 * LiftMapFragment with the same map data, the nodes, and the component's name as title.
 */
package fr.zenberel.modules.lifts.ui;

import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.pojo.MapPathNodeItem;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.lifts.R;
import fr.zenberel.modules.lifts.core.LiftsManager;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;
import fr.zenberel.modules.lifts.core.model.Way;
import fr.zenberel.modules.lifts.ui.adapter.DetailAdapter;
import fr.zenberel.modules.lifts.ui.adapter.WayLiftAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * A lift's or a run's detail: its name, state, level, grooming, message and details, and its last
 * update. Its menu shows its path on the map, when it has one and there is a map.
 */
@EFragment(resName = "detail_base_station_component")
@OptionsMenu(resName = "detail_component_menu")
public class DetailBaseStationComponentFragment extends AbstractModuleFragment {

    /**
     * Must be set: afterViews dereferences it at once.
     */
    @FragmentArg
    BaseStationComponent component;

    /**
     * May be null; then the map item stays hidden.
     */
    @FragmentArg("tiledMapArgs")
    MapData mapData;

    @ViewById
    ListView list;
    @ViewById
    TextView update;
    @ViewById
    TextView infoDetailRight;
    @ViewById
    ImageView picto_left;
    @ViewById
    RelativeLayout message;
    @ViewById
    ImageView dameuse;
    @ViewById
    TextView info;
    @ViewById
    ImageView picto_right;
    @ViewById
    TextView name;

    @Bean
    DateHelper dateHelper;
    @Bean
    DetailAdapter adapter;
    @Bean
    LiftsManager liftsManager;

    /**
     * The component's path, once parseData has read it.
     */
    private ArrayList<MapPathNodeItem> nodeItems;

    @Override
    protected String getTitle() {
        return StringUtils.hasLength(overidedTitle) ? overidedTitle : getString(R.string.lifts_title);
    }

    @AfterViews
    void afterViews() {
        name.setText(component.getNom());
        picto_left.setImageResource(component.getEtat().getPicto());
        info.setText(component.getEtat().getLabel());
        // Passes the whole component to WayLiftAdapter's static helper, since only a run carries a
        // level.
        WayLiftAdapter.showLevel(picto_right, component);
        // Only runs have grooming: for a lift the groomer icon is hidden and the grooming text set
        // to null, which clears it.
        Way way = component instanceof Way ? (Way) component : null;
        dameuse.setVisibility(way != null && way.isGroomed() ? View.VISIBLE : View.GONE);
        infoDetailRight.setText(way != null ? way.getEntretienTxt() : null);
        // Hidden when the message is null or empty; its text is set either way.
        message.setVisibility(StringUtils.hasLength(component.getMsg()) ? View.VISIBLE : View.GONE);
        ((TextView) message.findViewById(R.id.messageText)).setText(component.getMsg());
        // Without an update date the update view keeps whatever text the layout gave it.
        if (component.getDateMaj() != null) {
            update.setText(getString(R.string.lifts_update, dateHelper.formatDateTime(component.getDateMaj())));
        }
        adapter.setComponent(component);
        list.setAdapter(adapter);
        // A background method: the call returns at once and the parsing runs off the UI thread.
        parseData();
    }

    /**
     * Reads the path ("x,y x,y ...") into the map's nodes, then shows the map item if it has some.
     */
    @Background
    public void parseData() {
        ArrayList<MapPathNodeItem> items = new ArrayList<MapPathNodeItem>();
        // The activity is checked because the fragment may be detached by the time this runs; with
        // no path or no activity the list stays empty, which keeps the map item hidden.
        if (StringUtils.hasLength(component.getTrace()) && getActivity() != null) {
            int color = ContextCompat.getColor(getActivity(), R.color.lifts_path);
            // "0.1,0.2 0.3,0.4" gives two nodes, (0.1, 0.2) and (0.3, 0.4), both in the path
            // colour; trim keeps leading blanks from making an empty first point. A point without
            // a comma or with a non-number throws.
            for (String point : component.getTrace().trim().split("\\s+")) {
                String[] xy = point.split(",");
                items.add(new MapPathNodeItem(new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])}, color));
            }
        }
        // Assigned only after the loop, so the menu never reads a half-filled list.
        nodeItems = items;
        invalidateMenu();
    }

    @UiThread
    public void invalidateMenu() {
        // The fragment may have been detached between the background work and this UI call.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Segments join consecutive nodes, so fewer than two nodes draw nothing; nodeItems is null
        // until parseData finishes, so the item starts hidden.
        menu.findItem(R.id.menuSwitchListMap).setVisible(mapData != null && nodeItems != null && nodeItems.size() > 1);
    }

    @OptionsItem
    void menuSwitchListMap() {
        // sourceId comes from the base fragment and is passed on unchanged.
        startFragment(LiftMapFragment_.builder().mapData(mapData).nodeItems(nodeItems)
                .actionBarTitle(component.getNom()).sourceId(sourceId));
    }
}
