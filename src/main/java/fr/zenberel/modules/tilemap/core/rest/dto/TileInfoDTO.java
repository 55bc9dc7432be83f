/*
 * Carries a tile photo in its REST form, with the same ten fields as TileInfo, each with a getter
 * and none with a setter.
 */
package fr.zenberel.modules.tilemap.core.rest.dto;

import fr.zenberel.modules.common.article.core.model.type.Season;

import java.util.Date;

/**
 * Every field is an object type, so each getter may return null where the answer left a value out.
 */
public class TileInfoDTO {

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

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public Boolean getVisible() {
        return visible;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public Season getSeason() {
        return season;
    }

    public String getContentType() {
        return contentType;
    }

    public Integer getPictureWidth() {
        return pictureWidth;
    }

    public Integer getPictureHeight() {
        return pictureHeight;
    }

    public Integer getOrder() {
        return order;
    }
}
