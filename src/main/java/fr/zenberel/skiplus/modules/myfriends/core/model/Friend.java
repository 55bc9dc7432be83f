/*
 * Friend data that stays fixed except for the invited flag and the unread count, which callers
 * change in place. It travels between components as a Parcelable whose fields are written and read
 * in one fixed order.
 */
package fr.zenberel.skiplus.modules.myfriends.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Ski+ friend: whether he skis now, whether the user invited him, his last position (none when
 * he hides it) and his messages that the user hasn't read.
 */
public class Friend implements Parcelable {

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes: id, name, online and invited as 1
            // or 0, latitude and longitude as nullable values, then the unread count; a change on
            // one side must be mirrored on the other.
            return new Friend(in.readInt(), in.readString(), in.readInt() == 1, in.readInt() == 1,
                    (Double) in.readValue(null), (Double) in.readValue(null), in.readInt());
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    private final int id;
    private final String name;
    private final boolean online;
    private boolean invited;
    /**
     * Boxed, so a hidden position stays null rather than zero.
     */
    private final Double latitude;
    private final Double longitude;
    /**
     * Changeable through setUnread, unlike the identity and position.
     */
    private int unread;

    public Friend(int id, String name, boolean online, boolean invited, Double latitude, Double longitude, int unread) {
        this.id = id;
        this.name = name;
        this.online = online;
        this.invited = invited;
        this.latitude = latitude;
        this.longitude = longitude;
        this.unread = unread;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(online ? 1 : 0);
        dest.writeInt(invited ? 1 : 0);
        // writeValue records the type and keeps nulls, which a plain writeDouble could not.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeInt(unread);
    }
}
