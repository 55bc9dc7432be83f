/*
 * Maps the runway-map DTOs into model objects. Each GaleryCategDTO becomes a GaleryCateg with its
 * id, name, parsed colour and URLs, and its markers are copied one by one into TileMarkers. The
 * input order is kept for both categories and markers.
 */
package fr.zenberel.modules.runwaymap.core.rest.converter;

import android.graphics.Color;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.runwaymap.core.model.GaleryCateg;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;
import fr.zenberel.modules.runwaymap.core.rest.dto.GaleryCategDTO;
import fr.zenberel.modules.runwaymap.core.rest.dto.TileMarkerDTO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class TileMarkerConverter extends BaseConverter<List<GaleryCateg>, List<GaleryCategDTO>> {

	/**
	 * Each category with its markers. A category without a colour gets a null bgColor; a colour
	 * that isn't "#RRGGBB" or "#AARRGGBB" throws IllegalArgumentException.
	 */
	@Override
	public List<GaleryCateg> fromDTO(List<GaleryCategDTO> object) {
		// An empty input list gives an empty result. The input itself must not be null, because
		// the loop iterates it directly.
		List<GaleryCateg> categs = new ArrayList<GaleryCateg>();
		for (GaleryCategDTO categ : object) {
			List<TileMarker> markers = new ArrayList<TileMarker>();
			// Every category must carry a marker list, even an empty one, since it is iterated
			// without a null check.
			for (TileMarkerDTO marker : categ.getSkiicons()) {
				markers.add(new TileMarker(marker.getName(), marker.getX(), marker.getY()));
			}
			// Kept as a boxed Integer so that "no colour" (null) stays apart from any real colour,
			// even "#00000000", which parses to 0. RunwayMapFragment falls back to its default
			// background when it is null.
			Integer bgColor = StringUtils.hasLength(categ.getBgColor()) ? Color.parseColor(categ.getBgColor()) : null;
			categs.add(new GaleryCateg(categ.getId(), categ.getName(), bgColor, markers, categ.getIconUrl(), categ.getCarouselUrl()));
		}
		return categs;
	}
}
