package fr.zenberel.modules.runwaymap.core.model;

import java.io.Serializable;

/**
 * A marker of the runway map: its name, shown in its info window, and where it stands, as a
 * position relative to the map's width and height (0 to 1).
 */
public class TileMarker implements Serializable {
	private String name;
	private double x;
	private double y;

	public TileMarker(String name, double x, double y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
