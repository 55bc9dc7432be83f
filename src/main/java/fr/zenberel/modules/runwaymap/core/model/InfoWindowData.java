/*
 * Holder for an info window background value, set once in the constructor.
 */
package fr.zenberel.modules.runwaymap.core.model;

public class InfoWindowData {
	private int background;

	public InfoWindowData(int background) {
		super();
		this.background = background;
	}

	public int getBackground() {
		return background;
	}
}
