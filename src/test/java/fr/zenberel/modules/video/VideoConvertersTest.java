/*
 * Converts sample YouTube and Dailymotion API JSON into the app's Playlist and Video models and
 * checks id, title, thumbnail, count, date and duration. Each result's fields are gathered in one
 * list, so a single assertion compares them all.
 */
package fr.zenberel.modules.video;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.core.rest.converter.DaylimotionConverter;
import fr.zenberel.modules.video.core.rest.converter.YoutubeConverter;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionPlayListDTO;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionVideoDTO;
import fr.zenberel.modules.video.core.rest.dto.youtubeDTO.YoutubeItemDTO;

import org.junit.Test;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

public class VideoConvertersTest {

    /**
     * A plain ObjectMapper that accepts single quotes, so the JSON literals below need no escaped
     * double quotes.
     */
    private static <T> T read(String json, Class<T> type) throws Exception {
        return new ObjectMapper().configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true).readValue(json, type);
    }

    @Test
    public void youtubePlaylistsAndPlaylistItemsWithTheirVideosDurations() throws Exception {
        YoutubeConverter converter = new YoutubeConverter();
        Playlist playlist = converter.fromDTO(read("{'id':'PL1','snippet':{'title':'Winter','thumbnails':{'default':{'url':'s'},'medium':{'url':'m'}}},"
                + "'contentDetails':{'itemCount':3}}", YoutubeItemDTO.class));
        // Of the default and medium thumbnails, the medium URL is expected; the count comes from
        // contentDetails.itemCount.
        assertEquals(Arrays.asList("PL1", "Winter", "m", 3), Arrays.<Object>asList(playlist.getId(), playlist.getTitle(), playlist.getThumbnail(), playlist.getCount()));
        // A video is built from two items: the playlist entry, which gives title, date and
        // thumbnail, and the video resource, which gives the duration.
        Video video = converter.fromDTO(read("{'id':'item1','snippet':{'title':'Big air','publishedAt':'2016-03-05T14:00:00.000Z','thumbnails':{'medium':{'url':'m'}}},"
                + "'contentDetails':{'videoId':'v1'}}", YoutubeItemDTO.class), read("{'id':'v1','contentDetails':{'duration':'PT1H2M5S'}}", YoutubeItemDTO.class));
        // The id is the entry's contentDetails.videoId, v1, not its own id item1; PT1H2M5S is 3600
        // + 120 + 5 = 3725 seconds.
        assertEquals(Arrays.asList("v1", "Big air", "m", Date.from(Instant.parse("2016-03-05T14:00:00Z")), 3725L),
                Arrays.<Object>asList(video.getId(), video.getTitle(), video.getThumbnail(), video.getDate(), video.getDuration()));
    }

    @Test
    public void dailymotionPlaylistsAndVideos() throws Exception {
        DaylimotionConverter converter = new DaylimotionConverter();
        // Dailymotion keys are snake_case: name becomes the title, thumbnail_360_url the thumbnail
        // and videos_total the count.
        Playlist playlist = converter.fromDTO(read("{'id':'x6','name':'Freeride','thumbnail_360_url':'m','videos_total':2}", DaylimotionPlayListDTO.class));
        assertEquals(Arrays.asList("x6", "Freeride", "m", 2), Arrays.<Object>asList(playlist.getId(), playlist.getTitle(), playlist.getThumbnail(), playlist.getCount()));
        Video video = converter.fromDTO(read("{'id':'x7','title':'North ridge','thumbnail_360_url':'m','created_time':1454320800,'duration':185}", DaylimotionVideoDTO.class));
        // created_time counts seconds since the epoch, so 1454320800 is 2016-02-01 10:00 UTC; the
        // duration 185 stays a count of seconds, as a long.
        assertEquals(Arrays.asList("x7", "North ridge", "m", Date.from(Instant.parse("2016-02-01T10:00:00Z")), 185L),
                Arrays.<Object>asList(video.getId(), video.getTitle(), video.getThumbnail(), video.getDate(), video.getDuration()));
    }
}
