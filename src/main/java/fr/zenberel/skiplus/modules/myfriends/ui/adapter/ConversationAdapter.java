/*
 * Feeds a ListView from a plain list of Message. setMessages swaps in the whole list and asks the
 * view to redraw. getView fills a reused or new row with the text and the formatted date, aligned
 * to the end for messages the user sent and to the start for the others.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.MyFriendsManager;
import fr.zenberel.skiplus.modules.myfriends.core.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * A conversation's messages, oldest first, with their dates: the user's on the right, the friend's
 * on the left.
 */
@EBean
public class ConversationAdapter extends BaseAdapter {

    @RootContext
    Context context;

    @Bean
    DateHelper dateHelper;

    @Bean
    MyFriendsManager friendsManager;

    /**
     * Empty at first, so the list shows no rows before setMessages is called.
     */
    private List<Message> messages = new ArrayList<Message>();

    public void setMessages(List<Message> messages) {
        // Must not be null, since getCount calls size on it.
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.activity_recycler_row, parent, false);
        Message message = getItem(position);
        TextView text = (TextView) row.findViewById(R.id.rowTitle);
        TextView date = (TextView) row.findViewById(R.id.rowDetail);
        text.setText(message.getText());
        date.setText(dateHelper.formatDate(message.getDate()));
        // Gravity is set on every bind because a reused row keeps the gravity its last message
        // gave it; END and START follow the layout direction.
        text.setGravity(message.isSent() ? Gravity.END : Gravity.START);
        date.setGravity(text.getGravity());
        return row;
    }
}
