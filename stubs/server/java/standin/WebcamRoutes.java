/*
 * Stand-in for the CMS's webcam module service (RestClient's .../webcam/{sourceId}): the source's
 * webcams from data/webcam_webcams.tsv (a line per webcam, keyed by the source id), a 404 for a
 * source without any. Their pictures come through CommonRoutes' files.
 */
package standin;

class WebcamRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/webcam/(\\d+)", r -> StandInServer.cms(server.table("webcam_webcams").list(r.group(1))));
    }
}
