/*
 * Shows a video by pointing the inherited web view at the embed page of the video's platform.
 */
package fr.zenberel.modules.video.ui;

import android.os.Bundle;
import android.view.View;

import fr.zenberel.modules.common.ui.WebViewFragment;
import fr.zenberel.modules.video.core.VideoManager;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * Plays videoId in its platform's embed page (the PLATEFORME_ARG argument).
 */
@EFragment
public class VideoFragment extends WebViewFragment {

    static final String PLATEFORME_ARG = "plateforme";
    /**
     * Each player format has one %s, which receives the video id.
     */
    private static final String YOUTUBE_PLAYER = "https://www.youtube.com/embed/%s";
    private static final String DAILYMOTION_PLAYER = "https://www.dailymotion.com/embed/video/%s";

    @FragmentArg
    String videoId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any platform value other than VideoManager.DAILYMOTION, including a missing one, selects
        // the YouTube player. For example, id abc on Dailymotion puts abc in place of %s in the
        // Dailymotion format.
        url = String.format(VideoManager.DAILYMOTION.equals(getArguments().getString(PLATEFORME_ARG)) ? DAILYMOTION_PLAYER : YOUTUBE_PLAYER, videoId);
        // Called only after url is set, so it sees the chosen page.
        init();
    }
}
