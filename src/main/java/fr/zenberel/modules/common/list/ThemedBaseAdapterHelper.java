/*
 * Adds nothing to BaseAdapterHelper and only gives ThemedBaseQuickAdapter a row helper type of its
 * own.
 */
package fr.zenberel.modules.common.list;

import android.content.Context;
import android.view.ViewGroup;

import com.joanzapata.android.BaseAdapterHelper;

/**
 * The row helper of ThemedBaseQuickAdapter.
 */
public class ThemedBaseAdapterHelper extends BaseAdapterHelper {

    /**
     * Protected, so only this package and subclasses can build one, as ThemedBaseQuickAdapter
     * does.
     */
    protected ThemedBaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }
}
