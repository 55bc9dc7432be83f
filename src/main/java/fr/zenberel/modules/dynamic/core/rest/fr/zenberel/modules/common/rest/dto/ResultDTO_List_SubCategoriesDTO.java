/*
 * Fixes ResultDTO's type argument to a list of SubCategoriesDTO, so a class literal can name it
 * for JSON reading.
 */
package fr.zenberel.modules.dynamic.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.dynamic.core.rest.dto.SubCategoriesDTO;

import java.util.List;

public class ResultDTO_List_SubCategoriesDTO extends ResultDTO<List<SubCategoriesDTO>> {}
