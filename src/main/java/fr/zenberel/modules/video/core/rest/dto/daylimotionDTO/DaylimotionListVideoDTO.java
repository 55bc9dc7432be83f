package fr.zenberel.modules.video.core.rest.dto.daylimotionDTO;

import java.util.List;

/**
 * A page of a Dailymotion playlist's videos.
 */
public class DaylimotionListVideoDTO {

    private List<DaylimotionVideoDTO> list;

    public List<DaylimotionVideoDTO> getList() {
        return list;
    }
}
