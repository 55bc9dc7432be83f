/*
 * Lists the two visibility choices, visible then hidden, and marks the stored one with the chosen
 * text as its detail. It reuses the parent's list and adapter; a tap stores the choice through
 * ConfigHelper and rebuilds the rows so the mark moves.
 */
package fr.zenberel.skiplus.modules.settings.fragment;

import fr.zenberel.skiplus.modules.settings.R;
import fr.zenberel.skiplus.modules.settings.model.Setting;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * Whether the Ski+ friends see the user's position: the choice made is marked, a tap makes another.
 */
@EFragment
public class SettingsFriendsListFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_visibility);
    }

    @Override
    protected List<Setting> settings() {
        String chosen = getString(R.string.settings_chosen);
        boolean visible = ConfigHelper.getInstance(getActivity()).isVisibleToFriends();
        return Arrays.asList(new Setting(getString(R.string.settings_visible), visible ? chosen : null),
                new Setting(getString(R.string.settings_hidden), visible ? null : chosen));
    }

    @Override
    protected void listViewItemClicked(Setting setting) {
        // Compares by identity with the first row, which settings() always builds as the visible
        // one; the tapped object is one of the adapter's current rows, so any other row means
        // hidden.
        ConfigHelper.getInstance(getActivity()).setVisibleToFriends(setting == adapter.getItem(0));
        // Rebuilds the rows from the value just stored, which moves the chosen mark to the tapped
        // option.
        adapter.replaceAll(settings());
    }
}
