/*
 * Shows one SettingText page: its title as the screen title and its text in sp_settings_text. The
 * setting argument must be set through the builder, since getTitle and afterViews both read it
 * without a null check.
 */
package fr.zenberel.skiplus.modules.settings.fragment;

import android.widget.TextView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.skiplus.modules.settings.model.SettingText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * A settings page of text.
 */
@EFragment(resName = "sp_settings_text_fragment")
public class SettingsTextFragment extends AbstractModuleFragment {

    @ViewById
    TextView sp_settings_text;

    @FragmentArg
    SettingText setting;

    @Override
    protected String getTitle() {
        return setting.getTitle();
    }

    @AfterViews
    void afterViews() {
        sp_settings_text.setText(setting.getText());
    }
}
