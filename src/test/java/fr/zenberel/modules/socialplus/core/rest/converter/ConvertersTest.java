/*
 * Reads sample JSON for a Facebook post, an Instagram media item and a tweet into each network's
 * DTO, runs it through that network's converter and checks the resulting SocialPost. Each post is
 * compared as one list of six fields, so a failure shows them all at once. Further cases cover
 * fields that may be absent and a tweet date the Twitter converter refuses.
 */
package fr.zenberel.modules.socialplus.core.rest.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.socialplus.core.model.SocialPost;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.TwitterItemDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Each network's post, read as the CMS sends it, becomes the feed's post.
 */
public class ConvertersTest {

    /**
     * Taken from the app's CustomJacksonHttpMessageConverter, so the camelCase keys below are read
     * with the same mapper settings as the app's REST responses.
     */
    private static final ObjectMapper JSON = new CustomJacksonHttpMessageConverter().getObjectMapper();

    /**
     * The date goes in through getTime, so expectations are plain epoch milliseconds and no Date
     * has to be built.
     */
    private static List<Object> fields(SocialPost post) {
        return Arrays.<Object>asList(post.getNetwork(), post.getAuthor(), post.getDate().getTime(), post.getText(),
                post.getPicture(), post.getLink());
    }

    @Test
    public void facebookPostByItsAccountLinkedToItsPage() throws IOException {
        FacebookItemDTO item = JSON.readValue("{\"message\":\"Snow\",\"createdTime\":\"2016-03-04T08:15:00+0000\","
                + "\"from\":{\"name\":\"Village\",\"id\":\"9\"},\"fullPicture\":\"http://p/s.png\",\"permalinkUrl\":\"http://f/1\"}", FacebookItemDTO.class);
        // 08:15 at +0000 on 2016-03-04 is 1457079300000 ms; the author is the name under from, and
        // the link is permalinkUrl.
        assertEquals(Arrays.<Object>asList(SocialPost.Network.FACEBOOK, "Village", 1457079300000L, "Snow", "http://p/s.png", "http://f/1"),
                fields(new FacebookConverter().fromDTO(item)));
    }

    @Test
    public void instagramMediaTimeInSecondsStandardPictureAndCaptionIfAny() throws IOException {
        // createdTime is a count of seconds, so 1456988700 must come out as 1456988700000 ms; of
        // the two images, the standardResolution one is expected, not the thumbnail.
        InstagramItemDTO item = JSON.readValue("{\"createdTime\":\"1456988700\",\"user\":{\"username\":\"photos\"},"
                + "\"caption\":{\"text\":\"Sunrise\"},\"images\":{\"thumbnail\":{\"url\":\"http://p/t.png\",\"width\":150},"
                + "\"standardResolution\":{\"url\":\"http://p/s.png\",\"width\":640}},\"link\":\"http://i/p/1\"}", InstagramItemDTO.class);
        assertEquals(Arrays.<Object>asList(SocialPost.Network.INSTAGRAM, "photos", 1456988700000L, "Sunrise", "http://p/s.png", "http://i/p/1"),
                fields(new InstagramConverter().fromDTO(item)));

        // The same media with createdTime as a JSON number instead of a string, and with no
        // caption object.
        item = JSON.readValue("{\"createdTime\":1456988700,\"user\":{\"username\":\"photos\"},"
                + "\"images\":{\"standardResolution\":{\"url\":\"http://p/s.png\"}}}", InstagramItemDTO.class);
        // Without a caption the text must be null.
        assertNull(new InstagramConverter().fromDTO(item).getText());
    }

    @Test
    public void tweetInTwitterDateFormWithItsFirstPictureIfAnyLinkedToItsPage() throws IOException {
        TwitterItemDTO item = JSON.readValue("{\"idStr\":\"7046\",\"createdAt\":\"Tue Mar 01 11:00:00 +0100 2016\",\"text\":\"Trail\","
                + "\"user\":{\"name\":\"News\",\"screenName\":\"news\"},\"entities\":{\"media\":[{\"mediaUrl\":\"http://p/f.png\"},"
                + "{\"mediaUrl\":\"http://p/g.png\"}]}}", TwitterItemDTO.class);
        // 11:00 at +0100 is 10:00 UTC, 1456826400000 ms; the first of the two media URLs is kept,
        // and the link is built from the user's screenName and idStr.
        assertEquals(Arrays.<Object>asList(SocialPost.Network.TWITTER, "News", 1456826400000L, "Trail", "http://p/f.png",
                "https://twitter.com/news/status/7046"), fields(new TwitterConverter().fromDTO(item)));

        // No entities, entities without media, and an empty media list must each give a null
        // picture.
        for (String entities : new String[]{"", ",\"entities\":{\"hashtags\":[]}", ",\"entities\":{\"media\":[]}"}) {
            item = JSON.readValue("{\"idStr\":\"1\",\"createdAt\":\"Tue Mar 01 10:00:00 +0000 2016\",\"user\":{\"name\":\"News\"}"
                    + entities + "}", TwitterItemDTO.class);
            assertNull(new TwitterConverter().fromDTO(item).getPicture());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aTweetDateInAnotherFormIsRefused() throws IOException {
        // An ISO 8601 date is not the createdAt form, so the converter must throw
        // IllegalArgumentException.
        new TwitterConverter().fromDTO(JSON.readValue("{\"createdAt\":\"2016-03-01T10:00:00Z\",\"user\":{\"name\":\"News\"}}", TwitterItemDTO.class));
    }
}
