package com.wellara.assassin.im.manager;

import com.wellara.assassin.mainpage.event.MessageReceivedEvent;

import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands each IM message that arrives to the screens: the kit's event bus (conversation list and
 * conversation) and the app's (map greet emojis). Set with RongIMClient.setOnReceiveMessageListener
 * when the app starts.
 */
public class IMReceiveListener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(Message message, int left) {
        // Two different event buses: the kit's, which CListFragment listens on, and greenrobot's
        // app bus.
        io.rong.eventbus.EventBus.getDefault().post(new Event.OnReceiveMessageEvent(message, left));
        EventBus.getDefault().post(new MessageReceivedEvent(message));
        return true;
    }
}
