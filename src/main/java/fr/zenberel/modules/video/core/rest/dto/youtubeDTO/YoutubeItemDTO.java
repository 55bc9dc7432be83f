/*
 * One entry of a YouTube answer. Which fields are filled depends on the part parameter of the
 * request: the videos call asks only for contentDetails, so snippet stays null there.
 */
package fr.zenberel.modules.video.core.rest.dto.youtubeDTO;

public class YoutubeItemDTO {

    private String id;
    private YoutubeSnippetDTO snippet;
    private YoutubeContentDetailsDTO contentDetails;

    public String getId() {
        return id;
    }

    public YoutubeSnippetDTO getSnippet() {
        return snippet;
    }

    public YoutubeContentDetailsDTO getContentDetails() {
        return contentDetails;
    }
}
