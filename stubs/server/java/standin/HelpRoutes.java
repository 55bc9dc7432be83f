/*
 * Stand-in for the CMS's help endpoint (the help RestClient's root): POST .../postPosition.php
 * stores the user's position, sent with the emergency number called, and answers its rank; a body
 * without numeric top-level "lat" and "lng" gets a 400. GET on the same path lists what was stored,
 * so a later request sees it.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

class HelpRoutes {

    private static final String NUMBER = "\"\\s*:\\s*-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?\\s*[,}]";
    private static final Pattern LAT = Pattern.compile("\"lat" + NUMBER);
    private static final Pattern LNG = Pattern.compile("\"lng" + NUMBER);

    static void register(StandInServer server) {
        List<String> positions = new CopyOnWriteArrayList<String>();
        server.route("POST", ".*/postPosition.php", r -> {
            String body = new String(r.body, StandardCharsets.UTF_8);
            // the called phone's own place doesn't count
            String own = body.replaceAll("\"phoneDTO\"\\s*:\\s*\\{[^}]*\\}", "");
            if (!LAT.matcher(own).find() || !LNG.matcher(own).find()) {
                return new StandInServer.Response(400, "application/json", "{\"error\":\"no coordinates\"}".getBytes(StandardCharsets.UTF_8));
            }
            positions.add(body);
            return StandInServer.cms("{\"id\":" + positions.size() + "}");
        });
        server.route("GET", ".*/postPosition.php", r -> StandInServer.cms("[" + String.join(",", positions) + "]"));
    }
}
