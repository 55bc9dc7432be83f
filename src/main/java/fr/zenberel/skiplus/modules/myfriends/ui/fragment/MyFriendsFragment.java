/*
 * Drives the main friends screen. afterViews shows the login layout while no user is signed in;
 * otherwise it shows the friends layout and starts a background load. Loading and pull refresh
 * both go through onRefreshStarted and loadFriends, then through refreshDisplay on the UI thread.
 * refreshDisplay keeps the full list for the all-friends and messages screens, lists only online
 * friends, sums the unread counts on the messages button and rebuilds the options menu. The menu's
 * map item shows only when a listed friend has a position.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;
import fr.zenberel.modules.runwaymap.ui.RunwayMapFragment_;
import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.MyFriendsManager;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.OnlineFriendAdapter;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import signin.SignIn;

/**
 * The Ski+ friends: the login, then the friends on the slopes, links to all the friends and to the
 * messages (with the unread count), and the friends' positions on the runway map.
 */
@EFragment
@OptionsMenu(resName = "myfriends")
public class MyFriendsFragment extends BaseListFragment<Object> {

    @ViewById(resName = "all_friends_button")
    Button allFriendsButton;

    @ViewById(resName = "swipe")
    View friendsLayout;

    @ViewById(resName = "login_layout")
    View loginLayout;

    @ViewById(resName = "messagess_button_text")
    TextView messagesButtonText;

    @OptionsMenuItem(resName = "friends_map")
    MenuItem friendMapItem;

    @Bean
    MyFriendsManager friendsManager;

    @Bean
    OnlineFriendAdapter adapter;

    /**
     * The full list from the last load, empty until then; it is what the buttons hand to the other
     * screens.
     */
    private ArrayList<Friend> friends = new ArrayList<Friend>();

    /**
     * The user's friends, who see the user's position unless the Ski+ settings hide it.
     */
    static List<Friend> loadFriends(Context context, MyFriendsManager friendsManager) throws RestException {
        // The position is read only when the settings allow it; otherwise null is passed on and
        // the friends get no position. The method is static so AllFriendsFragment reloads the same
        // way.
        Location position = ConfigHelper.getInstance(context).isVisibleToFriends() ? LocationManager_.getInstance_(context).getLocation() : null;
        return friendsManager.getFriends(SignIn.getUserId(context), position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.myfriends_fragment, container, false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.myfriends_title);
    }

    @AfterViews
    void afterViews() {
        listView.setAdapter(adapter);
        // A user id of 0 means that no one is signed in.
        boolean loggedIn = SignIn.getUserId(getActivity()) != 0;
        loginLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        friendsLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (loggedIn) {
            loadSkiPlusFriends();
        }
    }

    @Click(resName = "login_button")
    void onLoginButtonClick() {
        onUserLoggedIn(SignIn.logIn(getActivity()));
    }

    @UiThread
    void onUserLoggedIn(String login) {
        showToast(getString(R.string.myfriends_logged_in, login), Toast.LENGTH_SHORT);
        // Running afterViews again switches the layouts and, if a user is signed in, starts the
        // load.
        afterViews();
    }

    @Background
    void loadSkiPlusFriends() {
        // The first load takes the same path as a pull refresh, off the UI thread.
        onRefreshStarted();
    }

    @Override
    protected Object onRefreshStarted() {
        try {
            refreshDisplay(loadFriends(getActivity(), friendsManager));
        } catch (RestException e) {
            showToast(getString(R.string.myfriends_error), Toast.LENGTH_LONG);
        }
        return null;
    }

    @UiThread
    void refreshDisplay(List<Friend> friendList) {
        // A detached fragment has no activity by the time this runs; in that case nothing is
        // updated.
        if (getActivity() == null) {
            return;
        }
        // A copy, so the other screens get a list separate from the one that was returned.
        friends = new ArrayList<Friend>(friendList);
        List<Friend> online = new ArrayList<Friend>();
        int unread = 0;
        for (Friend friend : friendList) {
            if (friend.isOnline()) {
                online.add(friend);
            }
            // Counted over all friends, online or not: 2 and 3 unread show "5", and 0 clears the
            // text.
            unread += friend.getUnread();
        }
        adapter.replaceAll(online);
        noData.setVisibility(online.isEmpty() ? View.VISIBLE : View.GONE);
        messagesButtonText.setText(unread > 0 ? String.valueOf(unread) : null);
        // Rebuilding the menu runs onCreateOptionsMenu again, which checks the new rows for
        // positions.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected void listViewItemClicked(Object item) {
    }

    @Click(resName = "all_friends_button")
    void onClickAllFriendsButton() {
        startFragment(AllFriendsFragment_.builder().friends(friends));
    }

    @Click(resName = "messages_button")
    void onClickMessagesButton() {
        startFragment(MessagesFragment_.builder().friends(friends));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Shown only when at least one listed friend has a position.
        friendMapItem.setVisible(!friendMarkers().isEmpty());
    }

    @OptionsItem(resName = "friends_map")
    void onClickFriendMap() {
        startFragment(RunwayMapFragment_.builder().markers(friendMarkers()).overidedTitle(getString(R.string.myfriends_map_title)));
    }

    /**
     * The online friends whose position is known, on the runway map (its bounds in the resources).
     */
    private ArrayList<TileMarker> friendMarkers() {
        // The array must hold four numbers in the order north, west, south, east; anything else
        // makes the parsing or the indexing throw.
        String[] bounds = getResources().getStringArray(R.array.myfriends_map_bounds);
        double north = Double.parseDouble(bounds[0]);
        double west = Double.parseDouble(bounds[1]);
        double south = Double.parseDouble(bounds[2]);
        double east = Double.parseDouble(bounds[3]);
        ArrayList<TileMarker> markers = new ArrayList<TileMarker>();
        // Reads the adapter's rows, so only online friends get markers.
        for (int i = 0; i < adapter.getCount(); i++) {
            Friend friend = adapter.getItem(i);
            if (friend.getLatitude() != null) {
                // Positions become fractions of the map measured from its top-left corner. With
                // west 6.0, east 7.0, north 46.0 and south 45.0, a friend at 6.25 and 45.5 lands
                // 0.25 across and 0.5 down. Outside the bounds, the values fall below 0 or above
                // 1.
                markers.add(new TileMarker(friend.getName(), (friend.getLongitude() - west) / (east - west),
                        (north - friend.getLatitude()) / (north - south)));
            }
        }
        return markers;
    }
}
