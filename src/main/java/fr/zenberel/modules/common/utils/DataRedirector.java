package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.ui.WebViewFragment_;

import java.util.Map;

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

    /**
     * A web page (a URL, or any other item whose args carry a "url") opens in the web screen.
     */
    public void redirect(DataModel dataModel) {
        Map<String, Object> args = dataModel.getArgs();
        if (TYPE_URL.equals(dataModel.getType()) || args != null && args.get("url") != null) {
            startFragment(WebViewFragment_.builder().url((String) args.get("url")));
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
