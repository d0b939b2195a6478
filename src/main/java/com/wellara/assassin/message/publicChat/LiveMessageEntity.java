/*
 * Builds a message batch from a JSON object. It reads userid, dest, p and liveid, then turns each
 * entry of the ms array into a PublicMessage tagged with that liveid, dropping entries the parser
 * returns null for.
 */
package com.wellara.assassin.message.publicChat;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMessageEntity implements ProguardKeep {
    public int userId;
    public int dest;
    public String p;
    public String liveid;
    @SerializedName("ms")
    public List<PublicMessage> publicMessages = new ArrayList<>();

    public static LiveMessageEntity parse(JSONObject jsonObject) {
        LiveMessageEntity messageEntity = new LiveMessageEntity();
        // A null object still yields an entity with zero ids, null strings and an empty list, so
        // parse never returns null.
        if (jsonObject != null) {
            messageEntity.userId = jsonObject.optInt("userid");
            messageEntity.dest = jsonObject.optInt("dest");
            messageEntity.p = jsonObject.optString("p");
            // liveid is read before the loop because each PublicMessage is built with it.
            messageEntity.liveid = jsonObject.optString("liveid");

            JSONArray messagesArray = jsonObject.optJSONArray("ms");
            if (messagesArray != null) {
                for (int i = 0; i < messagesArray.length(); i++) {
                    JSONObject messageObj = messagesArray.optJSONObject(i);
                    PublicMessage publicMessage = PublicMessage.parse(messageEntity.liveid,messageObj);
                    if(publicMessage != null){
                        messageEntity.publicMessages.add(publicMessage);
                    }
                }
            }
        }
        return messageEntity;
    }
}
