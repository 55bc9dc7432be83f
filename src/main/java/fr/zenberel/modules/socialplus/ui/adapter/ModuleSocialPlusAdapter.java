/*
 * Binds each SocialPost to a row of the socialplus_post_item layout. convert fills in the network
 * label, author, formatted date and text, then has Picasso load the post's picture with the
 * network's placeholder. onViewInflated styles the author and text views through ThemeHelper.
 */
package fr.zenberel.modules.socialplus.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.common.utils.ThemeHelper;
import fr.zenberel.modules.socialplus.core.model.SocialPost;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * A post's row: its network, author, date, text and picture; the network's picture stands in
 * while the post's loads, or when it has none.
 */
@EBean
public class ModuleSocialPlusAdapter extends ThemedBaseQuickAdapter<SocialPost> {

    @Bean
    DateHelper dateHelper;
    @Bean
    ThemeHelper themeHelper;

    public ModuleSocialPlusAdapter(Context context) {
        super(context, R.layout.socialplus_post_item);
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, SocialPost post) {
        helper.setText(R.id.socialPlusNetwork, post.getNetwork().getLabel())
                .setText(R.id.socialPlusAuthor, post.getAuthor())
                .setText(R.id.socialPlusDate, dateHelper.formatDate(post.getDate()))
                .setText(R.id.socialPlusText, post.getText());
        ImageView picture = helper.getView(R.id.socialPlusPicture);
        // Picasso.with returns its shared instance, and the picture is loaded into the row's
        // ImageView off the main thread.
        Picasso.with(context).load(post.getPicture()).placeholder(post.getNetwork().getPlaceholder()).into(picture);
    }

    @Override
    protected void onViewInflated(ThemedBaseAdapterHelper helper, Context context, ViewGroup parent, int position) {
        TextView author = helper.getView(R.id.socialPlusAuthor);
        TextView text = helper.getView(R.id.socialPlusText);
        // Styles are set here, while convert sets only content.
        themeHelper.applyCategoryStyle(author);
        themeHelper.applyContentStyle(text);
    }
}
