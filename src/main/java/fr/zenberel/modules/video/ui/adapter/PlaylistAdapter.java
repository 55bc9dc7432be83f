/*
 * Binds each Video to a video_item row: its title, its formatted date, its duration and a
 * thumbnail that Picasso loads behind a placeholder. Title and detail take their styles from
 * ThemeHelper in onViewInflated, apart from the per-item binding in convert.
 */
package fr.zenberel.modules.video.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.common.utils.ThemeHelper;
import fr.zenberel.modules.video.R;
import fr.zenberel.modules.video.core.model.Video;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * A video's row: its title, thumbnail, date and duration.
 */
@EBean
public class PlaylistAdapter extends ThemedBaseQuickAdapter<Video> {

    @Bean
    DateHelper dateHelper;
    @Bean
    ThemeHelper themeHelper;

    public PlaylistAdapter(Context context) {
        super(context, R.layout.video_item);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, Video video) {
        // formatElapsedTime turns seconds into MM:SS, or into H:MM:SS from one hour up; for
        // example, 253 gives 04:13 and 3725 gives 1:02:05.
        helper.setText(R.id.videoTitle, video.getTitle())
                .setText(R.id.videoDetail, dateHelper.formatDate(video.getDate()))
                .setText(R.id.videoDuration, DateUtils.formatElapsedTime(video.getDuration()));
        // The placeholder shows while loading, so a reused row does not keep showing its previous
        // thumbnail.
        Picasso.with(context).load(video.getThumbnail()).placeholder(R.drawable.video_placeholder).into((ImageView) helper.getView(R.id.videoThumbnail));
    }

    @Override
    protected void onViewInflated(ThemedBaseAdapterHelper helper, Context context, ViewGroup parent, int position) {
        // The duration view gets no theme style, only the title and the detail.
        themeHelper.applyCategoryStyle(helper.getView(R.id.videoTitle));
        themeHelper.applyContentStyle(helper.getView(R.id.videoDetail));
    }
}
