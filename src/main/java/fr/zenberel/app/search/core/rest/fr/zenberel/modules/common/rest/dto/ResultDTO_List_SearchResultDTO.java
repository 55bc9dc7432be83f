package fr.zenberel.app.search.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.app.search.core.rest.dto.SearchResultDTO;
import fr.zenberel.modules.common.rest.dto.ResultDTO;

import java.util.List;

/**
 * A concrete type that keeps List<SearchResultDTO> visible at runtime for deserialization.
 */
public class ResultDTO_List_SearchResultDTO extends ResultDTO<List<SearchResultDTO>> {}
