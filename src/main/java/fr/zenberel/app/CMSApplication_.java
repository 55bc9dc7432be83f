/*
 * Keeps the running CMSApplication in a static field and, when Android creates the app, assigns
 * five helper singletons to the inherited fields, loads configuration, then calls the parent
 * onCreate.
 */
package fr.zenberel.app;

import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DateHelper_;

public final class CMSApplication_
    extends CMSApplication
{

    /**
     * Null until onCreate runs or setForTesting replaces it.
     */
    private static CMSApplication INSTANCE_;

    public static CMSApplication getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(CMSApplication instance) {
        INSTANCE_ = instance;
    }

    @Override
    public void onCreate() {
        // Set first so getInstance already returns this app while the helpers and loadConf run.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        dateHelper = DateHelper_.getInstance_(this);
        locationManager = LocationManager_.getInstance_(this);
        settingsManager = SettingsManager_.getInstance_(this);
        languageHelper = LanguageHelper_.getInstance_(this);
        analyticsHelper = AnalyticsHelper_.getInstance_(this);
        loadConf();
    }

}
