/*
 * Shows one challenge passed as a fragment argument: afterViews builds and binds the header, adds
 * it to the grid and starts loadData. loadData reads the challenge's badges and every
 * badge-challenge link on a background thread. Then refresh, on the main thread, works out which
 * badges are won, gives the count to the header and sets the grid's adapter.
 */
package fr.zenberel.skiplus.modules.challenge.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.ui.HeaderGridView;
import fr.zenberel.skiplus.modules.activity.ui.view.BadgeDetailLayout;
import fr.zenberel.skiplus.modules.challenge.ui.view.ChallengeFragmentHeader;
import fr.zenberel.skiplus.modules.challenge.ui.view.ChallengeFragmentHeader_;
import fr.zenberel.skiplus.modules.tracking.core.model.Badge;
import fr.zenberel.skiplus.modules.tracking.core.model.BadgeChallenge;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * A challenge: its header over the grid of its badges and its sub-challenges', each won or not.
 */
@EFragment(resName = "new_fragment_challenge_layout")
public class NewChallengeFragment extends AbstractModuleFragment {

    /**
     * Required, since afterViews and getTitle dereference it.
     */
    @FragmentArg
    Challenge challenge;
    @ViewById
    HeaderGridView gridView;
    private ChallengeFragmentHeader header;

    @AfterViews
    void afterViews() {
        // The header is bound before loading starts, so its title and picture show while the
        // badges load.
        header = ChallengeFragmentHeader_.build(getActivity());
        header.bind(challenge);
        gridView.addHeaderView(header);
        loadData();
    }

    @Background
    void loadData() {
        TrackingDBHelper db = TrackingDBHelper.getInstance(getActivity());
        refresh(db.getBadgeListForChallenge(challenge.getId()), db.getBadgeChallengeList());
    }

    @UiThread
    void refresh(List<Badge> badgeList, ArrayList<BadgeChallenge> badgeChallengeList) {
        if (!isAdded()) { // left meanwhile
            return;
        }
        // A badge counts as won when any link names its id, and duplicate links collapse in the
        // set: links for badge ids 4, 4 and 7 against badges 4, 5 and 7 give two won out of three.
        final Set<Long> won = new HashSet<Long>();
        for (BadgeChallenge badgeChallenge : badgeChallengeList) {
            won.add(badgeChallenge.getIdBadge());
        }
        int wonCount = 0;
        for (Badge badge : badgeList) {
            wonCount += won.contains(badge.getId()) ? 1 : 0;
        }
        header.setBadges(wonCount, badgeList.size());
        // The resource id 0 is never inflated, because getView builds its own views.
        gridView.setAdapter(new ArrayAdapter<Badge>(getActivity(), 0, badgeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views come from this adapter, so the cast holds; each view is rebound
                // with its badge and its won state.
                BadgeDetailLayout view = convertView != null ? (BadgeDetailLayout) convertView : new BadgeDetailLayout(getContext(), null);
                view.bind(getItem(position), won.contains(getItem(position).getId()));
                return view;
            }
        });
    }

    @Override
    protected String getTitle() {
        return challenge.getName();
    }
}
