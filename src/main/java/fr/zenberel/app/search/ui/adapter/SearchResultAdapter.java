/*
 * Feeds the sticky list of search results. replaceAll reorders the results so that each category's
 * items are contiguous, which gives each category a single header. Each row shows the title and,
 * when present, the text. Headers show the category and are identified by its hash code.
 */
package fr.zenberel.app.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.zenberel.app.R;
import fr.zenberel.app.search.core.model.SearchableItem;
import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Search results under a sticky header a type.
 */
@EBean
public class SearchResultAdapter extends ThemedBaseQuickAdapter<SearchableItem> implements StickyListHeadersAdapter {

    public SearchResultAdapter(Context context) {
        // simple_list_item_2 gives the two text views, text1 and text2, that convert fills.
        super(context, android.R.layout.simple_list_item_2);
    }

    /**
     * The results grouped by type, the types in the order of their first result.
     */
    @Override
    public void replaceAll(List<SearchableItem> items) {
        // Items keep their order inside a category. Example: categories A, B, A come out as A, A,
        // B.
        Map<String, List<SearchableItem>> groups = new LinkedHashMap<String, List<SearchableItem>>();
        for (SearchableItem item : items) {
            if (!groups.containsKey(item.getCategory())) {
                groups.put(item.getCategory(), new ArrayList<SearchableItem>());
            }
            groups.get(item.getCategory()).add(item);
        }
        List<SearchableItem> grouped = new ArrayList<SearchableItem>();
        for (List<SearchableItem> group : groups.values()) {
            grouped.addAll(group);
        }
        // The base adapter receives the regrouped copy, not the list that was passed in.
        super.replaceAll(grouped);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, SearchableItem item) {
        // text2 is hidden when the result has no text, so a title-only row has no empty second
        // line.
        helper.setText(android.R.id.text1, item.getTitle()).setText(android.R.id.text2, item.getText())
                .setVisible(android.R.id.text2, item.getText() != null);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the header view handed back by the list, inflating search_header only when there
        // is none.
        TextView header = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.search_header, parent, false));
        header.setText(getItem(position).getCategory());
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with the same category share an id and therefore one header; the
        // grouping in replaceAll keeps each category in one block.
        return getItem(position).getCategory().hashCode();
    }
}
