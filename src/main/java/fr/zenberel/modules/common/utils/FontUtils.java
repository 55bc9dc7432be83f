package fr.zenberel.modules.common.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's fonts, from the assets.
 */
public class FontUtils {

    public enum FontType {
        FONT_1("fonts/font_1.ttf");

        private final String path;

        FontType(String path) {
            this.path = path;
        }
    }

    /**
     * Shows these views' texts in the given font.
     */
    public static void applyFont(FontType fontType, TextView[] views) {
        for (TextView view : views) {
            view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), fontType.path));
        }
    }
}
