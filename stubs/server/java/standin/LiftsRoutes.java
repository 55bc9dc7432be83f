/*
 * Stand-in for the resort CMS's lifts service: the station state of a source, put together from
 * the tables lifts_sectors, lifts_lifts and lifts_runs (each keyed by source id; a component names
 * its sector by sctId). A source without sectors is a 404.
 */
package standin;

class LiftsRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/lifts/(\\d+)", r -> {
            String source = r.group(1);
            String sectors = server.table("lifts_sectors").list(source);
            return StandInServer.cms(sectors == null ? null : "{\"secteurs\":" + sectors
                    + ",\"remontees\":" + orEmpty(server.table("lifts_lifts").list(source))
                    + ",\"pistes\":" + orEmpty(server.table("lifts_runs").list(source)) + "}");
        });
    }

    private static String orEmpty(String list) {
        return list == null ? "[]" : list;
    }
}
