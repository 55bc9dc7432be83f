package fr.zenberel.modules.video.core.rest.dto.youtubeDTO;

/**
 * A playlist's item count, a playlist item's video id, or a video's duration ("PT4M13S").
 */
public class YoutubeContentDetailsDTO {

    private int itemCount;
    private String videoId;
    private String duration;

    public int getItemCount() {
        return itemCount;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDuration() {
        return duration;
    }
}
