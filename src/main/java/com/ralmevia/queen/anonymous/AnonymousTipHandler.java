/*
 * Filters JSON events from EventCenter for pushed anonymous-match success tips and hands each
 * matching parsed PushTipEntity to the subclass's onMatchSuccess. Events need type "tips" and
 * tips_type "anonymous_match_success"; all other events are ignored.
 */
package com.ralmevia.queen.anonymous;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.ralmevia.queen.user.base.JsonEventObserver;

import org.json.JSONObject;

public abstract class AnonymousTipHandler extends JsonEventObserver {

    @Override
    public void onEvent(@NonNull String from, @NonNull JSONObject data) {
        String type = data.optString("type");
        if (TextUtils.equals("tips", type)) {
            // The whole payload is parsed with fastjson, so tips_type and peer_id come from
            // top-level fields.
            PushTipEntity entity = JSON.parseObject(data.toString(), PushTipEntity.class);
            if (entity != null && TextUtils.equals("anonymous_match_success", entity.tips_type)) {
                onMatchSuccess(entity);
            }
        }
    }

    public abstract void onMatchSuccess(@NonNull PushTipEntity entity);
}
