/*
 * Extends ChallengeFragmentHeader, a custom view, to inflate its header layout into itself once,
 * bind eight child views into inherited fields, and then call afterViews. Each constructor
 * registers the view with its own notifier. The first onFinishInflate inflates the layout and
 * fires that notifier, which runs onViewChanged. The static build factories call onFinishInflate
 * themselves for views made in code, and alreadyInflated_ keeps a second call from inflating the
 * layout twice.
 */
package fr.zenberel.skiplus.modules.challenge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import fr.zenberel.skiplus.modules.challenge.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChallengeFragmentHeader_
    extends ChallengeFragmentHeader
    implements OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate, so framework inflation and a build call together still
     * inflate only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChallengeFragmentHeader_(Context context) {
        super(context);
        init_();
    }

    public ChallengeFragmentHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChallengeFragmentHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made with new does not get onFinishInflate from the framework, so build calls it to
     * inflate and bind the children.
     */
    public static ChallengeFragmentHeader build(Context context) {
        ChallengeFragmentHeader_ instance = new ChallengeFragmentHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root adds the layout's children to this view.
            inflate(getContext(), R.layout.fragment_challenge_header, this);
            // The SDK's View.findViewById is generic, so a view can't implement HasViews itself.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        // The superclass method runs on every call, not only the first.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below goes to it, then puts the
        // previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChallengeFragmentHeader build(Context context, AttributeSet attrs) {
        ChallengeFragmentHeader_ instance = new ChallengeFragmentHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChallengeFragmentHeader build(Context context, AttributeSet attrs, int defStyle) {
        ChallengeFragmentHeader_ instance = new ChallengeFragmentHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id.
        titleTextView = ((TextView) hasViews.findViewById(R.id.titleTextView));
        challengeImage = ((ImageView) hasViews.findViewById(R.id.challengeImage));
        descriptionTextView = ((TextView) hasViews.findViewById(R.id.descriptionTextView));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        seeOnMap = ((MaterialRippleLayout) hasViews.findViewById(R.id.seeOnMap));
        seeGiftTextView = ((TextView) hasViews.findViewById(R.id.seeGiftTextView));
        backgroundImage = ((ImageView) hasViews.findViewById(R.id.backgroundImage));
        badges = ((TextView) hasViews.findViewById(R.id.badges));
        // Runs only after all eight fields are assigned.
        afterViews();
    }

}
