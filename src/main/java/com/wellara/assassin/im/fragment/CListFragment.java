package com.wellara.assassin.im.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellara.assassin.R;
import com.wellara.assassin.im.adapter.CListAdapter;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list of the types the uri names (rong://pkg/conversationlist?private=false...).
 * It reloads when shown and when a message arrives; a click opens the conversation.
 */
public class CListFragment extends Fragment {
    /**
     * Only the conversation types named as query keys of this uri are listed; null leaves the list
     * unfiltered here.
     */
    private Uri uri;
    private CListAdapter adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_c_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.c_list_view);
        adapter = new CListAdapter(getContext());
        adapter.setListener(new CListAdapter.ConversationClickListener() {
            @Override
            public void onItemClick(View view, UIConversation data) {
                String title = data.getUIConversationTitle();
                // An empty title falls back to the target id, so the conversation screen always
                // gets a non-empty title.
                RongIM.getInstance().startConversation(getContext(), data.getConversationType(),
                        data.getConversationTargetId(), TextUtils.isEmpty(title) ? data.getConversationTargetId() : title);
            }

            @Override
            public boolean onItemLongClick(View view, UIConversation data) {
                // Returning false leaves the long click unhandled.
                return false;
            }
        });
        listView.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, so message events refresh the list only
        // while this view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment is shown, so changes made while another screen was open
        // appear.
        refreshConversations();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        refreshConversations();
    }

    public void refreshConversations() {
        // Before onCreateView there is no adapter, so an early call or message event does nothing.
        if (adapter == null) {
            return;
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (adapter == null) {
                    return;
                }
                // The list is cleared first, so it holds exactly the latest answer and never
                // duplicates from an earlier load.
                adapter.removeAll();
                for (Conversation conversation : conversations) {
                    adapter.add(UIConversation.obtain(conversation, false));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, listedTypes());
    }

    /**
     * The types named in the uri's query; all types when there is no uri.
     */
    private Conversation.ConversationType[] listedTypes() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        if (uri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                // A type counts as listed when its name is a query key, whatever the value:
                // "private=false" still lists private conversations.
                if (uri.getQueryParameter(type.getName()) != null) {
                    types.add(type);
                }
            }
        }
        // A uri that names no known type gives an empty array, the same as no uri.
        return types.toArray(new Conversation.ConversationType[0]);
    }
}
