/*
 * Colours a TextView with one of two theme colours, content text or category text, looked up
 * through the root Context. The context field must be set before either method runs, as
 * ThemeHelper_ does in its constructor.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import fr.zenberel.modules.common.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The app's text styles, from its colours.
 */
@EBean
public class ThemeHelper {

    @RootContext
    Context context;

    public void applyContentStyle(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.theme_content_text));
    }

    public void applyCategoryStyle(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.theme_category_text));
    }
}
