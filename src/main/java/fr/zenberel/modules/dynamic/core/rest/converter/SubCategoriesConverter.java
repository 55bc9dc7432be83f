/*
 * Maps sub-category DTOs one for one, in order, into SubCategory models, copying id, type, subType
 * and args and cleaning up the name.
 */
package fr.zenberel.modules.dynamic.core.rest.converter;

import fr.zenberel.modules.dynamic.core.model.SubCategory;
import fr.zenberel.modules.dynamic.core.rest.dto.SubCategoriesDTO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class SubCategoriesConverter {

  public List<SubCategory> fromDTO(List<SubCategoriesDTO> subCategoriesDTOList) {
    List<SubCategory> subCategories = new ArrayList<>();
    // The list must not be null, because the for-each loop dereferences it at once.
    for (SubCategoriesDTO subCategoriesDTO : subCategoriesDTOList) {
      String name = subCategoriesDTO.getName();
      if (name != null) {
        // Each U+0092 character in a name becomes an apostrophe, and a null name is passed through
        // unchanged.
        name = name.replace('\u0092', '\'');
      }
      subCategories.add(new SubCategory(
          subCategoriesDTO.getId(),
          name,
          subCategoriesDTO.getType(),
          subCategoriesDTO.getSubType(),
          subCategoriesDTO.getArgs()
      ));
    }
    return subCategories;
  }

}
