/*
 * Stand-in for the Ski+ web service (SKI_PLUS_ROOT_URL_FR / _US of the BuildConfig files): the
 * stations, challenges and badges of a resort area, from data/skiplus_*.tsv, whose lines are keyed
 * by the area (EU, or US for the host of the US root); a station's detail by its id, a 404 for a
 * station that data/skiplus_station_details.tsv lacks; the ski days of a ski pass by its number
 * (skiplus_skipass.tsv), a 404 for a number that it lacks.
 */
package standin;

import java.io.IOException;

class SkiPlusRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/ws/stations", r -> area(server, "skiplus_stations", r));
        server.route("GET", ".*/ws/challenges", r -> area(server, "skiplus_challenges", r));
        server.route("GET", ".*/ws/badges", r -> area(server, "skiplus_badges", r));
        server.route("GET", ".*/ws/skipass/(\\w+)/days", r -> StandInServer.json(server.table("skiplus_skipass").list(r.group(1))));
        server.route("GET", ".*/ws/stations/(\\d+)", r -> StandInServer.json(server.table("skiplus_station_details").get(r.group(1))));
    }

    private static StandInServer.Response area(StandInServer server, String table, StandInServer.Request request) throws IOException {
        return StandInServer.json(server.table(table).list(String.valueOf(request.headers.get("host")).contains("-us.") ? "US" : "EU"));
    }
}
