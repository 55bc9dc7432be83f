/*
 * Flattens three lists into one list of rows for a RecyclerView. Each non-empty list is preceded
 * by its header string, and a row's type depends only on whether its item is a String.
 * onBindViewHolder fills the title and optional detail for each item type and sets a click that
 * opens the matching detail fragment. With animation on and not paused, it also slides in each
 * position the first time that position binds. onPause and onResume only toggle the pause flag.
 */
package fr.zenberel.skiplus.modules.activity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.ui.fragment.ActivityFragment;
import fr.zenberel.skiplus.modules.activity.ui.fragment.DetailActivityFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.NewChallengeFragment_;
import fr.zenberel.skiplus.modules.stations.ui.fragment.DetailStationFragment_;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.Station;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.joda.time.LocalDate;

/**
 * The Ski+ home's rows: the challenges, the days' statistics and the stations, each list under
 * its header. An animated adapter slides its rows in the first time they show, unless paused. A row
 * opens the challenge's, the day's or the station's detail.
 */
public class ActivityRecyclerAdapter extends RecyclerView.Adapter<ActivityRecyclerAdapter.RowViewHolder> {

    /**
     * Separate view types keep header holders and row holders apart, so a header never reuses a
     * row's view or listener.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private final Context mContext;
    /**
     * Holds header Strings followed by Challenge, Statistic or Station items, in the order
     * challenges, statistics, stations. Example: no challenges, two statistics and one station
     * give five rows: statistics header, s1, s2, stations header, st1.
     */
    private final List<Object> mItems = new ArrayList<Object>();
    private final boolean mAnimate;
    private boolean mPaused;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate, and scrolling back
     * to lower positions does not animate them again.
     */
    private int mLastAnimatedPosition = -1;

    public ActivityRecyclerAdapter(Context context, ActivityFragment fragment, List<Challenge> challenges, List<Statistic> statistics, List<Station> stations, boolean animate) {
        mContext = context;
        mAnimate = animate;
        addSection(R.string.activity_challenges, challenges);
        addSection(R.string.activity_statistics, statistics);
        addSection(R.string.activity_stations, stations);
    }

    private void addSection(int title, List<?> items) {
        // An empty list adds nothing, not even its header; lists must not be null, since isEmpty
        // is called on them.
        if (!items.isEmpty()) {
            mItems.add(mContext.getString(title));
            mItems.addAll(items);
        }
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any String counts as a header, so section items must not themselves be Strings.
        return mItems.get(position) instanceof String ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.activity_recycler_header : R.layout.activity_recycler_row;
        return new RowViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        final Object item = mItems.get(position);
        String detail = null;
        if (item instanceof String) {
            holder.title.setText((String) item);
        } else if (item instanceof Challenge) {
            Challenge challenge = (Challenge) item;
            holder.title.setText(challenge.getName());
            // An unlocked challenge shows the unlocked text instead of its description.
            detail = challenge.isUnlocked() ? mContext.getString(R.string.challenge_unlocked) : challenge.getDescription();
        } else if (item instanceof Statistic) {
            Statistic statistic = (Statistic) item;
            // LocalDate numbers months 1 to 12. Example: year 2015, month 3, day 7 shows
            // "07/03/2015".
            holder.title.setText(new LocalDate(statistic.getYear(), statistic.getMonth(), statistic.getDay()).toString("dd/MM/yyyy"));
            detail = mContext.getString(R.string.statistic_summary, statistic.getDistance() / 1000, statistic.getDescent(), statistic.getMaxSpeed());
        } else {
            // Any item that is not a header, Challenge or Statistic is cast to Station.
            holder.title.setText(((Station) item).getName());
        }
        // Headers get no click listener; row holders get a new one on each bind, so a recycled row
        // opens its current item.
        if (!(item instanceof String)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    open(item);
                }
            });
        }
        // detail is null when the inflated layout has no rowDetail view. Headers and stations
        // leave detail null, which hides the view.
        if (holder.detail != null) {
            holder.detail.setText(detail);
            holder.detail.setVisibility(detail == null ? View.GONE : View.VISIBLE);
        }
        // Example: with mLastAnimatedPosition at 3, binding position 4 animates and moves the mark
        // to 4, while rebinding position 2 does not animate.
        if (mAnimate && !mPaused && position > mLastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            // The offset grows by 50 ms per position, so position 4 waits 200 ms and rows cascade
            // in order.
            animation.setStartOffset(position * 50L);
            holder.itemView.startAnimation(animation);
            mLastAnimatedPosition = position;
        }
    }

    private void open(Object item) {
        // Only reached from row clicks, never for headers; an item that is neither a Challenge nor
        // a Statistic is taken as a Station.
        FragmentBuilder<?, ?> builder = item instanceof Challenge ? NewChallengeFragment_.builder().challenge((Challenge) item)
                : item instanceof Statistic ? DetailActivityFragment_.builder().sourceId(((Statistic) item).getId())
                : DetailStationFragment_.builder().station((Station) item);
        DataRedirector_.getInstance_(mContext).startFragment(builder);
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {

        /**
         * title must exist in both layouts, since every bind sets its text.
         */
        final TextView title;
        final TextView detail;

        RowViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.rowTitle);
            detail = (TextView) view.findViewById(R.id.rowDetail);
        }
    }
}
