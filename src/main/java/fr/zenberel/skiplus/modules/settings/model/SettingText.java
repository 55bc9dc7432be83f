package fr.zenberel.skiplus.modules.settings.model;

/**
 * A settings row that opens a page of text.
 */
public class SettingText extends Setting {

    private final String text;

    public SettingText(String title, String text) {
        super(title, null);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
