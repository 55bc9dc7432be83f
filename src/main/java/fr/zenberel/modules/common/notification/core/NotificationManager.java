/*
 * Stores push messages as one JSON array string in the private "notifications" preferences file,
 * so they survive restarts. Each operation reads the whole array, converts it to PushMessage
 * objects, changes the list, and writes the whole array back through save. The toJSON and fromJSON
 * methods must stay symmetric, because every read goes through fromJSON. A malformed stored value
 * ends as an IllegalStateException rather than a checked error.
 */
package fr.zenberel.modules.common.notification.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import fr.zenberel.modules.common.notification.core.model.PushMessage;
import fr.zenberel.modules.common.pojo.DataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The received push messages, kept in the app's preferences (so across restarts) in the order that
 * they came, with their read state.
 */
@EBean
public class NotificationManager {

    /**
     * The single preference key that holds the array.
     */
    private static final String MESSAGES = "messages";

    @RootContext
    Context context;

    /**
     * Fetched on each call. Every method therefore works on the same preferences file, and
     * listeners registered here hear the writes made in save.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
    }

    /**
     * Tells the listener of each change of the messages or of their read state.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public List<PushMessage> getMessages() {
        List<PushMessage> messages = new ArrayList<PushMessage>();
        try {
            // Nothing stored yet reads as "[]", which gives an empty list.
            JSONArray stored = new JSONArray(preferences().getString(MESSAGES, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                messages.add(fromJSON(stored.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // Broken stored JSON, or a record missing its date or read flag, surfaces here as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
        return messages;
    }

    public void addMessage(PushMessage message) {
        // New messages go at the end, so the stored order is the order of arrival.
        List<PushMessage> messages = getMessages();
        messages.add(message);
        save(messages);
    }

    /**
     * Marks the message read, and the stored one that has its date, title and text.
     */
    public void markAsRead(PushMessage message) {
        // The caller's object is updated first, so a list already showing it sees the change
        // without reloading.
        message.setRead(true);
        List<PushMessage> messages = getMessages();
        for (PushMessage stored : messages) {
            // Every stored message with the same date, title and text is marked, so duplicates are
            // all marked read together.
            if (stored.getDate().equals(message.getDate()) && TextUtils.equals(stored.getTitle(), message.getTitle())
                    && TextUtils.equals(stored.getText(), message.getText())) {
                stored.setRead(true);
            }
        }
        save(messages);
    }

    public int getUnreadCount() {
        int count = 0;
        for (PushMessage message : getMessages()) {
            // Reads and parses the whole stored array on every call.
            count += message.isRead() ? 0 : 1;
        }
        return count;
    }

    private void save(List<PushMessage> messages) {
        JSONArray stored = new JSONArray();
        try {
            for (PushMessage message : messages) {
                stored.put(toJSON(message));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // apply writes the change asynchronously; listeners registered through registerListener
        // hear of it.
        preferences().edit().putString(MESSAGES, stored.toString()).apply();
    }

    private static JSONObject toJSON(PushMessage message) throws JSONException {
        // In org.json, putting a null title or text removes the key, and fromJSON's optString(…,
        // null) then reads it back as null.
        JSONObject json = new JSONObject().put("title", message.getTitle()).put("text", message.getText())
                .put("date", message.getDate().getTime()).put("read", message.isRead());
        DataModel content = message.getDataModel();
        if (content != null) {
            // A null id is likewise dropped, so has("id") is false on reading and the id comes
            // back null.
            json.put("content", new JSONObject().put("type", content.getType()).put("subType", content.getSubType())
                    .put("id", content.getId()).put("args", new JSONObject(content.getArgs())));
        }
        return json;
    }

    private static PushMessage fromJSON(JSONObject json) throws JSONException {
        DataModel content = null;
        JSONObject stored = json.optJSONObject("content");
        if (stored != null) {
            Map<String, Object> args = new HashMap<String, Object>();
            // Content written here always has args, so getJSONObject does not fail on records
            // saved by toJSON.
            JSONObject storedArgs = stored.getJSONObject("args");
            for (Iterator<String> keys = storedArgs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values come back as the JSON parser typed them, for example numbers as Integer
                // or Long, not as the objects first put in.
                args.put(key, storedArgs.get(key));
            }
            content = new DataModel(stored.optString("type", null), stored.optString("subType", null),
                    stored.has("id") ? stored.getLong("id") : null, args);
        }
        // The date and read flag are required; if either is missing, getLong or getBoolean throws.
        return new PushMessage(json.optString("title", null), json.optString("text", null), new Date(json.getLong("date")), content, json.getBoolean("read"));
    }
}
