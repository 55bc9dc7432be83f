/*
 * Holds a tiled map's path, id and pixel size, all set through setters. Until they are set they
 * stay null, so the Integer getters can return null. The class can be serialized between
 * components.
 */
package fr.zenberel.modules.common.pojo;

import java.io.Serializable;

/**
 * A tiled map: its tiles are named {path}_{id}_{row}_{col}.{extension}, at width x height pixels.
 */
public class MapData implements Serializable {

    private String path;
    private Long id;
    private Integer width;
    private Integer height;
    /**
     * There is no setter, so the extension stays png.
     */
    private String extension = "png";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getExtension() {
        return extension;
    }
}
