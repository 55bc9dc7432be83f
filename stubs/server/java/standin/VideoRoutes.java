/*
 * Stand-in for the YouTube Data API (www.googleapis.com/youtube/v3: playlists of a channel, items of
 * a playlist, videos by ids; each call needs a key of data/video_apikeys.tsv, else the API's 400) and
 * the Dailymotion API (api.dailymotion.com: playlists of a user, videos of a playlist), which the app
 * calls over https (StandInServer's CONNECT): playlists from data/video_playlists.tsv by channel or
 * user, videos from data/video_items.tsv by playlist, a video from data/video_videos.tsv by id; what
 * they lack is the API's error answer. Also the players' embed pages and the thumbnails
 * (data/files/video/{video id}.png).
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class VideoRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/youtube/v3/(playlists|playlistItems|videos)", r -> {
            if (server.table("video_apikeys").get(param(r, "key")) == null) {
                return error(400, "API key not valid. Please pass a valid API key.");
            }
            String items;
            if (r.group(1).equals("videos")) {
                StringBuilder videos = new StringBuilder();
                for (String id : param(r, "id").split(",")) {
                    String video = server.table("video_videos").get(id);
                    videos.append(video == null ? "" : (videos.length() == 0 ? "" : ",") + video);
                }
                items = "[" + videos + "]";
            } else if (r.group(1).equals("playlists")) {
                items = server.table("video_playlists").list(param(r, "channelId"));
                items = items == null ? "[]" : items;
            } else {
                items = server.table("video_items").list(param(r, "playlistId"));
                if (items == null) {
                    return error(404, "The playlist identified with the request's playlistId parameter cannot be found.");
                }
            }
            return StandInServer.json("{\"items\":" + items + "}");
        });
        server.route("GET", ".*/user/([^/]+)/playlists", r -> dailymotion(server.table("video_playlists").list(r.group(1))));
        server.route("GET", ".*/playlist/([^/]+)/videos", r -> dailymotion(server.table("video_items").list(r.group(1))));
        server.route("GET", ".*/embed/(?:video/)?([\\w-]+)", r -> {
            String video = server.table("video_videos").get(r.group(1));
            Matcher title = Pattern.compile("\"title\":\"([^\"]*)\"").matcher(video == null ? "" : video);
            return StandInServer.html(title.find() ? "<html><body><h1>" + title.group(1) + "</h1><p>Video player</p></body></html>" : null);
        });
        server.route("GET", ".*/vi?/([\\w-]+)/(?:mqdefault\\.jpg|x360)", r -> {
            File file = new File(server.data, "files/video/" + r.group(1) + ".png");
            return file.isFile() ? new StandInServer.Response(200, "image/png", Files.readAllBytes(file.toPath())) : StandInServer.notFound();
        });
    }

    private static String param(StandInServer.Request request, String name) {
        Matcher value = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(request.query == null ? "" : request.query);
        return value.find() ? value.group(1) : "";
    }

    private static StandInServer.Response dailymotion(String list) {
        return list == null ? error(404, "This user or playlist does not exist.") : StandInServer.json("{\"list\":" + list + "}");
    }

    private static StandInServer.Response error(int status, String message) {
        return new StandInServer.Response(status, "application/json;charset=UTF-8",
                ("{\"error\":{\"code\":" + status + ",\"message\":\"" + message + "\"}}").getBytes(StandardCharsets.UTF_8));
    }
}
