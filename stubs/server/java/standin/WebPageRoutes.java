/*
 * Stand-in for the web sites whose pages the web screens show (the social, photos and mountain
 * weather pages of the configuration, the dynamic items' pages, the ski pass vendor's terms of
 * sale): GET http://HOST/PATH.html gives the page HOST/PATH.html of data/web_pages.tsv, a page it
 * lacks is a 404.
 */
package standin;

class WebPageRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*\\.html", r -> StandInServer.html(server.table("web_pages").get(r.headers.get("host") + r.path)));
    }
}
