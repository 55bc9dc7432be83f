package fr.zenberel.modules.dynamic.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.common.location.LocationManager_;

public final class SubCategoryAdapter_ extends SubCategoryAdapter {
    private Context context_;

    /**
     * super(context) runs before init_, so locationManager is still unset for the whole superclass
     * constructor.
     */
    private SubCategoryAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static SubCategoryAdapter_ getInstance_(Context context) {
        return new SubCategoryAdapter_(context);
    }

    private void init_() {
        locationManager = LocationManager_.getInstance_(context_);
    }

    /**
     * Runs init_ again so locationManager is resolved from the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
