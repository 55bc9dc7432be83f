/*
 * Model of one marker category: an id, a name, a background color, its list of TileMarker entries
 * in skiicons, and two image URLs. The full constructor stores every value as given, and the
 * setters can replace any of them later.
 */
package fr.zenberel.modules.runwaymap.core.model;

import java.util.List;

public class GaleryCateg {
	private Long id;
	private String name;
	/**
	 * Boxed, so a missing color can be null.
	 */
	private Integer bgColor;
	private List<TileMarker> skiicons;
	private String iconUrl;
	private String carouselUrl;

	public GaleryCateg() {
		super();
	}

	public GaleryCateg(Long id, String name, Integer bgColor, List<TileMarker> skiicons, String iconUrl, String carouselUrl) {
		super();
		this.id = id;
		this.name = name;
		this.bgColor = bgColor;
		// The list reference is stored without copying, so later changes to it show here.
		this.skiicons = skiicons;
		this.iconUrl = iconUrl;
		this.carouselUrl = carouselUrl;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getBgColor() {
		return bgColor;
	}

	public void setBgColor(Integer bgColor) {
		this.bgColor = bgColor;
	}

	public List<TileMarker> getSkiicons() {
		return skiicons;
	}

	public void setSkiicons(List<TileMarker> skiicons) {
		this.skiicons = skiicons;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCarouselUrl() {
		return carouselUrl;
	}

	public void setCarouselUrl(String carouselUrl) {
		this.carouselUrl = carouselUrl;
	}
}
