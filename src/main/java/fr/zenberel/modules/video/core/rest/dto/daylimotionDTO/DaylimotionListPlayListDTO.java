package fr.zenberel.modules.video.core.rest.dto.daylimotionDTO;

import java.util.List;

/**
 * A page of a Dailymotion user's playlists.
 */
public class DaylimotionListPlayListDTO {

    private List<DaylimotionPlayListDTO> list;

    public List<DaylimotionPlayListDTO> getList() {
        return list;
    }
}
