/*
 * Holds one tile photo's values, copied unchanged from the constructor's ten arguments. Only the
 * id, tag, picture width and picture height can be read back; the other six are stored but have no
 * getter.
 */
package fr.zenberel.modules.tilemap.core.model;

import fr.zenberel.modules.common.article.core.model.type.Season;

import java.util.Date;

/**
 * A tiled photo of the CMS: its tiles are named after its tag and id, at its picture size.
 */
public class TileInfo {

    private Long id;
    private String name;
    private String tag;
    private Boolean visible;
    private Date publishDate;
    private Season season;
    private String contentType;
    private Integer pictureWidth;
    private Integer pictureHeight;
    private Integer order;

    /**
     * Takes every value as given, with no checks; any of them may be null.
     */
    public TileInfo(Long id, String name, String tag, Boolean visible, Date publishDate, Season season,
                    String contentType, Integer pictureWidth, Integer pictureHeight, Integer order) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.visible = visible;
        this.publishDate = publishDate;
        this.season = season;
        this.contentType = contentType;
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.order = order;
    }

    public Long getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public Integer getPictureWidth() {
        return pictureWidth;
    }

    public Integer getPictureHeight() {
        return pictureHeight;
    }
}
