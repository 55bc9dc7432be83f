/*
 * Binds each Setting to a row of the settings list: the title always, and under it the detail only
 * when there is one.
 */
package fr.zenberel.skiplus.modules.settings.adapter;

import android.content.Context;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.skiplus.modules.settings.R;
import fr.zenberel.skiplus.modules.settings.model.Setting;

import org.androidannotations.annotations.EBean;

@EBean
public class SettingsListAdapter extends ThemedBaseQuickAdapter<Setting> {

    public SettingsListAdapter(Context context) {
        super(context, R.layout.activity_recycler_row);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, Setting setting) {
        // A null detail hides the detail view, so a SettingText row (built with a null detail)
        // shows only its title, and in the visibility list only the chosen option shows its mark.
        helper.setText(R.id.rowTitle, setting.getTitle()).setText(R.id.rowDetail, setting.getDetail())
                .setVisible(R.id.rowDetail, setting.getDetail() != null);
    }
}
