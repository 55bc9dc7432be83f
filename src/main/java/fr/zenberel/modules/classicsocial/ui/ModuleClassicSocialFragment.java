package fr.zenberel.modules.classicsocial.ui;

import fr.zenberel.modules.common.ui.WebViewFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

/**
 * The social page at url in a WebView, with a refresh item that loads it again.
 */
@EFragment
@OptionsMenu(resName = "menu_classic_social")
public class ModuleClassicSocialFragment extends WebViewFragment {

    @AfterViews
    void afterViews() {
        init();
    }

    @OptionsItem
    void refresh() {
        load(url);
    }
}
