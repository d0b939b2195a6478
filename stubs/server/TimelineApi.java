// Stands in for the app's server: the answers for timeline, songs, topics and letters, kept in Api's memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TimelineApi {
    private final Api api;
    /** Who liked which post: post_id, uid. */
    private final List<JsonObject> postLikes = new ArrayList<>();

    private TimelineApi(Api api) {
        this.api = api;
    }

    static void register(Api api) {
        TimelineApi part = new TimelineApi(api);
        api.handlers.put("POST_LIKE", part::likePost);
        api.handlers.put("TOPIC_ACTIVITY_LIST", part::hotActivities);
        // a pick (a card picked with a greeting), once the pick part took it, is also the letter its owner reads in LETTER_LIST
        Api.Handler pickAdd = api.handlers.get("PICK_ADD");
        api.handlers.put("PICK_ADD", c -> {
            JsonObject answer = pickAdd.handle(c);
            part.letter(c);
            return answer;
        });
    }

    /** One like per user and post; the post's like_num counts them. */
    JsonObject likePost(Api.Call c) throws Api.Failure {
        JsonObject post = Api.find(api.posts, "post_id", c.num("post_id"));
        for (JsonObject like : postLikes) {
            if (like.get("post_id").equals(post.get("post_id")) && like.get("uid").getAsLong() == c.user().uid) {
                return new JsonObject();
            }
        }
        postLikes.add(Json.obj("post_id", post.get("post_id"), "uid", c.user().uid));
        post.addProperty("like_num", post.get("like_num").getAsInt() + 1);
        return new JsonObject();
    }

    /**
     * The activities of the stored topics, newest first, each with its label (as its newest topic
     * gave it), how many topics and users it has, and its newest topic_count topics.
     */
    JsonObject hotActivities(Api.Call c) throws Api.Failure {
        Map<Long, JsonObject> byActivity = new LinkedHashMap<>();
        for (int i = api.topics.size() - 1; i >= 0; i--) {
            JsonObject t = api.topics.get(i);
            long id = t.get("activity_id").getAsLong();
            if (id == 0) {
                continue;
            }
            JsonObject item = byActivity.computeIfAbsent(id, k -> Json.obj("type", 0, "activity_id", k, "join_num", 0,
                    "topic_sum", 0, "activity_config", Json.obj("topic_label", t.get("activity_label")),
                    "topics", new JsonArray(), "joined", new JsonArray()));
            item.addProperty("topic_sum", item.get("topic_sum").getAsInt() + 1);
            if (!item.getAsJsonArray("joined").contains(t.get("uid"))) {
                item.getAsJsonArray("joined").add(t.get("uid"));
                item.addProperty("join_num", item.getAsJsonArray("joined").size());
            }
            if (item.getAsJsonArray("topics").size() < c.num("topic_count")) {
                item.getAsJsonArray("topics").add(api.recTopic(t));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : byActivity.values()) {
            item.remove("joined");
            list.add(item);
        }
        return Json.obj("data", list);
    }

    /** The picked card's owner (pick_id) gets the greeting (chat_info) as a letter from the caller. */
    void letter(Api.Call c) throws Api.Failure {
        api.letters.add(Json.obj("letter_id", api.ids.incrementAndGet(), "from", c.user().uid, "to", c.num("pick_id"),
                "text", c.str("chat_info"), "time", Api.now(), "read_status", 0));
    }
}
