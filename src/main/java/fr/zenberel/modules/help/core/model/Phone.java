/*
 * Holds one emergency number and passes it through a Parcel as a fragment argument; the distance
 * is computed on the device and never written to the Parcel.
 */
package fr.zenberel.modules.help.core.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import fr.zenberel.modules.common.LocalizedString;

/**
 * An emergency number of the configuration: its name, description, number and place, and its
 * distance from the user's last position.
 */
public class Phone implements Parcelable {

    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel source) {
            // Both LocalizedStrings are read with their own class's loader.
            ClassLoader loader = LocalizedString.class.getClassLoader();
            // Fields are read in the order writeToParcel writes them: name, description, number,
            // then latitude and longitude, which Java evaluates left to right.
            return new Phone((LocalizedString) source.readParcelable(loader), (LocalizedString) source.readParcelable(loader),
                    source.readString(), new LatLng(source.readDouble(), source.readDouble()));
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };

    private final LocalizedString name;
    private final LocalizedString description;
    private final String phone;
    private final LatLng postion;
    /**
     * Not final and not parcelled: a Phone read back from a Parcel starts at 0 until setDistance
     * runs again.
     */
    private float distance;

    public Phone(LocalizedString name, LocalizedString description, String phone, LatLng postion) {
        this.name = name;
        this.description = description;
        this.phone = phone;
        this.postion = postion;
    }

    public LocalizedString getName() {
        return name;
    }

    public LocalizedString getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public LatLng getPostion() {
        return postion;
    }

    /**
     * Metres from the position last given to setDistance; 0 while none was known.
     */
    public float getDistance() {
        return distance;
    }

    public void setDistance(Location from) {
        // A null position keeps the previous distance.
        if (from != null) {
            float[] results = new float[1];
            Location.distanceBetween(from.getLatitude(), from.getLongitude(), postion.getLat(), postion.getLng(), results);
            // Location.distanceBetween puts the distance in metres into results[0].
            distance = results[0];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in createFromParcel.
        dest.writeParcelable(name, flags);
        dest.writeParcelable(description, flags);
        dest.writeString(phone);
        dest.writeDouble(postion.getLat());
        dest.writeDouble(postion.getLng());
    }
}
