/*
 * Carries one marker as read from the JSON: its name and its x and y position, exposed through
 * getters only.
 */
package fr.zenberel.modules.runwaymap.core.rest.dto;

public class TileMarkerDTO {

	private String name;
	private double x;
	private double y;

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
