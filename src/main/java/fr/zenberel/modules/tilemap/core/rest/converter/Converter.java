/*
 * Turns a fetched TileInfoDTO into the TileInfo model. It copies ten DTO fields straight into the
 * model's constructor, with no checks, defaults or reformatting.
 */
package fr.zenberel.modules.tilemap.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.tilemap.core.model.TileInfo;
import fr.zenberel.modules.tilemap.core.rest.dto.TileInfoDTO;

import org.androidannotations.annotations.EBean;

@EBean
public class Converter extends BaseConverter<TileInfo, TileInfoDTO> {

    /** {@inheritDoc} */
    @Override
    public TileInfo fromDTO(TileInfoDTO object) {
        // A null DTO throws NullPointerException at the first getter. The arguments are
        // positional, so their order must follow TileInfo's constructor exactly.
        return new TileInfo(
                object.getId(),
                object.getName(),
                object.getTag(),
                object.getVisible(),
                object.getPublishDate(),
                object.getSeason(),
                object.getContentType(),
                object.getPictureWidth(),
                object.getPictureHeight(),
                object.getOrder()
        );
    }
}
