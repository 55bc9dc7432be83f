/*
 * Binds ResultDTO's type argument to a list of GaleryCategDTO, adding no member of its own.
 */
package fr.zenberel.modules.runwaymap.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.runwaymap.core.rest.dto.GaleryCategDTO;

import java.util.List;

public class ResultDTO_List_GaleryCategDTO extends ResultDTO<List<GaleryCategDTO>> {

}
