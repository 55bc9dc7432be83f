/*
 * Adds to NewTrackingActivity the work its annotations call for. onCreate makes this instance's
 * notifier current only while the base onCreate runs, registers itself on it, then sets the
 * layout. setContentView then calls onViewChanged, which looks the views up by id and runs
 * afterViews. refreshLater posts the base method to the main looper, and IntentBuilder_ starts
 * this class.
 */
package fr.zenberel.skiplus.modules.tracking.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.zenberel.skiplus.modules.activity.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the content view, binds the views and routes the delayed refresh to the UI
 * thread.
 */
public final class NewTrackingActivity_ extends NewTrackingActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this Activity as its listener once onCreate registers it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Uses the main looper, so the delayed refresh runs on the UI thread whichever thread asks for
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here binds the views and runs afterViews inside onCreate, before
        // onResume's refresh uses the fields.
        setContentView(R.layout.activity_new_tracking);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds the views of the new content, then runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        // HasViews' form of the Activity's generic findViewById.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is set before afterViews, which uses mTrackingButton.
        mDistanceTextView = ((TextView) hasViews.findViewById(R.id.mDistanceTextView));
        mTimeTextView = ((TextView) hasViews.findViewById(R.id.mTimeTextView));
        mMaxSpeedTextView = ((TextView) hasViews.findViewById(R.id.mMaxSpeedTextView));
        mAverageSpeedTextView = ((TextView) hasViews.findViewById(R.id.mAverageSpeedTextView));
        mDescentTextView = ((TextView) hasViews.findViewById(R.id.mDescentTextView));
        mMaxAltitudeTextView = ((TextView) hasViews.findViewById(R.id.mMaxAltitudeTextView));
        mTrackingButton = ((Button) hasViews.findViewById(R.id.mTrackingButton));
        afterViews();
    }

    @Override
    void refreshLater() {
        // Always posted with the delay, even from the main thread.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The base method runs here, because calling refreshLater itself would only post
                // again instead of refreshing.
                NewTrackingActivity_.super.refreshLater();
            }
        }, 1000L);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // The intent targets this subclass, since only it sets the layout and binds the views.
            super(context, NewTrackingActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity the result comes back to it; any other context just starts it.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
