/*
 * Stand-in for the web sites whose pages the web screens show (the social, photos and mountain
 * weather pages of the configuration): GET .../NAME.html gives the page NAME of
 * data/web_pages.tsv, a page it lacks is a 404.
 */
package standin;

import java.nio.charset.StandardCharsets;

class WebPageRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/([\\w-]+)\\.html", r -> {
            String page = server.table("web_pages").get(r.group(1));
            return page == null ? StandInServer.notFound()
                    : new StandInServer.Response(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }
}
