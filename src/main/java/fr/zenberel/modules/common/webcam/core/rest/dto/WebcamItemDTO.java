/*
 * Read-only webcam data from the webcam endpoint's reply: a name, an image address and a date,
 * which WebcamConverter copies into a WebcamItem.
 */
package fr.zenberel.modules.common.webcam.core.rest.dto;

import java.util.Date;

public class WebcamItemDTO {

    private String name;
    private String imageUrl;
    private Date date;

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
