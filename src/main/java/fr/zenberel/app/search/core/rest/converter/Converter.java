/*
 * Maps each SearchResultDTO to a SearchableItem, packing type, subType, id and args into the
 * DataModel that a tapped result is later redirected to.
 */
package fr.zenberel.app.search.core.rest.converter;

import fr.zenberel.app.search.core.model.SearchableItem;
import fr.zenberel.app.search.core.rest.dto.SearchResultDTO;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.rest.converter.BaseConverter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class Converter extends BaseConverter<List<SearchableItem>, List<SearchResultDTO>> {

    /**
     * A title's U+0092 characters become apostrophes, as in the dynamic module's items.
     */
    @Override
    public List<SearchableItem> fromDTO(List<SearchResultDTO> object) {
        // A new list in input order; a null input list, or a DTO without a title, throws
        // NullPointerException.
        List<SearchableItem> items = new ArrayList<SearchableItem>();
        for (SearchResultDTO dto : object) {
            items.add(new SearchableItem(dto.getTitle().replace('\u0092', '\''), dto.getText(), dto.getCategory(),
                    new DataModel(dto.getType(), dto.getSubType(), dto.getId(), dto.getArgs())));
        }
        return items;
    }
}
