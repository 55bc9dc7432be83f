package fr.zenberel.modules.common.pojo;

import java.io.Serializable;

/**
 * A node of a path drawn on a tiled map: its position in the map's relative bounds, and the
 * colour of the segment that starts here.
 */
public class MapPathNodeItem implements Serializable {

    private double[] position;
    private int color;

    public MapPathNodeItem(double[] position, int color) {
        this.position = position;
        this.color = color;
    }

    public double[] getPosition() {
        return position;
    }

    public int getColor() {
        return color;
    }
}
