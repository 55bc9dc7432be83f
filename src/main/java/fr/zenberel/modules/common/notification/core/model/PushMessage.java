/*
 * Holds one received push message and its read flag, which is the only field that can change after
 * construction. It can cross Android component boundaries as a Parcel. writeToParcel and CREATOR
 * must keep the same field order: title, text, date, read flag, then a presence flag and the
 * content's fields. The date must not be null, because it is written as milliseconds.
 */
package fr.zenberel.modules.common.notification.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.zenberel.modules.common.pojo.DataModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A received push message: its title and text, when it came, the content that it opens (null for
 * none) and whether the user has read it.
 */
public class PushMessage implements Parcelable {

    private String title;
    private String text;
    private Date date;
    private DataModel dataModel;
    private boolean read;

    public PushMessage(String title, String text, Date date, DataModel dataModel, boolean read) {
        this.title = title;
        this.text = text;
        this.date = date;
        this.dataModel = dataModel;
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel wrote them; any change to one
            // side must be mirrored in the other.
            String title = source.readString();
            String text = source.readString();
            Date date = new Date(source.readLong());
            // The read flag travels as an int, 1 for true and 0 for false.
            boolean read = source.readInt() != 0;
            DataModel dataModel = null;
            // 0 marks a message without content, so dataModel stays null and nothing more is read.
            if (source.readInt() != 0) {
                String type = source.readString();
                String subType = source.readString();
                // readValue matches writeValue, so a null id comes back as null.
                Long id = (Long) source.readValue(Long.class.getClassLoader());
                Map<String, Object> args = new HashMap<String, Object>();
                // The args are rebuilt into a new HashMap. The resulting DataModel is a new
                // object, not the sender's.
                source.readMap(args, getClass().getClassLoader());
                dataModel = new DataModel(type, subType, id, args);
            }
            return new PushMessage(title, text, date, dataModel, read);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        // Calls getTime, so a message with a null date cannot be written.
        dest.writeLong(date.getTime());
        dest.writeInt(read ? 1 : 0);
        // The flag tells the reader whether the content fields follow.
        dest.writeInt(dataModel == null ? 0 : 1);
        if (dataModel != null) {
            dest.writeString(dataModel.getType());
            dest.writeString(dataModel.getSubType());
            // writeValue rather than writeLong, so a null id survives the round trip.
            dest.writeValue(dataModel.getId());
            dest.writeMap(dataModel.getArgs());
        }
    }
}
