package fr.zenberel.skiplus.modules.settings.model;

import java.io.Serializable;

/**
 * A row of the Ski+ settings: its title and, under it, its value if it shows one.
 */
public class Setting implements Serializable {

    private final String title;
    private final String detail;

    public Setting(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
