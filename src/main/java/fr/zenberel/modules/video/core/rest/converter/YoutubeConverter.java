/*
 * Turns YouTube Data API items into models. A playlist from the channel call becomes a Playlist. A
 * playlist entry, paired with that video's entry from the videos call, becomes a Video, because
 * only the second one carries the duration.
 */
package fr.zenberel.modules.video.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.core.rest.dto.youtubeDTO.YoutubeItemDTO;
import fr.zenberel.modules.video.core.rest.dto.youtubeDTO.YoutubeSnippetDTO;

import org.androidannotations.annotations.EBean;
import org.joda.time.Period;

@EBean
public class YoutubeConverter extends BaseConverter<Playlist, YoutubeItemDTO> {

    /**
     * Key into the snippet's thumbnails map that selects which size is shown.
     */
    private static final String THUMBNAIL_SIZE = "medium";

    @Override
    public Playlist fromDTO(YoutubeItemDTO object) {
        // Uses the playlist's own id and the itemCount from contentDetails; both snippet and
        // contentDetails must be present in the item.
        return new Playlist(object.getId(), object.getSnippet().getTitle(), thumbnail(object.getSnippet()), object.getContentDetails().getItemCount());
    }

    /**
     * A playlist's item, with the duration that the videos call gives of its video.
     */
    public Video fromDTO(YoutubeItemDTO item, YoutubeItemDTO video) {
        YoutubeSnippetDTO snippet = item.getSnippet();
        // The id comes from contentDetails.videoId rather than from the entry's own id. The
        // duration is ISO 8601; for example, PT4M13S parses to 4 minutes 13 seconds, which is 253
        // seconds.
        return new Video(item.getContentDetails().getVideoId(), snippet.getTitle(), thumbnail(snippet), snippet.getPublishedAt(),
                Period.parse(video.getContentDetails().getDuration()).toStandardSeconds().getSeconds());
    }

    private static String thumbnail(YoutubeSnippetDTO snippet) {
        // Requires a medium entry in the map; if it is missing, the chained get throws a
        // NullPointerException.
        return snippet.getThumbnails().get(THUMBNAIL_SIZE).get("url");
    }
}
