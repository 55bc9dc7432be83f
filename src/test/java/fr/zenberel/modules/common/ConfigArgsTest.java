/*
 * Checks how LanguageHelper picks a text from a LocalizedString by the device language and falls
 * back when that language has no entry.
 */
package fr.zenberel.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.zenberel.modules.common.language.LanguageHelper_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConfigArgsTest {

    @Test
    public void localizedTextFallsBackToTheDefaultLanguage() {
        LocalizedString text = new LocalizedString();
        text.put("fr", "Plan");
        text.put("en", "Map");
        LanguageHelper_ languageHelper = LanguageHelper_.getInstance_(RuntimeEnvironment.getApplication());
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.ENGLISH);
            // An English device gets the en entry directly.
            assertEquals("Map", languageHelper.getValue(text));
            Locale.setDefault(Locale.GERMAN);
            // German has no entry, so the fr text is given as the default.
            assertEquals("Plan", languageHelper.getValue(text));
            text.remove("fr");
            // With fr removed and still no de entry, the result is null even though an en entry
            // remains.
            assertNull(languageHelper.getValue(text));
        } finally {
            // Restores the JVM default so that later tests in the same process see the original
            // language.
            Locale.setDefault(device);
        }
    }
}
