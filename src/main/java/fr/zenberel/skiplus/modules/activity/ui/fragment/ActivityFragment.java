/*
 * Shows the user's tracking activity (challenges, statistics and stations) in a RecyclerView, with
 * a button to start or resume a session and pull-to-refresh to update the local tracking database.
 * loadData reads the lists on a background thread and sorts statistics newest day first. It then
 * hands them to refreshDisplay on the UI thread, which swaps in a new ActivityRecyclerAdapter.
 * Broadcast receivers whose actions are built from the package name trigger reloads or button
 * refreshes; two live from onCreate to onDestroy and two from onResume to onPause.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.balysv.materialripple.MaterialRippleLayout;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.callback.Callback;
import fr.zenberel.modules.common.utils.FontUtils;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.ui.adapter.ActivityRecyclerAdapter;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment_;
import fr.zenberel.skiplus.modules.settings.fragment.SettingsListFragment_;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.tracking.core.model.Station;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingService;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(resName = "fragment_activity")
@OptionsMenu(resName = "skiplus_activity")
public class ActivityFragment extends AbstractModuleFragment {

    private static String TAG = "ActivityFragment";
    /**
     * Passed to startForResult when the new-tracking screen opens, so the returning result can be
     * matched.
     */
    public static int REQUEST_CODE = 1932;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById
    Button mStartSessionButton;
    @ViewById
    MaterialRippleLayout mStartSessionButtonRelativeLayout;
    private TrackingDBService mTrackingDBService;
    /**
     * True until the first refreshDisplay. While true, afterViews installs an empty placeholder
     * adapter and the first populated adapter animates. After that it stays false for this
     * fragment instance.
     */
    private Boolean mShouldAnimate = true;
    private ActivityRecyclerAdapter mActivityRecyclerAdapter;
    /**
     * Registered in onResume, then unregistered and nulled in onPause, so these two only hear
     * broadcasts while the fragment is resumed.
     */
    private BadgeUnlockedReceiver mBadgeReceiver;
    private TrackingRefreshBroadcastReceiver mTrackingReceiver;



    /**
     * Registered in onCreate and unregistered in onDestroy, so these two keep listening while the
     * fragment is paused. The null checks prevent a second registration.
     */
    private TrackingChangedReceiver mTrackingChangedReceiver;
    private MetadataDownloadedReceiver mMetadataDownloadedReceiver;

    public class BadgeUnlockedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    String action = intent.getAction();
                    // Each action is the package name with a suffix appended and no separator,
                    // matching the filters built in onCreate and onResume. A match reloads every
                    // list, which rebuilds the adapter.
                    if (action.equals(getActivity().getPackageName() + "BADGE_UNLOCKED_INTENT")) {
                        loadData();
                    }
                }
            }
        }
    }

    public class MetadataDownloadedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    String action = intent.getAction();
                    // Performs the same reload as a badge unlock. Because this receiver stays
                    // registered while the fragment is paused, loadData can also run then.
                    if (action.equals(getActivity().getPackageName() + "UPDATE_METADATA_INTENT")) {
                        loadData();
                    }
                }
            }
        }
    }

    public class TrackingChangedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null) {
                if (intent.getAction() != null) {
                    String action = intent.getAction();
                    if (action.equals(getActivity().getPackageName() + "CHANGE_TRACKING_INTENT")) {
                        // Only the session button follows tracking state changes; the lists are
                        // not reloaded.
                        refreshButton();
                    }
                }
            }
        }
    }

    public class TrackingRefreshBroadcastReceiver extends BroadcastReceiver {

        private static final String TAG = "TrackingRefreshBroadcastReceiver";
        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reuses onResume to redo the button and data refresh. The receiver fields are already
            // set at that point, so nothing is registered twice.
            if (intent.getAction().equals( getActivity().getPackageName() + "UPDATE_DISPLAY" )) {
                onResume();
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Must exist before the pull-to-refresh listener can call updateDatabase.
        mTrackingDBService = new TrackingDBService( getActivity() );
        if(mTrackingChangedReceiver == null)
        {
            mTrackingChangedReceiver = new TrackingChangedReceiver();
            getActivity().registerReceiver(mTrackingChangedReceiver, new IntentFilter(getActivity().getPackageName() + "CHANGE_TRACKING_INTENT"));
        }

        if(mMetadataDownloadedReceiver == null)
        {
            mMetadataDownloadedReceiver = new MetadataDownloadedReceiver();
            getActivity().registerReceiver(mMetadataDownloadedReceiver, new IntentFilter(getActivity().getPackageName() + "UPDATE_METADATA_INTENT"));
        }
    }

    @AfterViews
    public void afterViews()
    {
        FontUtils.applyFont( FontUtils.FontType.FONT_1, new Button[] { mStartSessionButton } );

        // The click listener sits on the ripple layout that wraps the button, which is also the
        // view refreshButton shows or hides.
        mStartSessionButtonRelativeLayout.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                onStartSessionButtonClicked();
            }
        } );
        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh()
            {
                // updateDatabase runs on AsyncTask's default serial executor, off the main thread.
                // On success its callback starts loadData, and refreshDisplay then stops the
                // spinner.
                AsyncTask.execute( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try {
                            mTrackingDBService.updateDatabase( new Callback() {

                                @Override
                                public void done() {
                                    loadData();

                                }
                            } );

                        } catch( Exception e ) {

                            // On failure no reload happens, so the spinner is stopped here. This
                            // is posted to the UI thread because the code is running on the
                            // AsyncTask thread.
                            e.printStackTrace();
                            getActivity().runOnUiThread( new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    mSwipeRefreshLayout.setRefreshing( false );
                                }
                            } );

                        }
                    }
                } );
            }

        } );

        mRecyclerView.setLayoutManager( new LinearLayoutManager( getActivity() ) );

        // Before the first data load, an adapter with empty lists and animation off is installed
        // so the RecyclerView has an adapter while loadData runs. Any earlier adapter is paused
        // first.
        if( mShouldAnimate )
        {
            if(mActivityRecyclerAdapter != null)
            {
                mActivityRecyclerAdapter.onPause();
            }
            mActivityRecyclerAdapter = new ActivityRecyclerAdapter(getActivity(), this, new ArrayList<Challenge>(), new ArrayList<Statistic>(), new ArrayList<Station>(), false);
            mRecyclerView.setAdapter(mActivityRecyclerAdapter);
        }

    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume()");
        super.onResume();

        if(mTrackingReceiver == null)
        {
            mTrackingReceiver = new TrackingRefreshBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction( getActivity().getPackageName() + "UPDATE_DISPLAY" );
            filter.addCategory( Intent.CATEGORY_DEFAULT );
            getActivity().registerReceiver( mTrackingReceiver, filter );
        }

        if(mBadgeReceiver == null)
        {
            mBadgeReceiver = new BadgeUnlockedReceiver();
            getActivity().registerReceiver(mBadgeReceiver, new IntentFilter(getActivity().getPackageName() + "BADGE_UNLOCKED_INTENT"));
        }

        // The button is set at once from TrackingService. loadData finishes later on another
        // thread and sets it again in refreshDisplay.
        refreshButton();
        loadData();

        // Resumes the adapter that is current at this moment. The one refreshDisplay installs
        // later is created fresh instead of resumed.
        if(mActivityRecyclerAdapter != null)
        {
            mActivityRecyclerAdapter.onResume();
        }

    }

    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause()");
        // Unregisters only what onResume registered, then nulls the fields so the next onResume
        // creates and registers new receivers.
        if(mTrackingReceiver != null)
        {
            getActivity().unregisterReceiver(mTrackingReceiver);
        }
        if(mBadgeReceiver != null)
        {
            getActivity().unregisterReceiver(mBadgeReceiver);
        }

        mTrackingReceiver = null;
        mBadgeReceiver = null;

        // Expects afterViews or refreshDisplay to have set an adapter already.
        mActivityRecyclerAdapter.onPause();

        super.onPause();
    }

    /**
     * flag is unboxed, so it must not be null.
     */
    public void enableRefresh(Boolean flag)
    {
        mSwipeRefreshLayout.setEnabled(flag);
    }

    @Background
    protected void loadData()
    {
        Log.d(TAG, "loadData()");
        List<Challenge> challenges = TrackingDBHelper.getInstance(getActivity()).getRootChallengeList();

        List<Station> stations = TrackingDBHelper.getInstance(getActivity()).searchStationsWithName("");
        List<Statistic> statistics = null;
        // When isFromSkiPlus() returns 1, statistics for every station are listed. Any other value
        // limits them to the station id held by ConfigHelper.
        if(ConfigHelper.getInstance(getActivity()).isFromSkiPlus() == 1)
        {
            statistics	= TrackingDBHelper.getInstance( getActivity() ).getStatisticList();
        }
        else
        {
            statistics = TrackingDBHelper.getInstance(getActivity()).getStatisticListForIdStation(ConfigHelper.getInstance(getActivity()).getIdStation());
        }

        // newest day first
        Collections.sort( statistics, new Comparator<Statistic>() {


            @Override
            public int compare( Statistic first, Statistic second )
            {
                // Each statistic is turned into midnight of its day in the default time zone, so
                // times within a day are ignored. Example: if the first statistic is one day after
                // the second, diff is positive (86,400,000 ms when there is no clock change) and
                // compare returns -1, so the later day sorts first.
                DateTime firstDate = new DateTime( first.getYear(), first.getMonth(), first.getDay(), 0, 0 );
                DateTime secondtDate = new DateTime( second.getYear(), second.getMonth(), second.getDay(), 0, 0 );

                long diff = firstDate.getMillis() - secondtDate.getMillis();

                // Returning only the sign avoids int overflow, since millisecond gaps pass the int
                // range after about 24.8 days. Equal days return 0 and keep their loaded order,
                // because Collections.sort is stable.
                return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
            }
        } );
        refreshDisplay(challenges, stations, statistics);

    }

    @UiThread
    protected void refreshDisplay(List<Challenge> challenges, List<Station> stations, List<Statistic> statistics)
    {
        Log.d(TAG, "refreshDisplay()");
        if(mActivityRecyclerAdapter != null)
        {
            // The old adapter is paused before it is dropped. mShouldAnimate is read for the new
            // adapter and only then cleared, so only the first load animates.
            mActivityRecyclerAdapter.onPause();
        }
        mActivityRecyclerAdapter = new ActivityRecyclerAdapter(getActivity(), this, challenges, statistics, stations, mShouldAnimate);
        mRecyclerView.setAdapter(mActivityRecyclerAdapter);


        mShouldAnimate = false;

        // Stops the spinner whether the load came from a swipe, a broadcast or onResume.
        mSwipeRefreshLayout.setRefreshing( false );

        refreshButton();
    }

    /**
     * Three outcomes: if tracking is in progress, the button's container is hidden; if a session
     * started today but is not running, it shows resume_session; otherwise, including when there
     * is no TrackingService instance, it shows start_session.
     */
    public void refreshButton()
    {
        if(TrackingService.getInstance() != null)
        {
            if( TrackingService.getInstance().trackerAlreadyStartedToday() || TrackingService.getInstance().isTrackingInProgress() )
            {
                if(TrackingService.getInstance().isTrackingInProgress())
                {
                    mStartSessionButtonRelativeLayout.setVisibility( View.GONE );
                }
                else
                {
                    mStartSessionButton.setText( getString( R.string.resume_session ) );
                    mStartSessionButtonRelativeLayout.setVisibility( View.VISIBLE );
                }
            }
            else
            {
                mStartSessionButton.setText( getString( R.string.start_session ) );
                mStartSessionButtonRelativeLayout.setVisibility( View.VISIBLE );
            }
        }
        else
        {
            mStartSessionButton.setText( getString( R.string.start_session ) );
            mStartSessionButtonRelativeLayout.setVisibility( View.VISIBLE );
        }
    }

    public void onStartSessionButtonClicked()
    {
        // The intent builder gets the activity rather than the fragment, so the activity receives
        // the result for REQUEST_CODE.
        NewTrackingActivity_.intent( getActivity() ).startForResult( ActivityFragment.REQUEST_CODE );
    }

    @OptionsItem
    void menuFriends() {
        startFragment(MyFriendsFragment_.builder());
    }

    @OptionsItem
    void menuSkiPass() {
        startFragment(ForfaitFragment_.builder());
    }

    @OptionsItem
    void menuSettings() {
        startFragment(SettingsListFragment_.builder());
    }

    @Override
    public String getTitle() {
        return getString(R.string.activity_fragment_title);
    }

    /**
     * Undoes the two registrations made in onCreate. getActivity() must still return the host
     * activity at this point.
     */
    @Override
    public void onDestroy()
    {
        if(mTrackingChangedReceiver != null)
        {
            getActivity().unregisterReceiver(mTrackingChangedReceiver);
            mTrackingChangedReceiver = null;
        }

        if(mMetadataDownloadedReceiver != null)
        {
            getActivity().unregisterReceiver(mMetadataDownloadedReceiver);
            mMetadataDownloadedReceiver = null;
        }

        super.onDestroy();
    }
}
