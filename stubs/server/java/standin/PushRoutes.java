/*
 * Stand-in for the push service (the push RestClient's root): POST .../push/{appId}/register
 * stores a device's registration (its token, app, language, categories, position) under its token,
 * the latest one winning; a registration without a token gets a 400. POST .../mobileuser/updatelocation
 * stores the position sent. GET on either path lists what was stored, so a later request sees it.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PushRoutes {

    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]+)\"");

    static void register(StandInServer server) {
        Map<String, String> registrations = new ConcurrentHashMap<String, String>();
        List<String> positions = new CopyOnWriteArrayList<String>();
        server.route("POST", ".*/push/(\\d+)/register", r -> {
            String body = new String(r.body, StandardCharsets.UTF_8);
            Matcher token = TOKEN.matcher(body);
            if (!token.find()) {
                return new StandInServer.Response(400, "application/json", "{\"error\":\"no token\"}".getBytes(StandardCharsets.UTF_8));
            }
            registrations.put(token.group(1), body);
            System.out.println("stand-in: registered " + body);
            return StandInServer.cms(body);
        });
        server.route("GET", ".*/push/(\\d+)/register", r -> StandInServer.cms("[" + String.join(",", registrations.values()) + "]"));
        server.route("POST", ".*/mobileuser/updatelocation", r -> {
            String body = new String(r.body, StandardCharsets.UTF_8);
            positions.add(body);
            System.out.println("stand-in: position " + body);
            return StandInServer.cms(body);
        });
        server.route("GET", ".*/mobileuser/updatelocation", r -> StandInServer.cms("[" + String.join(",", positions) + "]"));
    }
}
