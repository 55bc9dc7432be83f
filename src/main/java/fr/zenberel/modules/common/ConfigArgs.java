/*
 * A read-only view over one JSONObject of the configuration whose getters return null instead of
 * throwing; it also wraps nested objects and arrays. It travels as a Parcelable by writing the
 * JSON text and parsing it back. getLocalizedString turns an object of language-to-text pairs into
 * a LocalizedString.
 */
package fr.zenberel.modules.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One object of the JSON configuration. A getter gives null for a key that is absent or null.
 */
public class ConfigArgs implements Parcelable {

    public static final Creator<ConfigArgs> CREATOR = new Creator<ConfigArgs>() {
        @Override
        public ConfigArgs createFromParcel(Parcel source) {
            try {
                // The parcel holds the JSON text written by writeToParcel; text that does not
                // parse is rethrown unchecked.
                return new ConfigArgs(new JSONObject(source.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ConfigArgs[] newArray(int size) {
            return new ConfigArgs[size];
        }
    };

    private final JSONObject json;

    public ConfigArgs(JSONObject json) {
        this.json = json;
    }

    public boolean contains(String key) {
        // JSONObject.isNull is true both for a missing key and for JSON null, so the two are
        // treated alike.
        return !json.isNull(key);
    }

    public String getString(String key) {
        // optString converts other values to text: a number 5 gives "5".
        return contains(key) ? json.optString(key) : null;
    }

    public Long getLong(String key) {
        // optLong coerces: "12" gives 12, while a present non-numeric value gives 0, not null.
        return contains(key) ? json.optLong(key) : null;
    }

    public Integer getInteger(String key) {
        return contains(key) ? json.optInt(key) : null;
    }

    /**
     * The default applies only when the key is absent or null; a present non-numeric value gives
     * NaN from optDouble.
     */
    public Double getDouble(String key, Double defaultValue) {
        return contains(key) ? json.optDouble(key) : defaultValue;
    }

    public ConfigArgs getMap(String key) {
        // Unlike the scalar getters, a present value that is not an object also gives null.
        JSONObject map = json.optJSONObject(key);
        return map == null ? null : new ConfigArgs(map);
    }

    public List<ConfigArgs> getArray(String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<ConfigArgs> list = new ArrayList<ConfigArgs>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and that null is
            // wrapped as it is.
            list.add(new ConfigArgs(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * The key holds an object of texts by language code.
     */
    public LocalizedString getLocalizedString(String key) {
        // Example: {"title":{"fr":"Neige","en":"Snow"}} gives a LocalizedString with the two
        // entries fr and en; a non-string text is converted by optString.
        JSONObject texts = json.optJSONObject(key);
        if (texts == null) {
            return null;
        }
        LocalizedString localizedString = new LocalizedString();
        for (Iterator<String> languages = texts.keys(); languages.hasNext(); ) {
            String language = languages.next();
            localizedString.put(language, texts.optString(language));
        }
        return localizedString;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text is written; CREATOR reads it back with readString.
        dest.writeString(json.toString());
    }
}
