/*
 * Binds each Playlist to a video_item row: its title, a pluralised video count, and a thumbnail
 * that Picasso loads behind a placeholder. Title and detail take their styles from ThemeHelper in
 * onViewInflated, apart from the per-item binding in convert.
 */
package fr.zenberel.modules.video.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.utils.ThemeHelper;
import fr.zenberel.modules.video.R;
import fr.zenberel.modules.video.core.model.Playlist;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * A playlist's row: its title, thumbnail and number of videos.
 */
@EBean
public class ChannelAdapter extends ThemedBaseQuickAdapter<Playlist> {

    @Bean
    ThemeHelper themeHelper;

    public ChannelAdapter(Context context) {
        super(context, R.layout.video_item);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, Playlist playlist) {
        // getQuantityString picks the plural form from the first count, and the second count fills
        // its placeholder; for example, 1 gives the singular form and 3 the plural form showing 3.
        helper.setText(R.id.videoTitle, playlist.getTitle())
                .setText(R.id.videoDetail, context.getResources().getQuantityString(R.plurals.video_count, playlist.getCount(), playlist.getCount()));
        // The placeholder shows while loading, so a reused row does not keep showing its previous
        // thumbnail.
        Picasso.with(context).load(playlist.getThumbnail()).placeholder(R.drawable.video_placeholder).into((ImageView) helper.getView(R.id.videoThumbnail));
    }

    @Override
    protected void onViewInflated(ThemedBaseAdapterHelper helper, Context context, ViewGroup parent, int position) {
        // Only the title and the detail are themed; the thumbnail keeps its layout style.
        themeHelper.applyCategoryStyle(helper.getView(R.id.videoTitle));
        themeHelper.applyContentStyle(helper.getView(R.id.videoDetail));
    }
}
