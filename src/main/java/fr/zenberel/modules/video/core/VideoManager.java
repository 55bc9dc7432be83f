/*
 * Fetches video lists through the cache. Each retrieve call builds a cache key from the kind,
 * platform and id, and gives CacheManager an executor that calls the REST client and converts the
 * answers, passing the caller's callback along. Any platform other than "dailymotion" goes to
 * YouTube. A channel becomes a list of playlists, while a YouTube playlist needs two calls: first
 * the playlist's items, then the details of those videos, which are matched to the items by video
 * id.
 */
package fr.zenberel.modules.video.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.core.rest.RestClientProxy;
import fr.zenberel.modules.video.core.rest.converter.DaylimotionConverter;
import fr.zenberel.modules.video.core.rest.converter.YoutubeConverter;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionPlayListDTO;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionVideoDTO;
import fr.zenberel.modules.video.core.rest.dto.youtubeDTO.YoutubeItemDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * A channel's playlists and a playlist's videos on YouTube (the calls carry the API key) or
 * Dailymotion, where a channel is a user.
 */
@EBean
public class VideoManager extends AbstractManager {

    public static final String DAILYMOTION = "dailymotion";
    /**
     * The fragment argument holding the YouTube API key.
     */
    public static final String API_KEY_ARG = "apiKey";
    /**
     * The slots are kind, platform and id: a Dailymotion playlist "x5" gives
     * "ModuleVideo_playlist_dailymotion_x5". The API key is not part of the cache key.
     */
    private static final String CACHE_KEY = "ModuleVideo_%s_%s_%s";

    @Bean
    CacheManager cacheManager;
    @Bean
    RestClientProxy restClient;
    @Bean
    YoutubeConverter youtubeConverter;
    @Bean
    DaylimotionConverter daylimotionConverter;

    public void retrieveChannel(final String plateforme, final String channelId, final String apiKey, CacheStrategy cacheStrategy,
                                CacheManager.CacheCallback<ChannelFetchedEvent> callback) {
        cacheManager.execute(String.format(CACHE_KEY, "channel", plateforme, channelId), cacheStrategy, ChannelFetchedEvent.class, new CacheManager.AsyncExecutor<ChannelFetchedEvent>() {
            @Override
            public ChannelFetchedEvent execute() throws Exception {
                List<Playlist> playlists = new ArrayList<Playlist>();
                // The constant comes first in equals, so a null platform falls to the YouTube
                // branch.
                if (DAILYMOTION.equals(plateforme)) {
                    for (DaylimotionPlayListDTO playlist : restClient.getDaylimotionChannelInfos(channelId).getList()) {
                        playlists.add(daylimotionConverter.fromDTO(playlist));
                    }
                } else {
                    for (YoutubeItemDTO playlist : restClient.getYoutubeChannelInfos(apiKey, channelId).getItems()) {
                        playlists.add(youtubeConverter.fromDTO(playlist));
                    }
                }
                // Playlists keep the order of the REST answer.
                return new ChannelFetchedEvent(playlists);
            }
        }, callback);
    }

    public void retrievePlaylist(final String plateforme, final String playlistId, final String apiKey, CacheStrategy cacheStrategy,
                                 CacheManager.CacheCallback<PlaylistFetchedEvent> callback) {
        cacheManager.execute(String.format(CACHE_KEY, "playlist", plateforme, playlistId), cacheStrategy, PlaylistFetchedEvent.class, new CacheManager.AsyncExecutor<PlaylistFetchedEvent>() {
            @Override
            public PlaylistFetchedEvent execute() throws Exception {
                List<Video> videos = new ArrayList<Video>();
                if (DAILYMOTION.equals(plateforme)) {
                    for (DaylimotionVideoDTO video : restClient.getDaylimotionPlaylistInfos(playlistId).getList()) {
                        videos.add(daylimotionConverter.fromDTO(video));
                    }
                    return new PlaylistFetchedEvent(videos);
                }
                // Items from the playlist call hold their video ids under contentDetails.
                List<YoutubeItemDTO> items = restClient.getYoutubePlaylistInfos(apiKey, playlistId).getItems();
                StringBuilder ids = new StringBuilder();
                for (YoutubeItemDTO item : items) {
                    // Ids are joined by commas with none leading: ids a, b and c give "a,b,c", and
                    // an empty playlist gives an empty string.
                    ids.append(ids.length() == 0 ? "" : ",").append(item.getContentDetails().getVideoId());
                }
                // Details are indexed by video id; a repeated id keeps the last answer.
                Map<String, YoutubeItemDTO> details = new HashMap<String, YoutubeItemDTO>();
                for (YoutubeItemDTO video : restClient.getYoutubeVideoInfos(apiKey, ids.toString()).getItems()) {
                    details.put(video.getId(), video);
                }
                for (YoutubeItemDTO item : items) {
                    // The output follows the playlist's order, not the details call's; a video
                    // missing from the details answer reaches the converter with null.
                    videos.add(youtubeConverter.fromDTO(item, details.get(item.getContentDetails().getVideoId())));
                }
                return new PlaylistFetchedEvent(videos);
            }
        }, callback);
    }
}
