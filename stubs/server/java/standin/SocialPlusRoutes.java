/*
 * Stand-in routes of the social plus module (the resort CMS's social network endpoints, which
 * reach Facebook, Instagram and Twitter for an app): the posts of a network's account for an app
 * id, from data/socialplus_posts.tsv (key "APP_ID/NETWORK/ACCOUNT", one post a line in that
 * network's form), an account that it lacks being a 404; the posts' pages on their networks, by
 * path, from data/socialplus_pages.tsv. The posts' pictures, data/files/socialplus, come through
 * CommonRoutes.
 */
package standin;

import java.io.IOException;

class SocialPlusRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/socialnetwork/(\\d+)/facebook/([^/]+)/posts", r -> pageOfPosts(server, r.group(1) + "/facebook/" + r.group(2)));
        server.route("GET", ".*/socialnetwork/(\\d+)/instagram/users/([^/]+)/recents", r -> pageOfPosts(server, r.group(1) + "/instagram/" + r.group(2)));
        server.route("GET", ".*/socialnetwork/(\\d+)/twitter/timeline/([^/]+)", r -> StandInServer.cms(posts(server, r.group(1) + "/twitter/" + r.group(2))));
        server.route("GET", "/[\\w.]+/posts/\\d+|/p/\\w+/|/\\w+/status/\\d+", r -> StandInServer.html(server.table("socialplus_pages").get(r.path)));
    }

    private static String posts(StandInServer server, String key) throws IOException {
        return server.table("socialplus_posts").list(key);
    }

    /** Facebook's and Instagram's form: a page of posts under "data". */
    private static StandInServer.Response pageOfPosts(StandInServer server, String key) throws IOException {
        String posts = posts(server, key);
        return StandInServer.cms(posts == null ? null : "{\"data\":" + posts + "}");
    }
}
