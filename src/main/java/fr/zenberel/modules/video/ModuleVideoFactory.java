/*
 * Registers the video module under the key "video" and builds its screen and widget from
 * configuration. Both builders read the platform and API key, then choose a channel when a channel
 * id is present and a playlist otherwise. The widget path reads these values from a nested
 * "source" map and starts its fetch before returning the adapter.
 */
package fr.zenberel.modules.video;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.video.core.VideoManager;
import fr.zenberel.modules.video.ui.ChannelFragment_;
import fr.zenberel.modules.video.ui.PlaylistFragment_;
import fr.zenberel.modules.video.ui.widget.VideoWidgetChannelAdapter_;
import fr.zenberel.modules.video.ui.widget.VideoWidgetPlaylistsAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * A YouTube or Dailymotion ("plateforme") channel ("channelId") or, without one, playlist
 * ("playlistId"); the YouTube calls carry the API key ("apiKey").
 */
public class ModuleVideoFactory extends BaseModuleFactory {

    @Override
    public String getKey() {
        return "video";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, ConfigArgs moduleArgs) {
        // The API key goes along for both platforms, although VideoManager's Dailymotion calls do
        // not use it.
        String plateforme = moduleArgs.getString(ChannelFragment_.PLATEFORME_ARG);
        String apiKey = moduleArgs.getString(VideoManager.API_KEY_ARG);
        // The channel wins when both ids are configured; without a channel id, the playlist id is
        // read whether or not it is set.
        if (moduleArgs.contains(ChannelFragment_.CHANNEL_ID_ARG)) {
            return ChannelFragment_.builder().plateforme(plateforme).channelId(moduleArgs.getString(ChannelFragment_.CHANNEL_ID_ARG)).arg(VideoManager.API_KEY_ARG, apiKey);
        }
        return PlaylistFragment_.builder().plateforme(plateforme).playlistId(moduleArgs.getString(PlaylistFragment_.PLAYLIST_ID_ARG))
                .arg(VideoManager.API_KEY_ARG, apiKey);
    }

    /**
     * The thumbnails of the channel's playlists, or of the playlist's videos.
     */
    @Override
    public BaseWidgetAdapter buildDynamicWidgetAdapter(Context context, ConfigArgs args) {
        // Widget settings keep the video source one level down, under "source".
        ConfigArgs source = args.getMap("source");
        String plateforme = source.getString(ChannelFragment_.PLATEFORME_ARG);
        String apiKey = source.getString(VideoManager.API_KEY_ARG);
        if (source.contains(ChannelFragment_.CHANNEL_ID_ARG)) {
            VideoWidgetChannelAdapter_ widget = VideoWidgetChannelAdapter_.getInstance_(context);
            // The fetch is started before the adapter is returned.
            widget.retrievePlaylists(plateforme, source.getString(ChannelFragment_.CHANNEL_ID_ARG), apiKey);
            return widget;
        }
        VideoWidgetPlaylistsAdapter_ widget = VideoWidgetPlaylistsAdapter_.getInstance_(context);
        widget.retrieveVideos(plateforme, source.getString(PlaylistFragment_.PLAYLIST_ID_ARG), apiKey);
        return widget;
    }

    @Override
    public String settingsName() {
        return "Videos";
    }
}
