package fr.zenberel.modules.socialplus.core.model;

import fr.zenberel.modules.common.R;

import java.util.Date;

/**
 * A post of a social network as the feed shows it: its network, author, date, text, picture and
 * the link to its page.
 */
public class SocialPost {

    /**
     * The networks, each with its name and the picture that stands for a post without one.
     */
    public enum Network {
        FACEBOOK("Facebook", R.drawable.socialplus_facebook),
        INSTAGRAM("Instagram", R.drawable.socialplus_instagram),
        TWITTER("Twitter", R.drawable.socialplus_twitter);

        private final String label;
        private final int placeholder;

        Network(String label, int placeholder) {
            this.label = label;
            this.placeholder = placeholder;
        }

        public String getLabel() {
            return label;
        }

        public int getPlaceholder() {
            return placeholder;
        }
    }

    private final Network network;
    private final String author;
    private final Date date;
    private final String text;
    private final String picture;
    private final String link;

    public SocialPost(Network network, String author, Date date, String text, String picture, String link) {
        this.network = network;
        this.author = author;
        this.date = date;
        this.text = text;
        this.picture = picture;
        this.link = link;
    }

    public Network getNetwork() {
        return network;
    }

    public String getAuthor() {
        return author;
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    /**
     * The picture's URL, or null.
     */
    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }
}
