/*
 * Turns Dailymotion DTOs into the app's models: a user's playlist becomes a Playlist, and one
 * video of a playlist becomes a Video.
 */
package fr.zenberel.modules.video.core.rest.converter;

import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionPlayListDTO;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionVideoDTO;

import java.util.Date;

import org.androidannotations.annotations.EBean;

@EBean
public class DaylimotionConverter extends BaseConverter<Playlist, DaylimotionPlayListDTO> {

    @Override
    public Playlist fromDTO(DaylimotionPlayListDTO object) {
        // The playlist's name becomes its title, and videos_total becomes its count.
        return new Playlist(object.getId(), object.getName(), object.getThumbnail(), object.getVideosTotal());
    }

    public Video fromDTO(DaylimotionVideoDTO object) {
        // createdTime is in seconds, but Date takes milliseconds; for example, 1000 gives new
        // Date(1000000), which is 1000 seconds after 1970.
        return new Video(object.getId(), object.getTitle(), object.getThumbnail(), new Date(object.getCreatedTime() * 1000), object.getDuration());
    }
}
