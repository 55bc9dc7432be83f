/*
 * Shows push messages in a list that AndroidAnnotations builds into a fragment. The messages come
 * from the pushMessages argument when it is set; otherwise they come from NotificationManager
 * through a background load that hands its result to the UI thread. Both paths end in
 * showMessages, which sorts a copy and fills the adapter. Tapping a row marks the message read in
 * both storage and the list, then opens its content if there is any.
 */
package fr.zenberel.modules.common.notification.ui.fragment;

import android.view.View;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.notification.core.NotificationManager;
import fr.zenberel.modules.common.notification.core.model.PushMessage;
import fr.zenberel.modules.common.notification.ui.fragment.adapter.NotificationAdapter;
import fr.zenberel.modules.common.ui.BaseListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

/**
 * The received push messages, newest first: those given in pushMessages, else the stored ones. A
 * tap marks a message read and opens its content.
 */
@EFragment
public class NotificationMessagesFragment extends BaseListFragment<PushMessage> {

    @FragmentArg
    ArrayList<PushMessage> pushMessages;

    @Bean
    NotificationAdapter notificationAdapter;

    @Bean
    NotificationManager notificationManager;

    @AfterViews
    void afterViews() {
        // The adapter is attached before any data arrives, so both loading paths only need
        // replaceAll.
        listView.setAdapter(notificationAdapter);
        if (pushMessages != null) {
            showMessages(pushMessages);
        } else {
            forceReloadMessages();
        }
    }

    @Background
    void forceReloadMessages() {
        // onRefreshStarted reads storage on this background thread, and onRefreshFinished is then
        // posted to the UI thread.
        onRefreshFinished(onRefreshStarted());
    }

    @Override
    protected Object onRefreshStarted() {
        return notificationManager.getMessages();
    }

    @UiThread
    @Override
    @SuppressWarnings("unchecked")
    public void onRefreshFinished(Object messages) {
        // The base class gets its own end-of-refresh handling before the list is filled.
        super.onRefreshFinished(messages);
        showMessages((List<PushMessage>) messages);
    }

    private void showMessages(List<PushMessage> messages) {
        // Sorting a copy leaves the caller's list, and the stored order, unchanged.
        List<PushMessage> newestFirst = new ArrayList<PushMessage>(messages);
        Collections.sort(newestFirst, new Comparator<PushMessage>() {
            @Override
            public int compare(PushMessage l, PushMessage r) {
                // The arguments are swapped to sort in descending order: a message from today
                // sorts before one from yesterday.
                return r.getDate().compareTo(l.getDate());
            }
        });
        notificationAdapter.replaceAll(newestFirst);
        // The empty-state view shows only when there is no message.
        noData.setVisibility(newestFirst.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void listViewItemClicked(PushMessage message) {
        // Marks the message read before redirecting, so its row is shown as read when the user
        // comes back.
        notificationAdapter.markAsRead(message);
        if (message.getDataModel() != null) {
            // Messages without content are only marked read.
            redirectDataModel(message.getDataModel());
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.notification_messages_title);
    }
}
