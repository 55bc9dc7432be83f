package fr.zenberel.app;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.language.LanguageHelper;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start Activity: the home lists the configured modules; a module's screens open over it, on
 * the back stack.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener {

    private final List<ConfigArgs> modules = new ArrayList<ConfigArgs>();
    private Map<String, BaseModuleFactory> factories;
    private LanguageHelper languageHelper;
    private ListView homeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        languageHelper = LanguageHelper_.getInstance_(this);
        AbstractApplication application = (AbstractApplication) getApplication();
        factories = application.retrieveModuleFactories();
        List<String> titles = new ArrayList<String>();
        for (ConfigArgs module : application.getModules()) {
            if (factories.containsKey(module.getString("key"))) {
                modules.add(module);
                titles.add(languageHelper.getValue(module.getLocalizedString("title")));
            }
        }
        homeList = (ListView) findViewById(R.id.homeList);
        homeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        homeList.setOnItemClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConfigArgs module = modules.get(position);
        BaseModuleFactory factory = factories.get(module.getString("key"));
        String title = languageHelper.getValue(module.getLocalizedString("title"));
        DataRedirector_.getInstance_(this).startFragment(factory.getFragmentBuilder(this, module.getMap("source"), title)
                .arg("sourceIdArg", module.getLong("id"))
                .arg("moduleFragmentArg", (Parcelable) module.getLocalizedString("title")));
    }

    @Override
    public void onBackStackChanged() {
        boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
        homeList.setVisibility(home ? View.VISIBLE : View.GONE);
        if (home) {
            setTitle(R.string.app_name);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (!(current instanceof AbstractModuleFragment) || !((AbstractModuleFragment) current).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
