/*
 * Stand-in for the CMS's dynamic module service (RestClient's root .../moduledynamic): a source's
 * tree from data/dynamic_tree.tsv (a line per first level, keyed by the source id), a level's items
 * from data/dynamic_level.tsv (a line per item, keyed by "sourceId/levelId"). What a table lacks is a
 * 404.
 */
package standin;

class DynamicRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/moduledynamic/(\\d+)", r -> StandInServer.cms(server.table("dynamic_tree").list(r.group(1))));
        server.route("GET", ".*/moduledynamic/(\\d+)/level/(\\d+)",
                r -> StandInServer.cms(server.table("dynamic_level").list(r.group(1) + "/" + r.group(2))));
    }
}
