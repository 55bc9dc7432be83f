package fr.zenberel.modules.common.webcam;

import java.io.Serializable;
import java.util.Date;

/**
 * A webcam: its name, the address of its latest picture and when that was taken.
 */
public class WebcamItem implements Serializable {

    private String name;
    private String imageUrl;
    private Date date;

    public WebcamItem(String name, String imageUrl, Date date) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getDate() {
        return date;
    }
}
