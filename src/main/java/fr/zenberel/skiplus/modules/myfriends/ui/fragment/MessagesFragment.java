/*
 * Uses one list view for two modes, chosen by the friend field: the friends with a conversation,
 * through MessagesAdapter, or one friend's messages, through ConversationAdapter. show switches
 * the mode, clears the old conversation and shows the send bar only while a conversation is open.
 * onRefreshStarted either returns a conversation's messages for onRefreshFinished to display, or
 * filters the friends by their messages and posts them through refreshDisplay. Sending and
 * deleting run as a Call through AsyncTask.execute.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.MyFriendsManager;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;
import fr.zenberel.skiplus.modules.myfriends.core.model.Message;
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.ConversationAdapter;
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.ConversationAdapter_;
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.MessagesAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

import signin.SignIn;

/**
 * The friends with whom the user has a conversation. A tap shows the conversation, where the user
 * sends a message or deletes the conversation; back shows the friends again.
 */
@EFragment
public class MessagesFragment extends BaseListFragment<Object> {

    /**
     * All the friends from the previous screen; only those with at least one message are listed,
     * so messages from anyone else stay hidden.
     */
    @FragmentArg
    ArrayList<Friend> friends;

    @Bean
    MessagesAdapter adapter;

    @Bean
    MyFriendsManager friendsManager;

    /**
     * Built in afterViews rather than injected, so it is null until the view exists.
     */
    private ConversationAdapter conversation;
    private View conversationBar;
    private EditText messageEditText;
    /**
     * The friend whose conversation shows, null while the friends show.
     */
    private Friend friend;

    /**
     * A call to the web service, off the UI thread, after which the screen is loaded again.
     */
    private abstract class Call implements Runnable {

        abstract void call() throws RestException;

        @Override
        public void run() {
            try {
                call();
            } catch (RestException e) {
                showToast(getString(R.string.myfriends_error), Toast.LENGTH_LONG);
            }
            // Refreshes after both success and failure, so the screen shows the server's state
            // either way; a RestException from call first becomes a long error toast.
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.myfriends_messages, container, false);
    }

    @Override
    protected String getTitle() {
        return friend == null ? getString(R.string.myfriends_messages) : friend.getName();
    }

    @AfterViews
    void afterViews() {
        conversation = ConversationAdapter_.getInstance_(getActivity());
        conversationBar = getView().findViewById(R.id.conversationBar);
        messageEditText = (EditText) getView().findViewById(R.id.messageEditText);
        getView().findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        getView().findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });
        // friend is null on first creation, so the friends show first; if the view is made again
        // on the same instance, the open conversation shows again.
        show(friend);
        onRefresh();
    }

    private void show(Friend shown) {
        friend = shown;
        if (shown != null) {
            // Opening a conversation zeroes the unread count on the shared Friend, so going back
            // shows no unread line for that friend.
            shown.setUnread(0);
        }
        // Cleared each time so the previous friend's messages do not show while the new ones load.
        conversation.setMessages(new ArrayList<Message>());
        listView.setAdapter(shown == null ? adapter : conversation);
        conversationBar.setVisibility(shown == null ? View.GONE : View.VISIBLE);
        // Hidden while loading; refreshDisplay shows it again when no friend has a conversation.
        noData.setVisibility(View.GONE);
        setTitle(getTitle());
    }

    @Override
    protected void listViewItemClicked(Object item) {
        if (friend == null) {
            show((Friend) item);
            onRefresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets the back press go on when the friends already show; otherwise it
        // returns to the friends and consumes the press.
        if (friend == null) {
            return false;
        }
        show(null);
        onRefresh();
        return true;
    }

    private void send() {
        // The recipient and the text are taken now, so leaving the conversation before the call
        // runs does not change where the message goes.
        final Friend to = friend;
        final String text = messageEditText.getText().toString().trim();
        // The trimmed text decides: "  hi " sends "hi", while blank input sends nothing and leaves
        // the field as it is.
        if (!text.isEmpty()) {
            messageEditText.setText(null);
            AsyncTask.execute(new Call() {
                @Override
                void call() throws RestException {
                    // A false result shows the not-sent toast; the refresh in run follows anyway.
                    if (!friendsManager.sendMessage(SignIn.getUserId(getActivity()), to, text)) {
                        showToast(getString(R.string.myfriends_not_sent), Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }

    private void delete() {
        final Friend deleted = friend;
        // The friends show at once, before the server has deleted anything; the refresh after the
        // call lists them again.
        show(null);
        AsyncTask.execute(new Call() {
            @Override
            void call() throws RestException {
                friendsManager.deleteMessages(SignIn.getUserId(getActivity()), deleted);
            }
        });
    }

    /**
     * Gives the conversation shown, else shows the friends with a conversation.
     */
    @Override
    protected Object onRefreshStarted() {
        int user = SignIn.getUserId(getActivity());
        try {
            if (friend != null) {
                return friendsManager.getMessages(user, friend);
            }
            List<Message> messages = friendsManager.getAllMessages(user);
            List<Friend> conversations = new ArrayList<Friend>();
            // Keeps each friend with at least one message, once each thanks to the break: friends
            // 1, 2 and 3 with messages from 2, 2 and 3 give friends 2 and 3, in the order of
            // friends.
            for (Friend withMessages : friends) {
                for (Message message : messages) {
                    if (message.getFriendId() == withMessages.getId()) {
                        conversations.add(withMessages);
                        break;
                    }
                }
            }
            refreshDisplay(conversations);
        } catch (RestException e) {
            showToast(getString(R.string.myfriends_error), Toast.LENGTH_LONG);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRefreshFinished(Object messages) {
        super.onRefreshFinished(messages);
        // Null comes from the friends mode and from errors; the friend check drops messages that
        // arrive after the user went back.
        if (messages != null && friend != null) {
            conversation.setMessages((List<Message>) messages);
        }
    }

    @UiThread
    void refreshDisplay(List<Friend> friendList) {
        // Ignores a friends list that arrives after a conversation was opened, which leaves noData
        // hidden.
        if (friend == null) {
            adapter.replaceAll(friendList);
            noData.setVisibility(friendList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
