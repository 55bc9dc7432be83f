/*
 * Binds ResultDTO's type argument to FacebookResultsDTO of FacebookItemDTO, so the nested type is
 * fixed in one class without members.
 */
package fr.zenberel.modules.socialplus.core.rest.fr.zenberel.modules.common.rest.dto;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookResultsDTO;

public class ResultDTO_FacebookResultsDTO_FacebookItemDTO extends ResultDTO<FacebookResultsDTO<FacebookItemDTO>> {

}
