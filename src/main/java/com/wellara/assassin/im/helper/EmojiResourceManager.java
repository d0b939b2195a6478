package com.wellara.assassin.im.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.text.TextUtils;

import com.wellara.assassin.im.model.GreetEmojiModel;
import com.wellara.assassin.im.model.GreetSendModel;
import com.google.gson.Gson;
import com.quavatro.ingkee.base.utils.AppContext;

import io.rong.imkit.BOOMConstant;
import io.rong.message.RichContentMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The greet emojis: a res id names the drawable "greet_emoji_" + id, and a greet message carries
 * its emojis and counts in the MSG_SOURCE_CONTENT array of its extra.
 */
public class EmojiResourceManager {
    private static final EmojiResourceManager INSTANCE = new EmojiResourceManager();

    public static EmojiResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The message creation time, in seconds.
     */
    public long getCurrentTime() {
        // Integer division drops the milliseconds: 1700000000999 ms gives 1700000000 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The drawable of the emoji, or 0 when the app has none.
     */
    public int getResourceId(Context context, int resId) {
        // Id 7 looks up the drawable greet_emoji_7; getIdentifier returns 0 when there is none.
        return context.getResources().getIdentifier("greet_emoji_" + resId, "drawable", context.getPackageName());
    }

    /**
     * One model per emoji and count of the greet message; each flies from the bottom of the screen
     * to its middle, raised by offset.
     */
    public List<GreetEmojiModel> parseGreetEmojis(RichContentMessage content, int messageId, float offset) {
        List<GreetEmojiModel> result = new ArrayList<>();
        // Missing content or extra gives an empty list, never null.
        if (content == null || TextUtils.isEmpty(content.getExtra())) {
            return result;
        }
        try {
            // optJSONArray gives null when the key is absent or not an array.
            JSONArray array = new JSONObject(content.getExtra()).optJSONArray(BOOMConstant.MSG_SOURCE_CONTENT);
            if (array == null) {
                return result;
            }
            Resources res = AppContext.getContext().getResources();
            float width = res.getDisplayMetrics().widthPixels;
            float height = res.getDisplayMetrics().heightPixels;
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                GreetSendModel send = gson.fromJson(array.getJSONObject(i).toString(), GreetSendModel.class);
                // Adds num copies of the same emoji; a num of 0 or less adds none.
                for (int n = 0; n < send.getNum(); n++) {
                    GreetEmojiModel model = new GreetEmojiModel(send.getId(), send.getId(), 0,
                            new PointF(width / 2, height), new PointF(width / 2, height / 2 - offset), 0, 0, false);
                    model.extra = messageId;
                    model.sameCount = send.getNum();
                    result.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
