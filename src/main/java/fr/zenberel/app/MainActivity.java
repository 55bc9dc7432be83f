/*
 * Hosts the home list and the fragment container. onCreate keeps only the configured modules whose
 * key has a factory, so the modules list, the titles and the adapter positions line up. A tap
 * builds that module's first screen through its factory and starts it through DataRedirector.
 * Back-stack changes toggle the home list and rebuild the menu, whose notifications item follows
 * the current fragment and the unread count. The search item opens a results screen. Back presses
 * go to the current module fragment first.
 */
package fr.zenberel.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import fr.zenberel.app.search.ui.SearchResultFragment_;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.language.LanguageHelper;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.notification.core.NotificationManager;
import fr.zenberel.modules.common.notification.core.NotificationManager_;
import fr.zenberel.modules.common.notification.ui.fragment.NotificationMessagesFragment_;
import fr.zenberel.modules.common.push.PushReceiver;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.PushHelper_;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start Activity: the home lists the configured modules; a module's screens open over it, on
 * the back stack.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Filtered to the modules that have a factory; index i is row i of homeList.
     */
    private final List<ConfigArgs> modules = new ArrayList<ConfigArgs>();
    private Map<String, BaseModuleFactory> factories;
    private LanguageHelper languageHelper;
    private ListView homeList;
    private NotificationManager notificationManager;
    /**
     * Registered with the notification manager; on any change it reports, it invalidates the menu
     * so that onPrepareOptionsMenu runs again and the unread count in the item's title updates.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener messagesChanged = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            invalidateOptionsMenu();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        languageHelper = LanguageHelper_.getInstance_(this);
        AbstractApplication application = (AbstractApplication) getApplication();
        factories = application.retrieveModuleFactories();
        List<String> titles = new ArrayList<String>();
        for (ConfigArgs module : application.getModules()) {
            // A module whose key has no factory gets no row; HomeAdapter relies on this, because
            // it looks up a factory for every module it is given.
            if (factories.containsKey(module.getString("key"))) {
                modules.add(module);
                // The title text is picked from the module's localized title by LanguageHelper.
                titles.add(languageHelper.getValue(module.getLocalizedString("title")));
            }
        }
        homeList = (ListView) findViewById(R.id.homeList);
        homeList.setAdapter(new HomeAdapter(this, titles, modules, factories));
        homeList.setOnItemClickListener(this);
        // Keeps the home list's visibility, the menu and the title in step with every push and
        // pop.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        notificationManager = NotificationManager_.getInstance_(this);
        notificationManager.registerListener(messagesChanged);
        // Only on a fresh start, so a recreated Activity does not register for push again or open
        // the messages screen a second time.
        if (savedInstanceState == null) {
            PushHelper_.getInstance_(this).register(SettingsManager_.getInstance_(this).getPushCategories());
            // An intent carrying PushReceiver.EXTRA_MESSAGES set to true opens the messages screen
            // over the home at once.
            if (getIntent().getBooleanExtra(PushReceiver.EXTRA_MESSAGES, false)) {
                DataRedirector_.getInstance_(this).startFragment(NotificationMessagesFragment_.builder());
            }
        }
    }

    /**
     * The notifications item, with the unread count, over the screens whose addNotificationMenuItem
     * is true; it opens the messages screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search item's action view is a SearchView; submitting a query opens a
        // SearchResultFragment for it.
        final SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Collapsing first closes the search field, so it does not stay open over the
                // results screen.
                search.onActionViewCollapsed();
                DataRedirector_.getInstance_(MainActivity.this).startFragment(SearchResultFragment_.builder().query(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's own handling; nothing is
                // searched while typing.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // On the home there is no fragment in the container, or it is not a module fragment, so
        // the instanceof check hides the item.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Example: over a module screen whose addNotificationMenuItem returns true, with 3 unread
        // messages, the item is visible and its title is notification_menu_item formatted with 3.
        menu.findItem(R.id.notifications)
                .setVisible(current instanceof AbstractModuleFragment && ((AbstractModuleFragment) current).addNotificationMenuItem())
                .setTitle(getString(R.string.notification_menu_item, notificationManager.getUnreadCount()));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notifications) {
            DataRedirector_.getInstance_(this).startFragment(NotificationMessagesFragment_.builder());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the filtered modules list, which matches the adapter's rows.
        ConfigArgs module = modules.get(position);
        // Never null here, because onCreate kept only the modules that have a factory.
        BaseModuleFactory factory = factories.get(module.getString("key"));
        String title = languageHelper.getValue(module.getLocalizedString("title"));
        // getFragmentBuilder adds the title; the module's id goes in as sourceIdArg and its
        // localized title as moduleFragmentArg. An absent "source" or "id" in the configuration
        // passes null.
        DataRedirector_.getInstance_(this).startFragment(factory.getFragmentBuilder(this, module.getMap("source"), title)
                .arg("sourceIdArg", module.getLong("id"))
                .arg("moduleFragmentArg", (Parcelable) module.getLocalizedString("title")));
    }

    @Override
    public void onBackStackChanged() {
        // An empty back stack means the home is showing.
        boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
        // The home list is hidden under module screens rather than removed, so its adapter and
        // cached widget rows survive.
        homeList.setVisibility(home ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
        if (home) {
            // Module screens set their own title in onResume; the home restores the app name here.
            setTitle(R.string.app_name);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A module fragment that returns true has consumed the press; otherwise, and for any other
        // fragment, the default handling pops the back stack or finishes the Activity.
        if (!(current instanceof AbstractModuleFragment) || !((AbstractModuleFragment) current).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
