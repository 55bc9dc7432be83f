package fr.zenberel.modules.socialplus.core.rest.dto;

/**
 * A Twitter account: its name and its handle.
 */
public class TwitterAccountDTO {

    private String name;
    private String screenName;

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }
}
