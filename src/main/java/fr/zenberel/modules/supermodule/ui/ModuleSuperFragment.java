/*
 * Shows a list of sub-modules below a header with an image and a description, and opens the
 * matching module screen when an item is tapped. Its fields are filled from fragment arguments
 * before afterViews runs. afterViews resolves item names for the current language, fills the
 * adapter and attaches the header. listViewItemClicked finds the factory whose key equals the
 * item's key and starts that factory's fragment with the item's source arguments.
 */
package fr.zenberel.modules.supermodule.ui;

import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.common.utils.DrawableUtils;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.supermodule.R;
import fr.zenberel.modules.supermodule.core.model.ModuleItem;
import fr.zenberel.modules.supermodule.ui.adapter.ModuleSuperAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;

@EFragment
public class ModuleSuperFragment extends BaseListFragment<ModuleItem> {

    @Bean
    ModuleSuperAdapter adapter;

    @FragmentArg
    String imgFile;
    @FragmentArg
    String img;
    @FragmentArg
    LocalizedString localizedDescription;
    @FragmentArg
    ArrayList<ModuleItem> moduleItems;

    @Override
    protected String getTitle() {
        // Gives null when no overriding title was passed, so an empty string is treated the same
        // as a missing title.
        return StringUtils.hasLength(overidedTitle) ? overidedTitle : null;
    }

    @Override
    public boolean addNotificationMenuItem() {
        return true;
    }

    /**
     * Each ModuleItem's name is resolved from its localized title here, before the adapter gets
     * the items. That is the name the list shows, and the title later passed to the target
     * factory.
     */
    @AfterViews
    public void afterViews() {
        setEnabledSwipeRefreshLayout(false);
        for (ModuleItem moduleItem : moduleItems) {
            moduleItem.setName(languageHelper.getValue(moduleItem.getNameLocalizedString()));
        }
        // afterViews runs each time a view is created, but the adapter instance lives from
        // onCreate. Clearing it first keeps a recreated view from showing every item twice.
        adapter.clear();
        adapter.addAll(moduleItems);
        // The header goes in before setAdapter because older Android ListView versions reject
        // addHeaderView after an adapter is set. The header also takes list position 0.
        listView.addHeaderView(getHeaderView());
        listView.setAdapter(adapter);
    }

    public View getHeaderView() {

        View header = View.inflate(getActivity(), R.layout.module_super_header_view, null);

        final ImageView superImage = (ImageView) header.findViewById(R.id.superImage);
        TextView descriptionText = (TextView) header.findViewById(R.id.descriptionText);

        // Image order: a bundled drawable named by imgFile, used when the lookup does not return
        // 0; otherwise the remote img URL loaded by Picasso; otherwise the placeholder. A failed
        // download also ends on the placeholder.
        int headerRes = DrawableUtils.retrieveDrawableRes(getActivity(), imgFile);
        if (headerRes != 0) {
            superImage.setImageResource(headerRes);
        } else if (StringUtils.hasLength(img)) {
            Picasso.with(getActivity()).load(img).fit().into(superImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    superImage.setImageResource(R.drawable.widget_placeholder);
                }
            });
        } else {
            superImage.setImageResource(R.drawable.widget_placeholder);
        }

        String description = languageHelper.getValue(localizedDescription);
        // An empty resolved description leaves the text view as the layout defines it, without the
        // content style.
        if (StringUtils.hasLength(description)) {
            descriptionText.setText(description);
            themeHelper.applyContentStyle(descriptionText);
        }
        return header;
    }

    @Override
    @ItemClick
    protected void listViewItemClicked(ModuleItem item) {
        // Tapping the header gives a null item, because addHeaderView(View) registers the header
        // with no data, so the check skips it.
        if (item != null) {
            Logger.info("Click on super module's item %s", new Object[]{item});
            BaseModuleFactory factory = null;
            Set<Map.Entry<String, BaseModuleFactory>> factories = retrieveModuleFactories().entrySet();
            // The loop does not break, so if several factories share the key, the last one in the
            // map's iteration order wins. An unmatched key means the tap does nothing.
            for (Map.Entry<String, BaseModuleFactory> entry : factories) {
                if (item.getKey().equals(entry.getValue().getKey())) {
                    factory = entry.getValue();
                }
            }
            if (factory != null) {
                MapData mapData = null;
                // A "tiledMap" map in the item's source becomes a MapData holding the base name,
                // id, height and width. Without it, tiledMapArgs is passed as null.
                if (item.getArgs() != null && item.getArgs().contains("tiledMap")) {
                    ConfigArgs mapArgs = item.getArgs().getMap("tiledMap");
                    if (mapArgs != null) {
                        mapData = new MapData();
                        mapData.setPath(mapArgs.getString("baseName"));
                        mapData.setId(mapArgs.getLong("id"));
                        mapData.setHeight(mapArgs.getInteger("height"));
                        mapData.setWidth(mapArgs.getInteger("width"));
                    }
                }
                // The localized name is cast to Parcelable so that the Parcelable overload of arg
                // is chosen. It is stored under "moduleFragmentArg", the same key the target
                // fragment reads as its module message.
                startFragment(factory.getFragmentBuilder(getActivity(), item.getArgs(), item.getName())
                        .arg("sourceIdArg", item.getSourceId())
                        .arg("tiledMapArgs", mapData)
                        .arg("fromSuperModule", Boolean.valueOf(true))
                        .arg("moduleFragmentArg", (Parcelable) item.getNameLocalizedString()));
            }
        }
    }

    @Override
    protected Object onRefreshStarted() {
        return null;
    }
}
