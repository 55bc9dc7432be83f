/*
 * Built through the generated ChallengeFragmentHeader_ and inflated from its layout resource;
 * afterViews then sets the orientation and wires the map link. bind fills in the challenge's own
 * fields, and setBadges fills in the badge count and progress once they are known. A tap on the
 * map link looks up the slopes map module among the application's configured modules and starts
 * its fragment.
 */
package fr.zenberel.skiplus.modules.challenge.ui.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import fr.zenberel.app.AbstractApplication;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * A challenge's header: its title, picture, description and gift, its badges won and the share of
 * them (the progress), and a link to the resort's slopes map.
 */
@EViewGroup(resName = "fragment_challenge_header")
public class ChallengeFragmentHeader extends LinearLayout {

    /** The module of the configuration that the map link opens. */
    private static final String MAP_MODULE = "tilemap";

    @ViewById
    TextView titleTextView, descriptionTextView, seeGiftTextView, badges;
    @ViewById
    ImageView challengeImage, backgroundImage;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    MaterialRippleLayout seeOnMap;

    /**
     * Three constructors, so the view can be created in code or inflated with attributes and a
     * style.
     */
    public ChallengeFragmentHeader(Context context) {
        super(context);
    }

    public ChallengeFragmentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeFragmentHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs once the layout's views are bound, so the listener can reach seeOnMap.
     */
    @AfterViews
    void afterViews() {
        setOrientation(VERTICAL);
        seeOnMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openMap();
            }
        });
    }

    public void bind(Challenge challenge) {
        titleTextView.setText(challenge.getName());
        challengeImage.setImageResource(challenge.isUnlocked() ? R.drawable.skiplus_challenge : R.drawable.skiplus_challenge_locked);
        descriptionTextView.setText(challenge.getDescription());
        // The gift text is set even when there is no gift, but the view is then gone.
        seeGiftTextView.setVisibility(challenge.getGift() == null ? GONE : VISIBLE);
        seeGiftTextView.setText(getContext().getString(R.string.challenge_gift, challenge.getGift()));
    }

    /**
     * The bar's maximum is the total, so 2 won of 5 fills two fifths.
     */
    public void setBadges(int won, int total) {
        badges.setText(getContext().getString(R.string.challenge_badges, won, total));
        progressBar.setMax(total);
        progressBar.setProgress(won);
    }

    /**
     * Opens the slopes map module of the configuration, as the home does.
     */
    private void openMap() {
        // Modules are scanned in configuration order, and the first with the map key is opened
        // with its source, id and localized title as arguments before the loop stops; without such
        // a module the tap does nothing.
        AbstractApplication application = (AbstractApplication) getContext().getApplicationContext();
        for (ConfigArgs module : application.getModules()) {
            if (MAP_MODULE.equals(module.getString("key"))) {
                String title = LanguageHelper_.getInstance_(getContext()).getValue(module.getLocalizedString("title"));
                DataRedirector_.getInstance_(getContext()).startFragment(application.retrieveModuleFactories().get(MAP_MODULE)
                        .getFragmentBuilder(getContext(), module.getMap("source"), title)
                        .arg("sourceIdArg", module.getLong("id"))
                        .arg("moduleFragmentArg", (Parcelable) module.getLocalizedString("title")));
                return;
            }
        }
    }
}
