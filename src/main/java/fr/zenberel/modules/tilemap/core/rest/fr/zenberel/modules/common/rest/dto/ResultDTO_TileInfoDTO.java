/*
 * Fixes ResultDTO's type argument to TileInfoDTO in a named class that adds no members.
 */
package fr.zenberel.modules.tilemap.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.tilemap.core.rest.dto.TileInfoDTO;

public class ResultDTO_TileInfoDTO extends ResultDTO<TileInfoDTO> {

}
