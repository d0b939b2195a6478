// Stands in for the app's server: the answers for the assassin tree's features: chat rooms, add friend, map, likes, visitors, discovery, kept in Api's memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AssassinApi {
    private final Api api;
    /** The rooms made by CHATROOM_CON_START: liveid, owner, title, pubstat, location, lat, lng. */
    private final List<JsonObject> rooms = new ArrayList<>();
    /** Who is in each room (by liveid): the owner, then each user who asked for its members, until they leave it. */
    private final Map<String, Set<Long>> members = new HashMap<>();
    /** Each user's last reported place: {lng, lat}. */
    private final Map<Long, double[]> fixes = new HashMap<>();
    /** Profile visits: from, to, time. */
    private final List<JsonObject> visits = new ArrayList<>();
    /** Answers to a "likes me" entry: uid, oppo_uid, action, time. */
    private final List<JsonObject> likeActions = new ArrayList<>();
    /** How many topic likes there were when each user last opened the list of who likes them. */
    private final Map<Long, Integer> likesSeen = new HashMap<>();
    /** Likers each user ignored (USER_BELIKED_DEL), "uid:peer_id": how many topic likes there were then. */
    private final Map<String, Integer> ignored = new HashMap<>();
    /** The remark each user gave a friend (RELATION_FRIEND_REAMRK_NAME_ADD), "uid:friend_uid". */
    private final Map<String, String> remarks = new HashMap<>();

    private AssassinApi(Api api) {
        this.api = api;
    }

    static void register(Api api) {
        AssassinApi part = new AssassinApi(api);
        api.handlers.put("CHATROOM_OPER_HOTWORDS", c -> Json.obj("titles", api.settings.get("chatroom_hot_words")));
        api.handlers.put("CHATROOM_CON_START", part::createRoom);
        api.handlers.put("CHATROOM_INFO", c -> Json.obj("chatroom_info", part.roomView(part.room(c.str("liveid")))));
        api.handlers.put("CHATROOM_MEMBER_INFO", part::roomMembers);
        api.handlers.put("CHATROOM_INFO_UPDATE", part::updateRoom);
        api.roomLeaves.add(part::leaveRoom);
        api.handlers.put("DISCOVERY_CHATROOM", part::publicRooms);
        api.handlers.put("GPS_LOCATE_UPDATE", c -> {
            part.fixes.put(c.user().uid, new double[]{Double.parseDouble(c.str("longitude")), Double.parseDouble(c.str("latitude"))});
            return new JsonObject();
        });
        api.handlers.put("MAP_FRIEND", part::mapFriends);
        api.handlers.put("MAP_NEAR_BYPOS", part::mapNearby);
        api.handlers.put("MAP_USER_SEARCH", c -> Json.obj("user", part.mapUser(c.num("id"), part.friendsOf(c.user().uid))));
        api.handlers.put("USER_LIKE_LIST", c -> part.likeList(c, true));
        api.handlers.put("USER_BELIKED_LIST", c -> {
            if (c.num("score_id") == 0) {
                part.likesSeen.put(c.user().uid, api.topicLikes.size());
            }
            return part.likeList(c, false);
        });
        api.handlers.put("USER_BELIKED_ALL_INFO", part::likedAll);
        // the likes-me list's "ignore": that liker's likes so far leave the caller's likes-me answers
        api.handlers.put("USER_BELIKED_DEL", c -> {
            part.ignored.put(c.user().uid + ":" + c.num("peer_id"), api.topicLikes.size());
            return new JsonObject();
        });
        api.handlers.put("BELIKED_ACTION", c -> {
            part.likeActions.add(Json.obj("uid", c.user().uid, "oppo_uid", c.num("oppo_uid"), "action", c.str("action"), "time", Api.now()));
            return Json.obj("data", new JsonObject());
        });
        api.handlers.put("USER_VISIT_LIST", part::visitList);
        // a friend cipher: a code made for the caller (nothing asks the server to resolve one); its text to paste is the code
        api.handlers.put("CIPHER_CREATE", c -> {
            c.user(); // for a logged-in caller only
            String code = Api.randomLetters(8);
            return Json.obj("cipher_code", code, "cipher_content", code);
        });
        api.handlers.put("TOPIC_MOOD_GUIDE", c -> Json.obj("data", Json.obj("list", api.settings.get("topic_mood_guide"))));
        api.handlers.put("FEED_SQUARE_LIST", part::squareFeeds);
        api.handlers.put("FEED_FRIEND_LIST", part::friendFeeds);
        api.handlers.put("USER_PHONENUM_UPDATE", part::bindPhone);
        // the assassin tree's friend list reads friend_list, each friend as user_info with the caller's remark_name
        Api.Handler friends = api.handlers.get("RELATION_FRIEND_LIST");
        api.handlers.put("RELATION_FRIEND_LIST", c -> {
            JsonObject answer = friends.handle(c);
            JsonArray list = new JsonArray();
            answer.getAsJsonObject("data").getAsJsonArray("users").forEach(user -> list.add(Json.obj("user_info", user,
                    "remark_name", part.remarks.get(c.me.uid + ":" + user.getAsJsonObject().get("uid").getAsLong()))));
            answer.add("friend_list", list);
            return answer;
        });
        // a remark for a friend, kept for the caller
        api.handlers.put("RELATION_FRIEND_REAMRK_NAME_ADD", c -> {
            api.userInfo(c.num("friend_uid"));
            part.remarks.put(c.user().uid + ":" + c.num("friend_uid"), c.str("remark_name"));
            return new JsonObject();
        });
        // a profile opened for another user is a visit
        Api.Handler profile = api.handlers.get("USER_INFO_GET");
        api.handlers.put("USER_INFO_GET", c -> {
            JsonObject answer = profile.handle(c);
            if (c.me != null && c.num("query_uid") != c.me.uid) {
                part.visits.add(Json.obj("from", c.me.uid, "to", c.num("query_uid"), "time", Api.now()));
            }
            return answer;
        });
    }

    // ---- phone binding ----

    /** The code texted for the bind (its sms_id) binds that number to the caller. */
    JsonObject bindPhone(Api.Call c) throws Api.Failure {
        String[] sent = api.smsCodes.get(c.str("sms_id"));
        if (sent == null || !sent[1].equals(c.str("phone_number")) || !sent[2].equals(c.str("code"))) {
            throw new Api.Failure(1, "wrong verification code");
        }
        api.smsCodes.remove(c.str("sms_id"));
        api.lastCodes.remove(sent[1]);
        c.user().dialCode = sent[0];
        c.user().phone = sent[1];
        return new JsonObject();
    }

    // ---- chat rooms ----

    JsonObject createRoom(Api.Call c) throws Api.Failure {
        JsonObject room = Json.obj("liveid", String.valueOf(api.ids.incrementAndGet()), "owner", c.user().uid,
                "title", c.str("title"), "pubstat", c.num("pubstat"), "location", c.str("location"),
                "lat", c.p.get("lat"), "lng", c.p.get("lng"), "create_time", Api.now(), "slot", 0);
        rooms.add(room);
        members.computeIfAbsent(room.get("liveid").getAsString(), k -> new LinkedHashSet<>()).add(c.me.uid);
        return Json.obj("info", roomView(room));
    }

    JsonObject room(String liveid) throws Api.Failure {
        for (JsonObject room : rooms) {
            if (room.get("liveid").getAsString().equals(liveid)) {
                return room;
            }
        }
        throw new Api.Failure(1, "no such room");
    }

    /** ChatRoomInfoModel: the owner and the members as users, num their count. */
    JsonObject roomView(JsonObject room) throws Api.Failure {
        JsonObject view = room.deepCopy();
        view.add("owner", api.userInfo(room.get("owner").getAsLong()));
        JsonArray users = new JsonArray();
        for (long uid : members.get(room.get("liveid").getAsString())) {
            users.add(api.userInfo(uid));
        }
        view.add("members", users);
        view.addProperty("num", users.size());
        return view;
    }

    /**
     * Asked from inside the room: the caller is in it from now on; a newcomer is told to the room's broadcast as
     * PublicMessage reads a join (tp "ass.jr", from: id, nic, ptr, gd).
     */
    JsonObject roomMembers(Api.Call c) throws Api.Failure {
        JsonObject room = room(c.str("liveid"));
        Set<Long> in = members.get(room.get("liveid").getAsString());
        if (in.add(c.user().uid)) {
            tellRoom(room.get("liveid").getAsString(), "ass.jr", c.me.uid);
        }
        JsonArray list = new JsonArray();
        for (long uid : in) {
            JsonObject member = Json.obj("userinfo", api.userInfo(uid));
            double[] fix = fixes.get(uid);
            if (fix != null) {
                member.addProperty("lng", fix[0]);
                member.addProperty("lat", fix[1]);
            }
            list.add(member);
        }
        return Json.obj("members", list);
    }

    /** The user's broadcast connection left the room (its screen closed): a member leaves, told as "ass.lr". */
    void leaveRoom(long uid, String liveid) {
        Set<Long> in = members.get(liveid);
        if (in != null && in.remove(uid)) {
            try {
                tellRoom(liveid, "ass.lr", uid);
            } catch (Api.Failure e) {
                // a user the stand-in does not know is told to no one
            }
        }
    }

    /** A message about the user to the room's broadcast subscribers, from: the user as PublicMessage reads it. */
    private void tellRoom(String liveid, String tp, long uid) throws Api.Failure {
        JsonObject user = api.userInfo(uid);
        api.app.broadcast(liveid, Json.push(tp, "from", Json.obj("id", user.get("uid"), "nic", user.get("nick"),
                "ptr", user.get("portrait"), "gd", user.get("gender"))).get("ms"));
    }

    JsonObject updateRoom(Api.Call c) throws Api.Failure {
        JsonObject room = room(c.str("liveid"));
        if (room.get("owner").getAsLong() != c.user().uid) {
            throw new Api.Failure(1, "not your room");
        }
        room.addProperty("title", c.str("title"));
        room.addProperty("pubstat", c.num("pub_status"));
        return new JsonObject();
    }

    /** Every room, newest first. */
    JsonObject publicRooms(Api.Call c) throws Api.Failure {
        JsonArray list = new JsonArray();
        for (int i = rooms.size() - 1; i >= 0; i--) {
            list.add(roomView(rooms.get(i)));
        }
        return Json.obj("chatrooms", list);
    }

    // ---- map ----

    /** Users related to me by a friend request, either way. */
    Set<Long> friendsOf(long me) {
        Set<Long> friends = new LinkedHashSet<>();
        for (JsonObject apply : api.friendApplies) {
            if (apply.get("from").getAsLong() == me) {
                friends.add(apply.get("to").getAsLong());
            } else if (apply.get("to").getAsLong() == me) {
                friends.add(apply.get("from").getAsLong());
            }
        }
        return friends;
    }

    /** A user on the map: where it last reported itself (no place before its first report). */
    JsonObject mapUser(long uid, Set<Long> friends) throws Api.Failure {
        JsonObject user = Json.obj("userinfo", api.userInfo(uid), "is_friend", friends.contains(uid) ? 1 : 0,
                "online", api.app.isOnline(uid) ? 1 : 0);
        double[] fix = fixes.get(uid);
        if (fix != null) {
            user.addProperty("lng", fix[0]);
            user.addProperty("lat", fix[1]);
        }
        return user;
    }

    /** My friends that reported a place. */
    JsonObject mapFriends(Api.Call c) throws Api.Failure {
        Set<Long> friends = friendsOf(c.user().uid);
        JsonArray users = new JsonArray();
        for (long uid : friends) {
            if (fixes.containsKey(uid)) {
                users.add(mapUser(uid, friends));
            }
        }
        return Json.obj("users", users);
    }

    /** The other users that reported a place, nearest to the point asked first, at most count. */
    JsonObject mapNearby(Api.Call c) throws Api.Failure {
        double lng = Double.parseDouble(c.str("longitude"));
        double lat = Double.parseDouble(c.str("latitude"));
        List<Long> near = new ArrayList<>(fixes.keySet());
        near.remove(c.user().uid);
        near.sort(Comparator.comparingDouble(uid -> Math.hypot(fixes.get(uid)[0] - lng, fixes.get(uid)[1] - lat)));
        Set<Long> friends = friendsOf(c.me.uid);
        JsonArray users = new JsonArray();
        for (long uid : near.subList(0, Math.min(near.size(), Api.limit(c)))) {
            users.add(mapUser(uid, friends));
        }
        return Json.obj("users", users);
    }

    // ---- likes and visits ----

    /**
     * The topic likes as LikeListResult: mine (the liked topic and its author) or those of my topics (the liker, less
     * the likes of a liker I ignored since), newest first; score_id is the like's place in the store, a page starts
     * below the score_id asked.
     */
    JsonObject likeList(Api.Call c, boolean mine) throws Api.Failure {
        long below = c.num("score_id");
        JsonArray list = new JsonArray();
        for (int i = api.topicLikes.size() - 1; i >= 0 && list.size() < 20; i--) {
            JsonObject like = api.topicLikes.get(i);
            JsonObject topic = Api.find(api.topics, "topic_id", like.get("topic_id").getAsLong());
            long liker = like.get("uid").getAsLong();
            long author = topic.get("uid").getAsLong();
            if ((below == 0 || i + 1 < below) && (mine ? liker : author) == c.user().uid
                    && (mine || !ignored(author, liker, i))) {
                list.add(Json.obj("user_info", api.userInfo(mine ? author : liker), "topic_info", topic, "score_id", i + 1,
                        "update_time", like.get("like_time")));
            }
        }
        return Json.obj("topics", list);
    }

    /**
     * Who likes my topics (less the likes of those I ignored since): how many people, how many liked since I last opened
     * their list, the newest one's portrait.
     */
    JsonObject likedAll(Api.Call c) throws Api.Failure {
        Set<Long> likers = new LinkedHashSet<>();
        Set<Long> unread = new LinkedHashSet<>();
        for (int i = api.topicLikes.size() - 1; i >= 0; i--) {
            JsonObject like = api.topicLikes.get(i);
            if (Api.find(api.topics, "topic_id", like.get("topic_id").getAsLong()).get("uid").getAsLong() == c.user().uid
                    && !ignored(c.me.uid, like.get("uid").getAsLong(), i)) {
                likers.add(like.get("uid").getAsLong());
                if (i >= likesSeen.getOrDefault(c.user().uid, 0)) {
                    unread.add(like.get("uid").getAsLong());
                }
            }
        }
        return Json.obj("total", likers.size(), "unread_num", unread.size(),
                "cover_portrait", likers.isEmpty() ? "" : api.userInfo(likers.iterator().next()).get("portrait"));
    }

    /** Whether the like at that place in the store is one of a liker the user ignored before it. */
    private boolean ignored(long uid, long liker, int i) {
        return i < ignored.getOrDefault(uid + ":" + liker, 0);
    }

    /** The visits to the user asked for, newest first: each visitor once, at the last visit. */
    JsonObject visitList(Api.Call c) throws Api.Failure {
        long uid = c.num("uid") != 0 ? c.num("uid") : c.user().uid;
        JsonArray list = new JsonArray();
        Set<Long> seen = new LinkedHashSet<>();
        int total = 0;
        for (int i = visits.size() - 1; i >= 0; i--) {
            JsonObject visit = visits.get(i);
            if (visit.get("to").getAsLong() == uid) {
                total++;
                if (seen.add(visit.get("from").getAsLong()) && seen.size() > c.num("offset")
                        && list.size() < (c.num("limit") > 0 ? c.num("limit") : 20)) {
                    JsonObject visitor = api.userInfo(visit.get("from").getAsLong());
                    visitor.add("sex", visitor.get("gender"));
                    visitor.add("visit_time", visit.get("time"));
                    list.add(visitor);
                }
            }
        }
        return Json.obj("info", Json.obj("visit_total", String.valueOf(total), "visit_user_total", String.valueOf(seen.size()),
                "visit_list", list));
    }

    // ---- discovery: the stored posts as feeds ----

    /** FeedInfo of a post: its first image as the content (type 1), or no content type (0) for text alone. */
    JsonObject feed(JsonObject post) throws Api.Failure {
        JsonObject user = api.userInfo(post.get("uid").getAsLong());
        JsonObject creator = Json.obj("uid", user.get("uid"), "nick", user.get("nick"), "portrait", user.get("portrait"),
                "sex", user.get("gender"));
        JsonObject content = post.getAsJsonObject("content");
        JsonArray images = content.has("images") && content.get("images").isJsonArray() ? content.getAsJsonArray("images") : new JsonArray();
        JsonObject data = new JsonObject();
        if (images.size() > 0) {
            JsonObject image = images.get(0).getAsJsonObject();
            data = Json.obj("image", image.get("url"), "width", image.get("width"), "height", image.get("height"));
        }
        return Json.obj("feed_id", post.get("post_id").getAsString(), "type", images.size() > 0 ? 1 : 0,
                "create_time", post.get("create_time"), "creator", creator,
                "content", Json.obj("type", images.size() > 0 ? 1 : 0, "data", data));
    }

    /** Every stored post, newest first. */
    JsonObject squareFeeds(Api.Call c) throws Api.Failure {
        JsonArray infos = new JsonArray();
        for (int i = api.posts.size() - 1; i >= 0; i--) {
            infos.add(feed(api.posts.get(i)));
        }
        return Json.obj("infos", infos);
    }

    /** My friends' posts, newest first, and my own last one. */
    JsonObject friendFeeds(Api.Call c) throws Api.Failure {
        Set<Long> friends = friendsOf(c.user().uid);
        JsonArray infos = new JsonArray();
        JsonObject mine = null;
        for (int i = api.posts.size() - 1; i >= 0; i--) {
            JsonObject post = api.posts.get(i);
            long uid = post.get("uid").getAsLong();
            if (friends.contains(uid)) {
                infos.add(feed(post));
            } else if (uid == c.me.uid && mine == null) {
                mine = feed(post);
            }
        }
        return Json.obj("infos", infos, "my_feed", mine);
    }
}
