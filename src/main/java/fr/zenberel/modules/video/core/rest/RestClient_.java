/*
 * Fetches YouTube and Dailymotion playlist and video data over HTTP and maps the JSON responses to
 * DTOs through a shared RestTemplate. Each method puts its arguments into a map of URI template
 * variables, and Spring replaces the matching {name} placeholders in a fixed URL. The method then
 * does a GET with no request headers or body and returns the decoded response body. An error
 * status or a body that cannot be read comes out as a Spring RestClientException, not a null
 * result.
 */
package fr.zenberel.modules.video.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.common.rest.httpconverter.FormWSHttpMessageConverter;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionListPlayListDTO;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionListVideoDTO;
import fr.zenberel.modules.video.core.rest.dto.youtubeDTO.YoutubeResultDTO;

import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class RestClient_
    implements RestClient
{

    private RestTemplate restTemplate = new RestTemplate();
    private String rootUrl = "";

    public RestClient_(Context context) {
        // The default converters are removed, so responses can be read only by these two. Spring
        // tries them in the order they are added, so the form converter gets the first chance at
        // each response.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormWSHttpMessageConverter());
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public DaylimotionListVideoDTO getDaylimotionPlaylistInfos(String playlistId) {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("playlistId", playlistId);
        // Only the first page is requested, newest first, so a playlist with more than 100 videos
        // returns just its 100 most recent.
        return restTemplate.exchange("https://api.dailymotion.com/playlist/{playlistId}/videos?fields=created_time,description,duration,id,thumbnail_120_url,thumbnail_240_url,thumbnail_360_url,thumbnail_480_url,title&sort=recent&page=1&limit=100", HttpMethod.GET, null, DaylimotionListVideoDTO.class, vars).getBody();
    }

    @Override
    public YoutubeResultDTO getYoutubeChannelInfos(String apiKey, String channelId) {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("channelId", channelId);
        vars.put("apiKey", apiKey);
        // maxResults=20 and no page token mean that at most the first 20 playlists of the channel
        // come back.
        return restTemplate.exchange("https://www.googleapis.com/youtube/v3/playlists?part=snippet,contentDetails&channelId={channelId}&key={apiKey}&maxResults=20", HttpMethod.GET, null, YoutubeResultDTO.class, vars).getBody();
    }

    @Override
    public DaylimotionListPlayListDTO getDaylimotionChannelInfos(String userId) {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("userId", userId);
        // Playlists are sorted by name and capped at 100 from page 1, the same limit as the video
        // query above.
        return restTemplate.exchange("https://api.dailymotion.com/user/{userId}/playlists?fields=created_time,description,id,name,thumbnail_120_url,thumbnail_240_url,thumbnail_360_url,thumbnail_480_url,videos_total&sort=alphaaz&page=1&limit=100", HttpMethod.GET, null, DaylimotionListPlayListDTO.class, vars).getBody();
    }

    @Override
    public YoutubeResultDTO getYoutubeVideoInfos(String apiKey, String videosIds) {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("apiKey", apiKey);
        vars.put("videosIds", videosIds);
        // The YouTube videos endpoint accepts several ids in one comma-separated value, so one
        // call can fetch content details for a whole batch. The same YoutubeResultDTO type decodes
        // all three YouTube responses.
        return restTemplate.exchange("https://www.googleapis.com/youtube/v3/videos?part=contentDetails&id={videosIds}&key={apiKey}", HttpMethod.GET, null, YoutubeResultDTO.class, vars).getBody();
    }

    @Override
    public YoutubeResultDTO getYoutubePlaylistInfos(String apiKey, String playlistId) {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("playlistId", playlistId);
        vars.put("apiKey", apiKey);
        // The playlistItems endpoint also stops at 20 entries here, so longer playlists are cut
        // off after their first 20 items.
        return restTemplate.exchange("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet,contentDetails&playlistId={playlistId}&key={apiKey}&maxResults=20", HttpMethod.GET, null, YoutubeResultDTO.class, vars).getBody();
    }

}
