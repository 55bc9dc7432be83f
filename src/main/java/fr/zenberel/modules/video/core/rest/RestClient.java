/*
 * Declares the GET requests sent to the YouTube Data API and the Dailymotion API. Each placeholder
 * in braces is filled from the method parameter of the same name, and the JSON answer is turned
 * into the returned DTO by the listed converters. RestClientProxy makes these calls and passes its
 * own arguments straight through.
 */
package fr.zenberel.modules.video.core.rest;

import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.common.rest.httpconverter.FormWSHttpMessageConverter;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionListPlayListDTO;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionListVideoDTO;
import fr.zenberel.modules.video.core.rest.dto.youtubeDTO.YoutubeResultDTO;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

/**
 * The YouTube Data API and the Dailymotion API.
 */
@Rest(converters = {FormWSHttpMessageConverter.class, CustomJacksonHttpMessageConverter.class})
public interface RestClient {

    // Exposes the underlying template so that RestClientProxy can hand it to its base class.
    RestTemplate getRestTemplate();

    // Asks for at most 100 videos, newest first, from page 1 only, so later pages are never
    // fetched.
    @Get("https://api.dailymotion.com/playlist/{playlistId}/videos?fields=created_time,description,duration,id,thumbnail_120_url,thumbnail_240_url,thumbnail_360_url,thumbnail_480_url,title&sort=recent&page=1&limit=100")
    DaylimotionListVideoDTO getDaylimotionPlaylistInfos(String playlistId);

    // Asks for at most 20 playlists of the channel, and no page token is sent, so further
    // playlists are not fetched.
    @Get("https://www.googleapis.com/youtube/v3/playlists?part=snippet,contentDetails&channelId={channelId}&key={apiKey}&maxResults=20")
    YoutubeResultDTO getYoutubeChannelInfos(String apiKey, String channelId);

    // Asks for up to 100 of the user's playlists in alphabetical order; videos_total later becomes
    // the Playlist's count.
    @Get("https://api.dailymotion.com/user/{userId}/playlists?fields=created_time,description,id,name,thumbnail_120_url,thumbnail_240_url,thumbnail_360_url,thumbnail_480_url,videos_total&sort=alphaaz&page=1&limit=100")
    DaylimotionListPlayListDTO getDaylimotionChannelInfos(String userId);

    // The API's id parameter takes a comma-separated list, so videosIds can ask for the durations
    // of several videos in one request.
    @Get("https://www.googleapis.com/youtube/v3/videos?part=contentDetails&id={videosIds}&key={apiKey}")
    YoutubeResultDTO getYoutubeVideoInfos(String apiKey, String videosIds);

    // Asks for at most 20 entries, each with contentDetails carrying the videoId that
    // YoutubeConverter uses as the Video's id.
    @Get("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet,contentDetails&playlistId={playlistId}&key={apiKey}&maxResults=20")
    YoutubeResultDTO getYoutubePlaylistInfos(String apiKey, String playlistId);
}
