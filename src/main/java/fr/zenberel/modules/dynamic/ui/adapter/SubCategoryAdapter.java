/*
 * Binds SubCategory items to rows of dynamic_item_view. The sort type given with each new list
 * decides which detail is shown. It can be a medium-format start or end date, or a km distance
 * from the current location. With nothing to show, the detail view is hidden.
 */
package fr.zenberel.modules.dynamic.ui.adapter;

import android.content.Context;
import android.location.Location;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.dynamic.R;
import fr.zenberel.modules.dynamic.core.DynamicManager.SortType;
import fr.zenberel.modules.dynamic.core.model.SubCategory;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * A level's items: each row shows the name, and under it the value that the items are sorted by
 * (start date, end date or distance), if any.
 */
@EBean
public class SubCategoryAdapter extends ThemedBaseQuickAdapter<SubCategory> {

    @Bean
    LocationManager locationManager;

    /**
     * NORMAL until replaceAll gives another, so by default rows show no detail.
     */
    private SortType sortType = SortType.NORMAL;

    public SubCategoryAdapter(Context context) {
        super(context, R.layout.dynamic_item_view);
    }

    public void replaceAll(List<SubCategory> subCategories, SortType sortType) {
        // Set before the list is replaced, so any row built for the new list reads the new sort
        // type.
        this.sortType = sortType;
        replaceAll(subCategories);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, SubCategory subCategory) {
        String detail = getDetail(subCategory);
        helper.setText(R.id.dynamicItemName, subCategory.getName());
        helper.setText(R.id.dynamicItemDetail, detail);
        // A null detail hides the view, so a row without a date, a location or coordinates shows
        // only the name.
        helper.setVisible(R.id.dynamicItemDetail, detail != null);
    }

    private String getDetail(SubCategory subCategory) {
        switch (sortType) {
            case START_DATE:
                return format(subCategory.getStartDate());
            case END_DATE:
                return format(subCategory.getEndDate());
            case DISTANCE:
                Location location = locationManager.getLocation();
                // Both the current location and the item's coordinates are needed; the distance is
                // divided by 1000 for the km string.
                return location != null && subCategory.hasGpsCoordinates()
                        ? context.getString(R.string.dynamic_distance_km, subCategory.distanceTo(location) / 1000) : null;
            default:
                return null;
        }
    }

    private static String format(DateTime date) {
        // A null date gives null, and so a hidden detail.
        return date == null ? null : date.toString(DateTimeFormat.mediumDate());
    }
}
