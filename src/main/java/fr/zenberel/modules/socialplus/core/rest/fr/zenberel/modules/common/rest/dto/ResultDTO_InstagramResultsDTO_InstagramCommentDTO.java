/*
 * Fixes ResultDTO's type argument to InstagramResultsDTO of InstagramCommentDTO, so reflection can
 * read the whole nested type at runtime, which a bare ResultDTO class lacks.
 */
package fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramCommentDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramResultsDTO;

public class ResultDTO_InstagramResultsDTO_InstagramCommentDTO extends ResultDTO<InstagramResultsDTO<InstagramCommentDTO>> {

}
