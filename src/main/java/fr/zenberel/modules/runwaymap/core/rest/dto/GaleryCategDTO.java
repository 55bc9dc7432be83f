package fr.zenberel.modules.runwaymap.core.rest.dto;

import java.util.List;

/**
 * A marker category of the CMS; its background colour comes as "#RRGGBB" or "#AARRGGBB".
 */
public class GaleryCategDTO {

	private Long id;
	private String name;
	private String bgColor;
	private List<TileMarkerDTO> skiicons;
	private String iconUrl;
	private String carouselUrl;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBgColor() {
		return bgColor;
	}

	public List<TileMarkerDTO> getSkiicons() {
		return skiicons;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getCarouselUrl() {
		return carouselUrl;
	}
}
