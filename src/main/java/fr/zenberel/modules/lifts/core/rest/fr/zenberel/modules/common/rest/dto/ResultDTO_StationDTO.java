/*
 * A concrete ResultDTO subclass that keeps StationDTO visible at runtime for deserialization.
 */
package fr.zenberel.modules.lifts.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.lifts.core.rest.dto.StationDTO;

public class ResultDTO_StationDTO extends ResultDTO<StationDTO> {

}
