/*
 * A concrete ResultDTO subclass that keeps WebcamItemDTO visible at runtime for deserialization.
 */
package fr.zenberel.modules.common.webcam.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;

public class ResultDTO_WebcamItemDTO extends ResultDTO<WebcamItemDTO> {

}
