/*
 * Describes one sub-module entry so that it can be passed through an Android Parcel. Its five
 * fields are set through setters and written to the parcel in a fixed order, which CREATOR reads
 * back in the same order to rebuild the item.
 */
package fr.zenberel.modules.supermodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.LocalizedString;

/**
 * A sub-module of a super module: the factory key, source id, title and args from the
 * configuration, and the title shown.
 */
public class ModuleItem implements Parcelable {

    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        @Override
        public ModuleItem createFromParcel(Parcel source) {
            // Reads must follow the order of writeToParcel exactly: key, sourceId,
            // nameLocalizedString, name, args. A change on one side without the other shifts every
            // later field.
            ModuleItem item = new ModuleItem();
            item.key = source.readString();
            // readValue pairs with writeValue, so a null sourceId survives the round trip.
            item.sourceId = (Long) source.readValue(Long.class.getClassLoader());
            item.nameLocalizedString = source.readParcelable(LocalizedString.class.getClassLoader());
            item.name = source.readString();
            item.args = source.readParcelable(ConfigArgs.class.getClassLoader());
            return item;
        }

        @Override
        public ModuleItem[] newArray(int size) {
            return new ModuleItem[size];
        }
    };

    private String key;
    private Long sourceId;
    private LocalizedString nameLocalizedString;
    private String name;
    private ConfigArgs args;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public LocalizedString getNameLocalizedString() {
        return nameLocalizedString;
    }

    public void setNameLocalizedString(LocalizedString nameLocalizedString) {
        this.nameLocalizedString = nameLocalizedString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConfigArgs getArgs() {
        return args;
    }

    public void setArgs(ConfigArgs args) {
        this.args = args;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flag is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        // writeValue records the value's type along with it and accepts null, unlike a primitive
        // write.
        dest.writeValue(sourceId);
        dest.writeParcelable(nameLocalizedString, flags);
        dest.writeString(name);
        dest.writeParcelable(args, flags);
    }
}
