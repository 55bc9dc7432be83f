/*
 * Shows the settings menu: a visibility row whose detail is the current friends visibility, then
 * the terms and privacy rows. afterViews fills the adapter from settings(), which a subclass
 * overrides to show other rows. A tap opens a text page for a SettingText row and the visibility
 * choices for any other row. Pull-to-refresh is off.
 */
package fr.zenberel.skiplus.modules.settings.fragment;

import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.skiplus.modules.settings.R;
import fr.zenberel.skiplus.modules.settings.adapter.SettingsListAdapter;
import fr.zenberel.skiplus.modules.settings.model.Setting;
import fr.zenberel.skiplus.modules.settings.model.SettingText;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * The Ski+ settings: the friends' view of the user's position, and the text pages.
 */
@EFragment
public class SettingsListFragment extends BaseListFragment<Setting> {

    /**
     * Shared with subclasses, which fill it through settings() and read its rows back on a tap.
     */
    @Bean
    SettingsListAdapter adapter;

    @Override
    protected String getTitle() {
        return getString(R.string.settings_title);
    }

    @AfterViews
    void afterViews() {
        // Refresh stays off, and onRefreshStarted has nothing to load.
        setEnabledSwipeRefreshLayout(false);
        listView.setAdapter(adapter);
        // settings() is virtual, so in a subclass this fills the list with the subclass's rows
        // instead.
        adapter.replaceAll(settings());
    }

    protected List<Setting> settings() {
        boolean visible = ConfigHelper.getInstance(getActivity()).isVisibleToFriends();
        // The visibility row is a plain Setting, not a SettingText, so listViewItemClicked sends
        // it to the friends list; its detail names the current state, for example the hidden text
        // once the user hid the position.
        return Arrays.asList(new Setting(getString(R.string.settings_visibility), getString(visible ? R.string.settings_visible : R.string.settings_hidden)),
                new SettingText(getString(R.string.settings_terms), getString(R.string.settings_terms_text)),
                new SettingText(getString(R.string.settings_privacy), getString(R.string.settings_privacy_text)));
    }

    @Override
    protected void listViewItemClicked(Setting setting) {
        // Only SettingText rows carry page text; the row itself goes to the text fragment as its
        // argument.
        if (setting instanceof SettingText) {
            startFragment(SettingsTextFragment_.builder().setting((SettingText) setting));
        } else {
            startFragment(SettingsFriendsListFragment_.builder());
        }
    }

    @Override
    protected Object onRefreshStarted() {
        // Nothing to reload, since the rows come from resources and preferences.
        return null;
    }
}
