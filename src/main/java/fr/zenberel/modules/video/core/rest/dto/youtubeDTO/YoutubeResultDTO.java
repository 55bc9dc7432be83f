package fr.zenberel.modules.video.core.rest.dto.youtubeDTO;

import java.util.List;

/**
 * An answer of the YouTube Data API: playlists, a playlist's items or videos.
 */
public class YoutubeResultDTO {

    private List<YoutubeItemDTO> items;

    public List<YoutubeItemDTO> getItems() {
        return items;
    }
}
