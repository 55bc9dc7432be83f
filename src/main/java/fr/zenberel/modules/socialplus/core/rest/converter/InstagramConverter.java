/*
 * Converts one Instagram media item into a SocialPost, taking the username as author, the caption
 * as text and the standard resolution image as picture, and turning the creation time from seconds
 * into a Date.
 */
package fr.zenberel.modules.socialplus.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.socialplus.core.model.SocialPost;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramItemDTO;

import org.androidannotations.annotations.EBean;

import java.util.Date;

@EBean
public class InstagramConverter extends BaseConverter<SocialPost, InstagramItemDTO> {

    /**
     * Key of the images map that holds the picture used for every post.
     */
    public static final String STANDARD_RESOLUTION = "standardResolution";

    /**
     * The media's standard resolution picture, with its caption as text (none without a caption).
     * Its time comes in seconds.
     */
    @Override
    public SocialPost fromDTO(InstagramItemDTO object) {
        // A media item without a caption gives a post with null text instead of failing.
        String text = object.getCaption() == null ? null : object.getCaption().getText();
        // The time is multiplied by 1000 because Date takes milliseconds, so 1456824600 seconds
        // gives 1456824600000. The images entry for STANDARD_RESOLUTION must be present, because
        // its "url" is read without a check.
        return new SocialPost(SocialPost.Network.INSTAGRAM, object.getUser().getUsername(),
                new Date(object.getCreatedTime() * 1000), text,
                object.getImages().get(STANDARD_RESOLUTION).get("url"), object.getLink());
    }
}
