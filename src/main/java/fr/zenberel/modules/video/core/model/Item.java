package fr.zenberel.modules.video.core.model;

/**
 * What a video screen or widget shows of a playlist or a video: its title and thumbnail.
 */
public class Item {

    private final String id;
    private final String title;
    private final String thumbnail;

    public Item(String id, String title, String thumbnail) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
