/*
 * An Item that also carries when the video was published and how long it lasts in seconds, both
 * fixed at construction.
 */
package fr.zenberel.modules.video.core.model;

import java.util.Date;

public class Video extends Item {

    private final Date date;
    /**
     * In seconds.
     */
    private final long duration;

    public Video(String id, String title, String thumbnail, Date date, long duration) {
        super(id, title, thumbnail);
        this.date = date;
        this.duration = duration;
    }

    public Date getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }
}
