/*
 * Shows a list of ModuleItem entries, each inflated from module_super_item_view. The base adapter
 * calls onViewInflated when a row view is created, which styles the name TextView through the
 * injected ThemeHelper. It calls convert for each bound item, which writes the module name into
 * that same view.
 */
package fr.zenberel.modules.supermodule.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.utils.ThemeHelper;
import fr.zenberel.modules.supermodule.R;
import fr.zenberel.modules.supermodule.core.model.ModuleItem;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class ModuleSuperAdapter extends ThemedBaseQuickAdapter<ModuleItem> {

    /**
     * Set by the subclass ModuleSuperAdapter_ only after this class's constructor returns, so it
     * is still null inside the constructor.
     */
    @Bean
    ThemeHelper themeHelper;

    public ModuleSuperAdapter(Context context) {
        super(context, R.layout.module_super_item_view);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, ModuleItem module) {
        helper.setText(R.id.tvModuleName, module.getName());
    }

    @Override
    protected void onViewInflated(ThemedBaseAdapterHelper helper, Context context, ViewGroup parent, int position) {
        TextView moduleName = helper.getView(R.id.tvModuleName);
        themeHelper.applyCategoryStyle(moduleName);
    }
}
