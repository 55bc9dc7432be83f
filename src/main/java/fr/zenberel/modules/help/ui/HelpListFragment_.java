/*
 * Extends HelpListFragment to read its arguments and helpers in onCreate, bind the list views once
 * the layout exists and run sendPosition off the UI thread. onCreate registers the fragment with
 * its own notifier and fills its fields. onViewCreated fires onViewChanged, which finds the views,
 * wires row clicks and calls afterViews. FragmentBuilder_ stores the phones list and the
 * description under the keys that injectFragmentArguments_ reads. build returns this subclass so
 * that the injection happens.
 */
package fr.zenberel.modules.help.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.help.core.HelpManager_;
import fr.zenberel.modules.help.core.model.Phone;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects HelpListFragment's arguments and beans, binds its views and runs sendPosition in the
 * background.
 */
public final class HelpListFragment_ extends HelpListFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys; PHONES_ARG and DESCRIPTION_ARG are written by FragmentBuilder_, and all six are
     * read by injectFragmentArguments_.
     */
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String PHONES_ARG = "phones";
    public static final String DESCRIPTION_ARG = "description";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets init_ register the fragment with it; restoring the old
        // one afterwards leaves any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate so that the superclass sees them set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null outside the span from onCreateView to onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so lookups made while the view is torn down find nothing.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        settingsManager = SettingsManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        // helpManager and locationManager are added to the shared helpers here; afterViews and the
        // click handler both use locationManager.
        helpManager = HelpManager_.getInstance_(getActivity());
        locationManager = LocationManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged, and with it afterViews, runs only after the superclass's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews uses listView, so the layout must contain R.id.listView.
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        swipe = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe));
        noData = ((ViewGroup) hasViews.findViewById(R.id.noData));
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parent.getAdapter() is the header-wrapping adapter, so the position counts
                    // the header row.
                    HelpListFragment_.this.listViewItemClicked((Phone) parent.getAdapter().getItem(position));
                }
            });
        }
        configureSwipeRefreshLayout();
        // afterViews runs last, once listView, swipe and noData are set.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(PHONES_ARG)) {
                // When the Bundle has been parcelled, each Phone comes back through its CREATOR
                // with a distance of 0.
                phones = args_.getParcelableArrayList(PHONES_ARG);
            }
            if (args_.containsKey(DESCRIPTION_ARG)) {
                description = ((LocalizedString) args_.getParcelable(DESCRIPTION_ARG));
            }
        }
    }

    @Override
    public void sendPosition(final Location location, final Phone phone, final String userPhone) {
        // location, phone and userPhone are captured in the task, so the call returns at once on
        // the UI thread while the superclass's send runs on the background executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    HelpListFragment_.super.sendPosition(location, phone, userPhone);
                } catch (Throwable e) {
                    // Anything thrown, including errors the superclass does not catch, goes to the
                    // default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HelpListFragment> {

        @Override
        public HelpListFragment build() {
            // The subclass is built so that onCreate injects phones and description from the
            // arguments.
            HelpListFragment_ fragment_ = new HelpListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ phones(ArrayList<Phone> phones) {
            // Stored as a parcelable list, matching getParcelableArrayList on the reading side.
            args.putParcelableArrayList(PHONES_ARG, phones);
            return this;
        }

        public FragmentBuilder_ description(LocalizedString description) {
            args.putParcelable(DESCRIPTION_ARG, description);
            return this;
        }
    }
}
