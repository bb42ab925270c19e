// Stand-in for RongCloud IM's conversation list (no registry serves the SDK): lists the
// conversations RongIMClient holds of the types its URI names (rong://<package>/conversationlist
// ?<type>=<aggregate>), each with its title, unread count and latest message. A tap reads one: its
// messages show in a plain dialog and it has no unread message any more.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ListView list;
    private final List<Conversation> shown = new ArrayList<Conversation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        list = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setGravity(android.view.Gravity.CENTER);
        view.addView(list);
        view.addView(empty);
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                read(shown.get(position));
            }
        });
        show();
        return view;
    }

    /** Lists the conversations of the URI's types, now and whenever it is set again. */
    public void setUri(Uri uri) {
        this.uri = uri;
        show();
    }

    private void show() {
        if (list == null) {
            return;
        }
        shown.clear();
        List<String> rows = new ArrayList<String>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (uri != null && uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                shown.add(conversation);
                List<String> messages = conversation.getMessages();
                rows.add(conversation.getConversationTitle()
                        + (conversation.getUnreadMessageCount() > 0 ? " (" + conversation.getUnreadMessageCount() + ")" : "")
                        + "\n" + (messages.isEmpty() ? "" : messages.get(messages.size() - 1)));
            }
        }
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, rows));
    }

    private void read(Conversation conversation) {
        conversation.setUnreadMessageCount(0);
        new AlertDialog.Builder(getActivity()).setTitle(conversation.getConversationTitle())
                .setMessage(TextUtils.join("\n", conversation.getMessages())).setPositiveButton("关闭", null).show();
        show();
    }
}
