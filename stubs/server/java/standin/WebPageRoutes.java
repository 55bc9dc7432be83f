/*
 * Stand-in for the web sites whose pages the web screens show (the social, photos and mountain
 * weather pages of the configuration, the dynamic items' pages, the ski pass vendor's terms of
 * sale): GET http://HOST/PATH.html gives the page HOST/PATH.html of data/web_pages.tsv, a page it
 * lacks is a 404.
 */
package standin;

import java.nio.charset.StandardCharsets;

class WebPageRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*\\.html", r -> {
            String page = server.table("web_pages").get(r.headers.get("host") + r.path);
            return page == null ? StandInServer.notFound()
                    : new StandInServer.Response(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }
}
