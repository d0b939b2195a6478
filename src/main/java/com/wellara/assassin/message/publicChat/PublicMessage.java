/*
 * Turns one JSON chat entry into a PublicMessage or null. Entries whose rcv equals the current
 * user's uid, or that have no tp value, are dropped. Otherwise, depending on the type, content
 * comes from c, url comes from url, and the sender is built from the from object by parseUser.
 */
package com.wellara.assassin.message.publicChat;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.text.StringUtils;

import org.json.JSONObject;

public class PublicMessage implements ProguardKeep {

    public final String liveId;//所在直播间liveId
    /**
     * parse never sets this, so it stays 0; the sender's id goes into fromUser instead.
     */
    public int uid = 0;

    public String type;//tp   message type
    public String content;//c  消息内容
    //发送语音时消息体中url字段
    public String url;
    public UserModel fromUser;//from 消息发送人

    public PublicMessage(String liveId) {
        this.liveId = liveId;
    }

    public static PublicMessage parse(String liveId, JSONObject object) {
        if (object == null) {
            return null;
        }

        //rcv 与当前用户相同时忽略
        int rcv = object.optInt("rcv");
        if (rcv == UserManager.getInstance().getUid()){
            return null;
        }


        String type = object.optString("tp");
        if (StringUtils.isEmpty(type)){
            return null;
        }

        PublicMessage msg = null;
        // Only the seven listed types build a message; any other tp leaves msg null, so
        // LiveMessageEntity skips the entry.
        switch (type) {
            case "ass.lr":
                msg = new PublicMessage(liveId);
                msg.type = type;
                msg.content = object.optString("c");
                msg.fromUser = parseUser(object.optJSONObject("from"));
                break;
            case "ass.jr":
                msg = new PublicMessage(liveId);
                msg.type = type;
                msg.content = object.optString("c");
                msg.fromUser = parseUser(object.optJSONObject("from"));
                break;

            // System and kick messages read no sender, so fromUser stays null for them.
            case "ass.sys":
                msg = new PublicMessage(liveId);
                msg.type = type;
                msg.content = object.optString("c");
                break;
            case "ass.oc":

                msg = new PublicMessage(liveId);
                msg.type = type;
                msg.content = object.optString("c");
                msg.fromUser = parseUser(object.optJSONObject("from"));

                break;
            case "ass.kick":

                msg = new PublicMessage(liveId);
                msg.type = type;
                msg.content = object.optString("c");
                break;
            case "ass.share":

                msg = new PublicMessage(liveId);
                msg.type = type;
                msg.content = object.optString("c");
                msg.fromUser = parseUser(object.optJSONObject("from"));

                break;
            // Voice messages fill url instead of content, leaving content null.
            case "ass.voice":

                msg = new PublicMessage(liveId);
                msg.type = type;
                msg.url = object.optString("url");
                msg.fromUser = parseUser(object.optJSONObject("from"));

                break;
        }
        return msg;
    }

    /**
     * Maps the short keys id, nic, ptr and gd onto uid, nick, portrait and sex. Missing keys
     * become 0 or empty strings, and a missing from object gives a null user.
     */
    private static UserModel parseUser(JSONObject object) {
        if (object == null) {
            return null;
        }
        UserModel user = new UserModel();
        user.uid = object.optInt("id");
        user.nick = object.optString("nic");
        user.portrait = object.optString("ptr");
        user.sex = object.optInt("gd");
        return user;
    }
}
