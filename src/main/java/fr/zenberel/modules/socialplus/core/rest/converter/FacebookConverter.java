package fr.zenberel.modules.socialplus.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.socialplus.core.model.SocialPost;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookItemDTO;

import org.androidannotations.annotations.EBean;

@EBean
public class FacebookConverter extends BaseConverter<SocialPost, FacebookItemDTO> {

    /**
     * The page's post, by the account that posted it, linked to its page on Facebook.
     */
    @Override
    public SocialPost fromDTO(FacebookItemDTO object) {
        return new SocialPost(SocialPost.Network.FACEBOOK, object.getFrom().getName(), object.getCreatedTime(),
                object.getMessage(), object.getFullPicture(), object.getPermalinkUrl());
    }
}
