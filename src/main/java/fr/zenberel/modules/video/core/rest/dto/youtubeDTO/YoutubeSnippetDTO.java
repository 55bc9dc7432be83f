/*
 * The title, publication date and thumbnails of a YouTube playlist or playlist entry, read from
 * the snippet part of the answer.
 */
package fr.zenberel.modules.video.core.rest.dto.youtubeDTO;

import java.util.Date;
import java.util.Map;

public class YoutubeSnippetDTO {

    private String title;
    private Date publishedAt;
    /**
     * By size ("default", "medium", "high"), each with its "url".
     */
    private Map<String, Map<String, String>> thumbnails;

    public String getTitle() {
        return title;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    /**
     * The map is returned as held; YoutubeConverter reads the medium entry's url from it.
     */
    public Map<String, Map<String, String>> getThumbnails() {
        return thumbnails;
    }
}
