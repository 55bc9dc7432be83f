package fr.zenberel.modules.skipassjbconcept;

import android.content.Context;

public final class PassOrderManager_ extends PassOrderManager {
    private static PassOrderManager_ instance_;
    private Context context_;

    private PassOrderManager_(Context context) {
        context_ = context;
    }

    /**
     * One instance per application, so that the order stays from one screen to the next.
     */
    public static PassOrderManager_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new PassOrderManager_(context.getApplicationContext());
        }
        return instance_;
    }
}
