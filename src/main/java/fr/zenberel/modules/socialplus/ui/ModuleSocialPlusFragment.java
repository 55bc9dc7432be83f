/*
 * Gathers the posts of up to three accounts, one each on Facebook, Instagram and Twitter, into one
 * list. Once the views are bound, it starts one fetch through SocialPlusManager for each account
 * argument that has text, passing itself as the callback. Each answer is added to a shared list,
 * which is sorted again and handed whole to the adapter. Tapping a row redirects to the post's
 * link.
 */
package fr.zenberel.modules.socialplus.ui;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.common.utils.DataRedirector;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.socialplus.core.SocialPlusManager;
import fr.zenberel.modules.socialplus.core.SocialPostsFetchedEvent;
import fr.zenberel.modules.socialplus.core.model.SocialPost;
import fr.zenberel.modules.socialplus.ui.adapter.ModuleSocialPlusAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;

/**
 * The posts of the configured accounts, all networks together, newest first. A network that
 * fails leaves the others' posts.
 */
@EFragment
public class ModuleSocialPlusFragment extends BaseListFragment<SocialPost> implements CacheManager.CacheCallback<SocialPostsFetchedEvent> {

    /**
     * Descending date order: second is compared to first, so a post of 10:00 sorts before one of
     * 08:00.
     */
    private static final Comparator<SocialPost> NEWEST_FIRST = new Comparator<SocialPost>() {
        @Override
        public int compare(SocialPost first, SocialPost second) {
            return second.getDate().compareTo(first.getDate());
        }
    };

    @FragmentArg
    String facebookPage;
    @FragmentArg
    String instagramUser;
    @FragmentArg
    String twitterAccount;

    @Bean
    SocialPlusManager socialPlusManager;
    @Bean
    ModuleSocialPlusAdapter adapter;

    /**
     * Posts of every network answered so far; the adapter is refilled from this list after each
     * answer.
     */
    private final List<SocialPost> posts = new ArrayList<SocialPost>();

    @Override
    protected String getTitle() {
        return StringUtils.hasLength(overidedTitle) ? overidedTitle : getString(R.string.socialplus_title);
    }

    @AfterViews
    void afterViews() {
        // Swipe to refresh stays off; the list fills only from the fetches started below.
        setEnabledSwipeRefreshLayout(false);
        // Both the list and the adapter are cleared because this runs again each time the view is
        // recreated; without this, the previous posts would stay and the new answers would be
        // added to them.
        posts.clear();
        adapter.clear();
        listView.setAdapter(adapter);
        // A network whose argument is null or empty is never asked.
        if (StringUtils.hasLength(facebookPage)) {
            socialPlusManager.retrieveFacebookPosts(facebookPage, CacheStrategy.ASYNC_IF_NEEDED, this);
        }
        if (StringUtils.hasLength(instagramUser)) {
            socialPlusManager.retrieveInstagramPosts(instagramUser, CacheStrategy.ASYNC_IF_NEEDED, this);
        }
        if (StringUtils.hasLength(twitterAccount)) {
            socialPlusManager.retrieveTwitterPosts(twitterAccount, CacheStrategy.ASYNC_IF_NEEDED, this);
        }
    }

    /**
     * One network's posts join the others in date order.
     */
    @UiThread
    @Override
    public void onRetrieveData(SocialPostsFetchedEvent event, boolean wasInCache) {
        // An answer arriving after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        posts.addAll(event.getPosts());
        // Example: Facebook posts at 10:00 and 08:00 are shown, then a tweet at 09:00 arrives;
        // after the sort the order is 10:00, 09:00, 08:00.
        Collections.sort(posts, NEWEST_FIRST);
        adapter.replaceAll(posts);
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
    }

    @Override
    @ItemClick
    protected void listViewItemClicked(SocialPost post) {
        // The link goes under the "url" key of a URL-type data model, which redirectDataModel then
        // follows.
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("url", post.getLink());
        redirectDataModel(new DataModel(DataRedirector.TYPE_URL, null, null, args));
    }

    @Override
    protected Object onRefreshStarted() {
        return null;
    }
}
