/*
 * Shows the friends list handed in as an argument, through AllFriendAdapter. A tap on a friend not
 * yet invited starts the invitation on a background thread. Its result comes back on the UI
 * thread, which marks the friend invited and shows a toast. A pull refresh reloads the friends
 * with MyFriendsFragment.loadFriends and posts them to the adapter; any RestException becomes a
 * long error toast.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.widget.Toast;

import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.MyFriendsManager;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.AllFriendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

import signin.SignIn;

/**
 * All the user's Ski+ friends; a tap on one not invited yet invites him.
 */
@EFragment
public class AllFriendsFragment extends BaseListFragment<Object> {

    @FragmentArg
    ArrayList<Friend> friends;

    @Bean
    AllFriendAdapter adapter;

    @Bean
    MyFriendsManager friendsManager;

    @Override
    protected String getTitle() {
        return getString(R.string.myfriends_all);
    }

    @AfterViews
    void afterViews() {
        listView.setAdapter(adapter);
        adapter.replaceAll(friends);
    }

    @Override
    protected void listViewItemClicked(Object item) {
        // Taps on invited friends do nothing, so no friend is invited twice from this screen.
        if (!((Friend) item).isInvited()) {
            inviteFriend((Friend) item);
        }
    }

    @Background
    void inviteFriend(Friend toInvite) {
        try {
            onFriendInvited(toInvite, friendsManager.inviteFriend(SignIn.getUserId(getActivity()), toInvite));
        } catch (RestException e) {
            displayError(R.string.myfriends_error);
        }
    }

    /**
     * The friend is invited, now or before (status false).
     */
    @UiThread
    void onFriendInvited(Friend friend, boolean status) {
        // Marked invited whatever the status, since false means an earlier invitation; the redraw
        // turns the row's to-invite state into invited.
        friend.setInvited(true);
        adapter.notifyDataSetChanged();
        showToast(getString(status ? R.string.myfriends_invited : R.string.myfriends_already_invited, friend.getName()), Toast.LENGTH_SHORT);
    }

    @Override
    protected Object onRefreshStarted() {
        // Posts its result through refreshDisplay instead of returning it, so it always returns
        // null.
        try {
            refreshDisplay(MyFriendsFragment.loadFriends(getActivity(), friendsManager));
        } catch (RestException e) {
            displayError(R.string.myfriends_error);
        }
        return null;
    }

    /**
     * Both methods run on the UI thread, where the adapter and toasts must be touched.
     */
    @UiThread
    void refreshDisplay(List<Friend> friends) {
        adapter.replaceAll(friends);
    }

    @UiThread
    void displayError(int errorResId) {
        showToast(getString(errorResId), Toast.LENGTH_LONG);
    }
}
