/*
 * Builds a row helper only when a new view must be inflated, and then calls onViewInflated once
 * for it. A recycled view brings back its helper from the view's tag, so styling applied on
 * inflation is not applied again.
 */
package fr.zenberel.modules.common.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.joanzapata.android.BaseQuickAdapter;

/**
 * A quick adapter whose subclasses style each row once, when it is inflated.
 */
public abstract class ThemedBaseQuickAdapter<T> extends BaseQuickAdapter<T, ThemedBaseAdapterHelper> {

    public ThemedBaseQuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected ThemedBaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // The tag must hold a ThemedBaseAdapterHelper, or the cast fails.
            return (ThemedBaseAdapterHelper) convertView.getTag();
        }
        ThemedBaseAdapterHelper helper = new ThemedBaseAdapterHelper(context, parent, layoutResId, position);
        onViewInflated(helper, context, parent, position);
        return helper;
    }

    /**
     * Does nothing by default. Subclasses put styling here that each row needs once, not on every
     * bind.
     */
    protected void onViewInflated(ThemedBaseAdapterHelper helper, Context context, ViewGroup parent, int position) {
    }
}
