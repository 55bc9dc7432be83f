package fr.zenberel.skiplus.modules.myfriends.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;

import java.util.List;

/**
 * A concrete type that keeps List<Object> visible at runtime for deserialization.
 */
public class ResultDTO_List_Object extends ResultDTO<List<Object>> {}
