/*
 * Stand-in for the Ski+ friends web service (.../ws/user/{id}/...): the user's friends with their
 * positions, invitations and unread messages, invitations, and the messages listed, read, sent and
 * deleted, from data/skiplus_friends.tsv, skiplus_positions.tsv and skiplus_messages.tsv and what the
 * app posts. Inviting a friend twice gives {"status":false}, someone who isn't a friend a 404.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SkiPlusFriendsRoutes {

    private static final Pattern ID = Pattern.compile("\"id\":(\\d+)");
    private static final Pattern POSITION = Pattern.compile("\"latitude\":-?[\\d.]+,\"longitude\":-?[\\d.]+");
    private static final Pattern MESSAGE = Pattern.compile("\\{\"to\":(\\d+),\"date\":(\\d+),\"read\":(\\w+),\"text\":(\".*\")}");
    private static final Pattern TEXT = Pattern.compile("\"text\":(\"(\\\\.|[^\"\\\\])+\")");

    private final File data;
    private final Map<String, String> positions = new ConcurrentHashMap<String, String>();
    private final Set<String> invited = ConcurrentHashMap.newKeySet();
    /** From, to, date, read, text (a JSON string). */
    private final List<String[]> messages = new CopyOnWriteArrayList<String[]>();
    private boolean loaded;

    private SkiPlusFriendsRoutes(File data) {
        this.data = data;
    }

    static void register(StandInServer server) {
        SkiPlusFriendsRoutes s = new SkiPlusFriendsRoutes(server.data);
        server.route("POST", ".*/user/(\\d+)/friends", r -> s.friends(r.group(1), new String(r.body, StandardCharsets.UTF_8)));
        server.route("GET", ".*/user/(\\d+)/friends/invite/(\\d+)", r -> s.friend(r.group(1), r.group(2)) == null ? StandInServer.notFound()
                : StandInServer.json("{\"status\":" + s.invited.add(r.group(1) + "/" + r.group(2)) + "}"));
        server.route("GET", ".*/user/(\\d+)/friends/message", r -> s.messages(r.group(1), null));
        server.route("GET", ".*/user/(\\d+)/message/(\\d+)", r -> s.messages(r.group(1), r.group(2)));
        server.route("POST", ".*/user/(\\d+)/message/(\\d+)", r -> {
            Matcher text = TEXT.matcher(new String(r.body, StandardCharsets.UTF_8));
            if (!text.find()) {
                return new StandInServer.Response(400, "text/plain", "No text".getBytes(StandardCharsets.UTF_8));
            }
            s.load();
            s.messages.add(new String[]{r.group(1), r.group(2), String.valueOf(System.currentTimeMillis()), "false", text.group(1)});
            return StandInServer.json("{\"status\":true}");
        });
        server.route("GET", ".*/user/(\\d+)/message/(\\d+)/delete", r -> {
            s.load();
            s.messages.removeIf(m -> between(m, r.group(1), r.group(2)));
            return StandInServer.cms("[]");
        });
    }

    private synchronized void load() throws IOException {
        if (!loaded) {
            loaded = true;
            for (String[] row : rows("skiplus_friends")) {
                if (row[1].contains("\"invited\":true")) {
                    invited.add(row[0] + "/" + id(row[1]));
                }
            }
            for (String[] row : rows("skiplus_positions")) {
                positions.put(row[0], row[1].substring(1, row[1].length() - 1));
            }
            for (String[] row : rows("skiplus_messages")) {
                Matcher m = MESSAGE.matcher(row[1]);
                if (m.matches()) {
                    messages.add(new String[]{row[0], m.group(1), m.group(2), m.group(3), m.group(4)});
                }
            }
        }
    }

    private List<String[]> rows(String table) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(data, table + ".tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.indexOf('\t') > 0) {
                rows.add(line.split("\t", 2));
            }
        }
        return rows;
    }

    private static String id(String json) {
        Matcher id = ID.matcher(json);
        return id.find() ? id.group(1) : null;
    }

    /** The user's friend of that id, as the data has him, or null. */
    private String friend(String user, String id) throws IOException {
        load();
        for (String[] row : rows("skiplus_friends")) {
            if (row[0].equals(user) && id.equals(id(row[1]))) {
                return row[1];
            }
        }
        return null;
    }

    private StandInServer.Response friends(String user, String body) throws IOException {
        load();
        Matcher position = POSITION.matcher(body);
        if (position.find()) {
            positions.put(user, position.group());
        } else {
            positions.remove(user);
        }
        List<String> friends = new ArrayList<String>();
        for (String[] row : rows("skiplus_friends")) {
            String friend = id(row[1]);
            if (row[0].equals(user)) {
                int unread = 0;
                for (String[] m : messages) {
                    unread += m[0].equals(friend) && m[1].equals(user) && m[3].equals("false") ? 1 : 0;
                }
                friends.add(row[1].replaceAll("\"invited\":\\w+}$", "\"invited\":" + invited.contains(user + "/" + friend) + ","
                        + positions.getOrDefault(friend, "\"latitude\":null,\"longitude\":null") + ",\"unread\":" + unread + "}"));
            }
        }
        return StandInServer.json("[" + String.join(",", friends) + "]");
    }

    /** The user's messages, all or those with the friend, whose messages become read. */
    private StandInServer.Response messages(String user, String friend) throws IOException {
        load();
        List<String> answer = new ArrayList<String>();
        for (String[] m : messages) {
            if (friend == null ? m[0].equals(user) || m[1].equals(user) : between(m, user, friend)) {
                boolean sent = m[0].equals(user);
                answer.add("{\"friendId\":" + m[sent ? 1 : 0] + ",\"sent\":" + sent + ",\"text\":" + m[4] + ",\"date\":" + m[2] + "}");
                if (friend != null && !sent) {
                    m[3] = "true";
                }
            }
        }
        return StandInServer.json("[" + String.join(",", answer) + "]");
    }

    private static boolean between(String[] m, String user, String friend) {
        return m[0].equals(user) && m[1].equals(friend) || m[0].equals(friend) && m[1].equals(user);
    }
}
