/*
 * Base of the module screens. On each resume it applies getTitle to the Activity. It forwards
 * navigation to DataRedirector, toggles the Activity's loadingProgress view and reaches the
 * application's factories. MainActivity reads addNotificationMenuItem and onBackPressed from the
 * current fragment, so a subclass overrides them to show the notifications item or to consume a
 * back press.
 */
package fr.zenberel.modules.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import fr.zenberel.app.AbstractApplication;
import fr.zenberel.modules.common.language.LanguageHelper;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager;
import fr.zenberel.modules.common.utils.AnalyticsHelper;
import fr.zenberel.modules.common.utils.DataRedirector;
import fr.zenberel.modules.common.utils.ThemeHelper;

import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Base of every module screen. The X_ subclass fills the arguments and helpers.
 */
public abstract class AbstractModuleFragment extends Fragment {

    protected LocalizedString moduleMessage;
    protected String overidedTitle;
    protected Boolean fromSuperModule;
    protected Long sourceId;

    protected SettingsManager settingsManager;
    protected AnalyticsHelper analyticsHelper;
    protected DataRedirector dataRedirector;
    protected LanguageHelper languageHelper;
    protected ThemeHelper themeHelper;

    /**
     * The screen's title; null keeps the current one.
     */
    protected abstract String getTitle();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so that coming back from a screen above restores this screen's
        // title.
        setTitle(getTitle());
    }

    public void setTitle(String title) {
        // While the fragment is detached getActivity() is null and the call does nothing.
        if (title != null && getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setLoadingState(boolean isLoading) {
        // Does nothing when the fragment is detached or the Activity's layout has no
        // loadingProgress view.
        View progress = getActivity() == null ? null : getActivity().findViewById(R.id.loadingProgress);
        if (progress != null) {
            progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    public void showToast(String message, int duration) {
        // getActivity() supplies the toast's context, so the fragment must be attached.
        Toast.makeText(getActivity(), message, duration).show();
    }

    public void redirectDataModel(DataModel dataModel) {
        dataRedirector.redirect(dataModel);
    }

    /**
     * Whether the start Activity shows its notifications item over this screen.
     */
    public boolean addNotificationMenuItem() {
        // MainActivity reads this in onPrepareOptionsMenu; the default hides the item.
        return false;
    }

    /**
     * Called on back; true when the screen consumed it.
     */
    public boolean onBackPressed() {
        // The default false lets MainActivity pop the back stack.
        return false;
    }

    protected void startFragment(FragmentBuilder<?, ?> builder) {
        // The same path that MainActivity uses to open screens.
        dataRedirector.startFragment(builder);
    }

    protected Map<String, BaseModuleFactory> retrieveModuleFactories() {
        // Builds a new map on each call; the fragment must be attached and the application must be
        // an AbstractApplication, or the cast fails.
        return ((AbstractApplication) getActivity().getApplication()).retrieveModuleFactories();
    }
}
