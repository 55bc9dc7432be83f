package fr.zenberel.modules.socialplus.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.socialplus.core.model.SocialPost;
import fr.zenberel.modules.socialplus.core.rest.dto.TwitterItemDTO;

import org.androidannotations.annotations.EBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@EBean
public class TwitterConverter extends BaseConverter<SocialPost, TwitterItemDTO> {

    /**
     * Twitter's dates, such as "Tue Mar 01 09:30:00 +0000 2016".
     */
    public static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss Z yyyy";
    public static final String TWEET_URL = "https://twitter.com/%s/status/%s";

    /**
     * The tweet by its account's name, with its first picture if it has any, linked to the
     * tweet's page. A date in another form throws IllegalArgumentException.
     */
    @Override
    public SocialPost fromDTO(TwitterItemDTO object) {
        Date date;
        try {
            date = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(object.getCreatedAt());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        List<Map<String, String>> media = object.getEntities() == null ? null : object.getEntities().get("media");
        String picture = media == null || media.isEmpty() ? null : media.get(0).get("mediaUrl");
        return new SocialPost(SocialPost.Network.TWITTER, object.getUser().getName(), date, object.getText(), picture,
                String.format(TWEET_URL, object.getUser().getScreenName(), object.getIdStr()));
    }
}
