package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.ui.WebViewFragment_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Opens screens in the start Activity's fragmentContainer, on its back stack; a DataModel opens the
 * screen of its type.
 */
@EBean
public class DataRedirector {

    public static final String TYPE_URL = "URL";

    @RootContext
    Context context;

    public void redirect(DataModel dataModel) {
        if (TYPE_URL.equals(dataModel.getType())) {
            startFragment(WebViewFragment_.builder().url((String) dataModel.getArgs().get("url")));
        } else {
            Logger.warn("No screen for the type %s", dataModel.getType());
        }
    }

    public void startFragment(FragmentBuilder<?, ?> builder) {
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, (Fragment) builder.build())
                .addToBackStack(null)
                .commit();
    }
}
