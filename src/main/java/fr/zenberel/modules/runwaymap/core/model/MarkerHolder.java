package fr.zenberel.modules.runwaymap.core.model;

import android.view.View;

/**
 * Allow to link a TileMarker and the view on the map
 */
public class MarkerHolder {

	/**
	 * Public mutable fields; both stay null until assigned.
	 */
	public TileMarker marker;
	public View view;
}
