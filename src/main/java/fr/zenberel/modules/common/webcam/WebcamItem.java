package fr.zenberel.modules.common.webcam;

import java.io.Serializable;

/**
 * A webcam: its name and the address of its latest picture.
 */
public class WebcamItem implements Serializable {

    private String name;
    private String imageUrl;

    public WebcamItem(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
