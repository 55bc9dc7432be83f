/*
 * Adapts a challenge list to items of the challenge layout, with one picture and one name per
 * challenge.
 */
package fr.zenberel.skiplus.modules.challenge.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;

import java.util.List;

/**
 * Challenges side by side: each one's picture, unlocked or not, and its name.
 */
public class ChallengeAdapter extends ThemedBaseQuickAdapter<Challenge> {

    public ChallengeAdapter(Context context, List<Challenge> challenges) {
        super(context, R.layout.skiplus_challenge_item);
        // The challenges are added once, at construction.
        addAll(challenges);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, Challenge challenge) {
        // Called for each shown item; the unlocked flag alone picks the picture, just as the
        // challenge header does.
        helper.setImageResource(R.id.challengePicture, challenge.isUnlocked() ? R.drawable.skiplus_challenge : R.drawable.skiplus_challenge_locked);
        helper.setText(R.id.challengeName, challenge.getName());
    }
}
