/*
 * Generated subclass that AndroidAnnotations builds in place of the bean: the private constructor
 * stores the context and runs init_, which has nothing to inject, and getInstance_ and rebind are
 * the only ways to set the context.
 */
package fr.zenberel.modules.socialplus.core.rest.converter;

import android.content.Context;

public final class InstagramCommentsConverter_ extends InstagramCommentsConverter {

    /**
     * Replaced on every rebind.
     */
    private Context context_;

    private InstagramCommentsConverter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a new instance on every call. Nothing is cached or shared.
     */
    public static InstagramCommentsConverter_ getInstance_(Context context) {
        return new InstagramCommentsConverter_(context);
    }

    /**
     * Empty because the class injects nothing.
     */
    private void init_() {
    }

    /**
     * Swaps the context and runs init_ again, which has no effect beyond the assignment.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
