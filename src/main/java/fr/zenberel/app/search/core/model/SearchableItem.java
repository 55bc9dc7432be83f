package fr.zenberel.app.search.core.model;

import fr.zenberel.modules.common.pojo.DataModel;

/**
 * A search result: its title and text, the label of its type, and the content that it opens.
 */
public class SearchableItem {

    private String title;
    private String text;
    private String category;
    private DataModel dataModel;

    public SearchableItem(String title, String text, String category, DataModel dataModel) {
        this.title = title;
        this.text = text;
        this.category = category;
        this.dataModel = dataModel;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCategory() {
        return category;
    }

    public DataModel getDataModel() {
        return dataModel;
    }
}
