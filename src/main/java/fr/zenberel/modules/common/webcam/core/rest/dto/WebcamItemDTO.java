package fr.zenberel.modules.common.webcam.core.rest.dto;

public class WebcamItemDTO {

    private String name;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
