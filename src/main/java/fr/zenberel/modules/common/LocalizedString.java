/*
 * A text stored per language code that can be passed between Android components as a Parcel;
 * writeToParcel writes the whole map and CREATOR reads it back into a new, empty instance.
 */
package fr.zenberel.modules.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A text in several languages, keyed by language code ("fr", "en"...). LanguageHelper picks the
 * value to show.
 */
public class LocalizedString extends HashMap<String, String> implements Parcelable {

    public static final Creator<LocalizedString> CREATOR = new Creator<LocalizedString>() {
        @Override
        public LocalizedString createFromParcel(Parcel source) {
            LocalizedString localizedString = new LocalizedString();
            // readMap adds every written entry to the new map, so the copy holds the same language
            // codes and texts as the original.
            source.readMap(localizedString, String.class.getClassLoader());
            return localizedString;
        }

        @Override
        public LocalizedString[] newArray(int size) {
            return new LocalizedString[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this);
    }
}
