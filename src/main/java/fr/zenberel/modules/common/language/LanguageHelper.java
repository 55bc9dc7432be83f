package fr.zenberel.modules.common.language;

import fr.zenberel.modules.common.LocalizedString;

import java.util.Locale;

import org.androidannotations.annotations.EBean;

/**
 * Picks a LocalizedString's text in the device language, else in the default language.
 */
@EBean
public class LanguageHelper {

    public static final String DEFAULT_LANGUAGE = "fr";

    public String getValue(LocalizedString localizedString) {
        if (localizedString == null) {
            return null;
        }
        String value = localizedString.get(Locale.getDefault().getLanguage());
        return value != null ? value : localizedString.get(DEFAULT_LANGUAGE);
    }

    /**
     * The device language's code ("fr", "en"...).
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
