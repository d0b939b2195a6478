/*
 * Base for observers registered with GiftMessageCenter. update accepts only a MessageEntry, taking
 * its first value as the event name and its second as the message JSON. A "q.gift" event, matched
 * in any case, is split into the items of its "ms" array, and each item goes to onMessage under
 * its "tp" type. Any other event goes whole to onUnhandledMessage. Subclasses implement those two
 * package-private hooks.
 */
package com.ralmevia.queen.giftmessage;

import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.pair.MessageEntry;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 送礼信息处理
 */
public abstract class BaseMessageObserver implements Observer {

    public static ChangeQuickRedirect patchRedirect;
    @Override
    public final void update(Observable observable, Object object) {
       // Being final, update ignores notifications of any other type; only MessageEntry arguments
       // reach dispatchMessage.
       if(PatchProxy.proxy(new Object[]{observable,object},this,patchRedirect,false,1771,new Class[]{Observable.class,Object.class},Void.class).isSupported){
           return;
       }
        if (object instanceof MessageEntry<?, ?>) {
            @SuppressWarnings("unchecked")
            MessageEntry<String, JSONObject> entry = (MessageEntry<String, JSONObject>) object;
            dispatchMessage(entry.getFirst(), entry.getSecond());
        }
    }

    private void dispatchMessage(String event, JSONObject message) {
       if(PatchProxy.proxy(new Object[]{event,message},this,patchRedirect,false,1772,new Class[]{String.class,JSONObject.class},Void.class).isSupported){
           return;
       }
        JSONObject data = null;
        // An empty event or a null message drops the notification.
        if (StringUtils.isEmpty(event) || message == null) {
            return;
        }

        data = message.optJSONObject("b");

        int errcode = data == null ? -1 : data.optInt("err", -1);

        // Matching ignores case, so "Q.GIFT" is also split into items.
        if ("q.gift".equalsIgnoreCase(event)) {
            dispatchBatch(event, message);
        } else {
            onUnhandledMessage(event, message);
        }

    }

    private void dispatchBatch(String event, JSONObject message) {
       if(PatchProxy.proxy(new Object[]{event,message},this,patchRedirect,false,1773,new Class[]{String.class,JSONObject.class},Void.class).isSupported){
           return;
       }
        final JSONArray ms = message.optJSONArray("ms");
        // A missing or empty "ms" array produces no calls at all.
        if (ms == null || ms.length() <= 0) {
            return;
        }

        for (int i = 0, len = ms.length(); i < len; ++i) {
            JSONObject msgItem = ms.optJSONObject(i);
            if (null == msgItem) {
                continue;
            }
            // Entries that are not objects, or that lack a non-empty "tp", are skipped. The rest
            // are passed on one by one, with their type as the message name.
            String type = msgItem.optString("tp");
            if (StringUtils.isEmpty(type)) {
                continue;
            }
            onMessage(type, msgItem);
        }
    }

    abstract void onMessage(@NonNull String message, @NonNull JSONObject jsonObject);

    abstract void onUnhandledMessage(@NonNull String message, @NonNull JSONObject jsonObject);
}
