package fr.zenberel.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import fr.zenberel.modules.common.language.LanguageHelper_;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConfigArgsTest {

    @Test
    public void readsValuesAndGivesNullForAbsentOrNullKeys() throws Exception {
        ConfigArgs args = new ConfigArgs(new JSONObject("{\"s\":\"a\",\"n\":7,\"d\":1.5,\"nil\":null,"
                + "\"map\":{\"k\":\"v\"},\"list\":[{\"i\":1},{\"i\":2}],\"title\":{\"fr\":\"Plan\",\"en\":\"Map\"}}"));
        assertEquals("a", args.getString("s"));
        assertEquals(Long.valueOf(7), args.getLong("n"));
        assertEquals(Integer.valueOf(7), args.getInteger("n"));
        assertEquals(Double.valueOf(1.5), args.getDouble("d", 0.0));
        assertEquals(Double.valueOf(0.0), args.getDouble("absent", 0.0));
        assertNull(args.getString("nil"));
        assertNull(args.getLong("absent"));
        assertFalse(args.contains("nil"));
        assertEquals("v", args.getMap("map").getString("k"));
        assertNull(args.getMap("s"));
        assertEquals(Integer.valueOf(2), args.getArray("list").get(1).getInteger("i"));
        assertNull(args.getArray("absent"));
        assertEquals("Map", args.getLocalizedString("title").get("en"));

        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("Plan", ConfigArgs.CREATOR.createFromParcel(parcel).getLocalizedString("title").get("fr"));
    }

    @Test
    public void localizedTextFallsBackToTheDefaultLanguage() {
        LocalizedString text = new LocalizedString();
        text.put("fr", "Plan");
        text.put("en", "Map");
        LanguageHelper_ languageHelper = LanguageHelper_.getInstance_(RuntimeEnvironment.getApplication());
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("Map", languageHelper.getValue(text));
            Locale.setDefault(Locale.GERMAN);
            assertEquals("Plan", languageHelper.getValue(text));
            text.remove("fr");
            assertNull(languageHelper.getValue(text));
        } finally {
            Locale.setDefault(device);
        }
    }
}
