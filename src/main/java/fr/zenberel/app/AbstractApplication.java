/*
 * Reads the bundled JSON array of module configurations from the app's assets into a list of
 * ConfigArgs, and maps the factories that a subclass supplies by their key. Nothing can be read
 * from getModules until loadConf has run. The home matches each configured module's key against
 * the factory map, so a configured module only appears when some factory returns the same key.
 */
package fr.zenberel.app;

import android.app.Application;

import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.language.LanguageHelper;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.settings.SettingsManager;
import fr.zenberel.modules.common.utils.AnalyticsHelper;
import fr.zenberel.modules.common.utils.DateHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app: its helpers, the modules that it supports, and the bundled configuration
 * (assets/configuration.json, the list of modules that the home shows).
 */
public abstract class AbstractApplication extends Application {

    public static final String CONFIGURATION_FILE = "configuration.json";

    protected DateHelper dateHelper;
    protected LocationManager locationManager;
    protected SettingsManager settingsManager;
    protected LanguageHelper languageHelper;
    protected AnalyticsHelper analyticsHelper;

    /**
     * Null until loadConf runs; then one element per object of the configuration array, in file
     * order.
     */
    private List<ConfigArgs> modules;

    public abstract BaseModuleFactory[] getModulesFactories();

    protected void loadConf() {
        try {
            InputStream in = getAssets().open(CONFIGURATION_FILE);
            // The "\\A" delimiter (start of input) makes next() return the whole stream as one
            // token, so the file is parsed in one go; an empty file makes next() throw
            // NoSuchElementException, which passes through.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            // The list is rebuilt on each call, so a second call replaces the modules instead of
            // appending to them.
            modules = new ArrayList<ConfigArgs>();
            for (int i = 0; i < array.length(); i++) {
                modules.add(new ConfigArgs(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed file is fatal: the exception is rethrown unchecked, with the
            // cause attached.
            throw new IllegalStateException("Can't read " + CONFIGURATION_FILE, e);
        }
    }

    /**
     * The configured modules, each with its key, id, title and source.
     */
    public List<ConfigArgs> getModules() {
        // Returns the list itself, and null before loadConf.
        return modules;
    }

    /**
     * The supported modules' factories by key.
     */
    public Map<String, BaseModuleFactory> retrieveModuleFactories() {
        // A new map on each call; LinkedHashMap keeps the order of getModulesFactories, and of two
        // factories with the same key only the later one stays.
        Map<String, BaseModuleFactory> factories = new LinkedHashMap<String, BaseModuleFactory>();
        for (BaseModuleFactory factory : getModulesFactories()) {
            factories.put(factory.getKey(), factory);
        }
        return factories;
    }
}
