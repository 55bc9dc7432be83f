/*
 * An Item that also carries the number of videos its platform reports for the playlist.
 */
package fr.zenberel.modules.video.core.model;

public class Playlist extends Item {

    private final int count;

    public Playlist(String id, String title, String thumbnail, int count) {
        super(id, title, thumbnail);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
