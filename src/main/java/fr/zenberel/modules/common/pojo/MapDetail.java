/*
 * Plain settings holder for a map: a zoom level, a tile URL pattern and a sample URL, each with a
 * getter and setter, filled either through the full constructor or field by field.
 */
package fr.zenberel.modules.common.pojo;

public class MapDetail {
	private float zoom;
	private String tileUrlPattern;
	private String sampleUrl;

	public MapDetail() {

	}

	public MapDetail(float zoom, String tileUrlPattern, String sampleUrl) {
		super();
		this.zoom = zoom;
		this.tileUrlPattern = tileUrlPattern;
		this.sampleUrl = sampleUrl;
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public String getTileUrlPattern() {
		return tileUrlPattern;
	}

	public void setTileUrlPattern(String tileUrlPattern) {
		this.tileUrlPattern = tileUrlPattern;
	}

	public String getSampleUrl() {
		return sampleUrl;
	}

	public void setSampleUrl(String sampleUrl) {
		this.sampleUrl = sampleUrl;
	}
}
