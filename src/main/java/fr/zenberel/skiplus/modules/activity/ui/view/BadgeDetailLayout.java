/*
 * Builds a vertical badge cell in code, with the picture above the name above the state, and fills
 * it through bind.
 */
package fr.zenberel.skiplus.modules.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.tracking.core.model.Badge;

/**
 * A badge: its picture, its name and whether it is won.
 */
public class BadgeDetailLayout extends LinearLayout {

    private final ImageView picture;
    private final TextView name;
    private final TextView state;

    /**
     * The two-argument constructor serves both inflation from layouts and creation in code with
     * null attributes, as the challenge grid does; the children are added here rather than
     * inflated.
     */
    public BadgeDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(8, 8, 8, 8);
        picture = new ImageView(context);
        name = new TextView(context);
        state = new TextView(context);
        name.setGravity(Gravity.CENTER);
        state.setGravity(Gravity.CENTER);
        addView(picture);
        addView(name);
        addView(state);
    }

    /**
     * The caller decides the won state, which picks both the picture and the state label, while
     * the name always comes from the badge.
     */
    public void bind(Badge badge, boolean won) {
        picture.setImageResource(won ? R.drawable.skiplus_badge : R.drawable.skiplus_badge_locked);
        name.setText(badge.getName());
        state.setText(won ? R.string.badge_won : R.string.badge_to_win);
    }
}
