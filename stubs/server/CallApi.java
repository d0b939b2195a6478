// Stands in for the app's server: the answers for matching, calls, cards, declarations and exposure, kept in Api's memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class CallApi {
    private final Api api;
    /**
     * Calls by call_id: {call_id, from, to, kind ("m.c" voice, "m.ft" video, or the 1v1 match's channel), state,
     * start_time, call_time}.
     */
    private final Map<Long, JsonObject> calls = new HashMap<>();
    /** Picks made: {from, to, chat_info, time, replied}. */
    private final List<JsonObject> picks = new ArrayList<>();
    /** Exposure cards used per user: {uid, time}. */
    private final List<JsonObject> exposures = new ArrayList<>();
    /**
     * Users waiting for a 1v1 match, by the channel the match comes on ("q.1v1.v2" voice, "q.1v1.facetime" video):
     * each with the id of the time they joined, in the order they came.
     */
    private final Map<String, Map<Long, Long>> queues = new HashMap<>();
    /** Ends the waits that find no partner within the operator's match time. */
    private final ScheduledExecutorService matchTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "app-server-match");
        t.setDaemon(true);
        return t;
    });

    private CallApi(Api api) {
        this.api = api;
    }

    static void register(Api api) {
        CallApi part = new CallApi(api);
        // anonymous voice match: its limits are the operator's, what is left comes from the match log (as for each kind)
        api.handlers.put("ANONYMOUS_MATCH", part::anonymousMatch);
        api.handlers.put("ANONYMOUS_MATCH_RESULT", c -> {
            Long peer = api.matched.get(c.num("task_id"));
            return Json.obj("data", Json.obj("peer_id", peer == null ? 0 : peer, "tip", ""));
        });
        api.handlers.put("ANONYMOUS_MATCH_CANCEL", c -> {
            api.waiting.remove(c.user().uid);
            return new JsonObject();
        });
        api.handlers.put("ANONYMOUS_MATCH_CTL", c -> {
            JsonObject rule = part.setting("anonymous_match");
            JsonArray portraits = new JsonArray();
            api.waiting.keySet().forEach(uid -> portraits.add(api.users.get(uid).info.get("portrait")));
            return Json.obj("data", Json.obj("display", rule.get("display"), "interval", rule.get("interval"),
                    "countdown", rule.get("countdown"), "remaining", part.matchesLeft("anonymous_match", c.user().uid),
                    "online", api.app.onlineCount(), "portrait", portraits));
        });
        // a user who logged in by phone has it bound
        api.handlers.put("USER_PHONENUM_STATUS_GET", c -> Json.obj("is_phone_bind", c.user().phone.isEmpty() ? 0 : 1));
        // exposure cards: the operator's count per user, spent one by one
        api.handlers.put("EXPOSURE_MY", c -> Json.obj("data", part.myExposure(c.user())));
        api.handlers.put("EXPOSURE_TASK_LIST", c -> {
            JsonObject rule = part.setting("exposure");
            return Json.obj("data", Json.obj("voice_report", 0, "task_list", rule.has("tasks") ? rule.get("tasks") : new JsonArray()));
        });
        api.handlers.put("EXPOSURE_USE", c -> {
            if (part.myExposure(c.user()).get("remain_count").getAsInt() <= 0) {
                throw new Api.Failure(1, "no exposure card left");
            }
            part.exposures.add(Json.obj("uid", c.me.uid, "time", Api.now()));
            return Json.obj("data", part.myExposure(c.me));
        });
        // the discovery tab's header: the operator's play list ({order_list: the entries it shows, in order})
        api.handlers.put("PLAY_LIST", c -> part.operatorData("play_list"));
        // pick cards: the other users' declarations, each picked once, as many a day as the operator allows
        api.handlers.put("PICK_CARD_LIST", part::pickCards);
        api.handlers.put("PICK_NEXT", part::pickCards);
        api.handlers.put("PICK_PRIVILEGE", c -> Json.obj("privilege", part.privilege(c.user())));
        api.handlers.put("PICK_ADD", c -> {
            if (part.privilege(c.user()).get("pick_rest_cnt").getAsInt() <= 0) {
                throw new Api.Failure(1, "no pick left today");
            }
            api.userInfo(c.num("pick_id"));
            part.picks.add(Json.obj("from", c.me.uid, "to", c.num("pick_id"), "chat_info", c.str("chat_info"),
                    "time", Api.now(), "replied", false));
            return new JsonObject();
        });
        api.handlers.put("PICK_REPLY", c -> {
            for (JsonObject pick : part.picks) {
                if (pick.get("to").getAsLong() == c.user().uid && pick.get("from").getAsLong() == c.num("pick_id")) {
                    pick.addProperty("replied", true);
                }
            }
            return new JsonObject();
        });
        // voice calls (m.c) and video calls (m.ft) between two users
        part.registerCalls("MESSAGE_CALL", "MESSAGE_CALL", "m.c");
        part.registerCalls("MESSAGE_FACETIME_CALL", "MESSAGE_FACETIME", "m.ft");
        // 1v1 voice matching: the caller joins the queue of the voice channel (see join)
        api.handlers.put("MATCH_START", c -> part.startOneOnOne(c, c.num("start_if_success") == 1, "voice_match", "q.1v1.v2"));
        api.handlers.put("MATCH_LEFT_COUNT", c -> Json.obj("data", Json.obj("count", part.matchesLeft("voice_match", c.user().uid))));
        // dispatch orders (kitty_call schedules) are never stored here, so none can be answered
        api.handlers.put("MATCH_CAT_START", c -> {
            throw new Api.Failure(1, "no such dispatch order: " + c.num("schedule_id"));
        });
        api.handlers.put("MATCH_STOP", c -> {
            part.queue("q.1v1.v2").remove(c.user().uid);
            return new JsonObject();
        });
        // 1v1 video matching: the same on the video channel, with the operator's rules and texts
        api.handlers.put("FACETIME_TRY_START", c -> part.startOneOnOne(c, c.num("startIfSuccess") == 1, "video_match", "q.1v1.facetime"));
        api.handlers.put("FACETIME_MATCH_CANCEL", c -> {
            part.queue("q.1v1.facetime").remove(c.user().uid);
            return new JsonObject();
        });
        api.handlers.put("FACETIME_MATCH_RULE", c -> part.operatorData("face_time_rule"));
        api.handlers.put("FACETIME_CONFIG_TIPS", c -> part.operatorData("face_time_tips"));
        api.handlers.put("MATCH_DESC", c -> part.operatorData("match_desc"));
        api.handlers.put("MATCH_FREE_TIME_CONFIG", c -> part.operatorData("match_free_time"));
        api.handlers.put("MATCH_CALL_INFO", c -> part.operatorData("match_call_info"));
        api.handlers.put("MATCH_HANGUP_TOAST", c -> part.operatorData("match_hangup_toast"));
        api.handlers.put("MATCH_DISPATCH_FAIL_REASON", c -> part.operatorData("match_dispatch_fail"));
        api.handlers.put("MATCH_RELATION_UPDATE", c -> {
            part.myCall(c).addProperty("relation_" + c.me.uid, 1);
            return new JsonObject();
        });
        api.handlers.put("1V1_CALL_HEARTBEAT_V2", c -> Json.obj("data", part.heart(part.myCall(c))));
        api.connListeners.add(part::onConnMessage);
    }

    JsonObject setting(String key) {
        JsonElement e = api.settings.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    int intSetting(String key, String name) {
        JsonObject rule = setting(key);
        return rule.has(name) ? rule.get(name).getAsInt() : 0;
    }

    // ---- anonymous match ----

    /**
     * The matches of a kind (anonymous_match, voice_match, video_match) left to a user today: each kind counts its own
     * in the match log against its own daily_limit in the operator's data under the kind's key.
     */
    int matchesLeft(String kind, long uid) {
        int today = 0;
        for (JsonObject m : api.matchLog) {
            today += m.get("uid").getAsLong() == uid && kind.equals(m.get("kind").getAsString())
                    && Api.sameDay(m.get("time").getAsLong()) ? 1 : 0;
        }
        return Math.max(0, intSetting(kind, "daily_limit") - today);
    }

    JsonObject anonymousMatch(Api.Call c) throws Api.Failure {
        if (matchesLeft("anonymous_match", c.user().uid) <= 0) {
            throw new Api.Failure(1, "no match left today");
        }
        return api.match(c);
    }

    // ---- 1v1 voice matching ----

    /** The operator's entry under data, or no data (the app's own defaults) while it has none. */
    JsonObject operatorData(String key) {
        JsonElement e = api.settings.get(key);
        return e == null || e.isJsonNull() ? new JsonObject() : Json.obj("data", e);
    }

    /**
     * A 1v1 match of a kind (voice_match, video_match) while the day's chances last: a join spends one, on the kind's
     * channel.
     */
    JsonObject startOneOnOne(Api.Call c, boolean join, String kind, String channel) throws Api.Failure {
        long me = c.user().uid;
        if (matchesLeft(kind, me) <= 0) {
            return Json.obj("data", Json.obj("success", 0, "fail_msg", "no match left today"));
        }
        if (join) {
            api.matchLog.add(Json.obj("uid", me, "kind", kind, "time", Api.now()));
            join(channel, me);
        }
        return Json.obj("data", Json.obj("success", 1, "fail_msg", ""));
    }

    Map<Long, Long> queue(String channel) {
        return queues.computeIfAbsent(channel, k -> new LinkedHashMap<>());
    }

    /**
     * The first other user waiting on the channel is paired with me: both get the match and the call (count_down:
     * the operator's free seconds). Else I wait; when the operator's match time ("call": match_time, seconds) has
     * passed with no partner, I leave the queue and am told the match failed (match.fail).
     */
    void join(String channel, long me) {
        Map<Long, Long> queue = queue(channel);
        queue.remove(me);
        if (queue.isEmpty()) {
            long joined = api.ids.incrementAndGet();
            queue.put(me, joined);
            int wait = intSetting("call", "match_time");
            if (wait > 0) {
                matchTimer.schedule(() -> {
                    synchronized (api) {
                        if (queue.remove(me, joined)) {
                            api.app.push(me, Json.push(channel, "tp", "match.fail"));
                        }
                    }
                }, wait, TimeUnit.SECONDS);
            }
            return;
        }
        long other = queue.keySet().iterator().next();
        queue.remove(other);
        long id = api.ids.incrementAndGet();
        JsonObject call = Json.obj("call_id", id, "from", other, "to", me, "kind", channel,
                "state", "linked", "start_time", Api.now(), "call_time", 0);
        calls.put(id, call);
        for (long uid : new long[]{other, me}) {
            api.app.push(uid, Json.push(channel, "tp", "call.in.seq", "call_id", id));
            api.app.push(uid, Json.push(channel, pairs(linkInfo(call, uid), "tp", "call.in.ack")));
        }
    }

    /**
     * A 1v1 call's hang-up (CallEventSender's call.end on the connection) ends the call: its length is kept and the
     * other side is told on the call's channel.
     */
    void onConnMessage(long uid, JsonObject bus) {
        JsonObject call = bus.has("call_id") ? calls.get(bus.get("call_id").getAsLong()) : null;
        if (call == null || !bus.has("tp") || !"call.end".equals(bus.get("tp").getAsString())
                || !"linked".equals(call.get("state").getAsString())) {
            return;
        }
        long from = call.get("from").getAsLong();
        if (from != uid && call.get("to").getAsLong() != uid) {
            return;
        }
        call.addProperty("call_time", Api.now() - call.get("start_time").getAsLong());
        call.addProperty("state", "ended");
        call.addProperty("ended_by", uid);
        api.app.push(from == uid ? call.get("to").getAsLong() : from, Json.push(call.get("kind").getAsString(), "tp", "call.end",
                "call_id", call.get("call_id"), "call_time", call.get("call_time")));
    }

    // ---- exposure ----

    JsonObject myExposure(Api.User u) {
        JsonObject rule = setting("exposure");
        int used = 0;
        long last = 0;
        for (JsonObject e : exposures) {
            if (e.get("uid").getAsLong() == u.uid) {
                used++;
                last = e.get("time").getAsLong();
            }
        }
        int left = Math.max(0, intSetting("exposure", "cards") - used);
        boolean hasTopic = false;
        for (JsonObject t : api.topics) {
            hasTopic |= t.get("uid").getAsLong() == u.uid;
        }
        return Json.obj("have_topic", hasTopic ? 1 : 0, "exposure_multiple", rule.get("multiple"),
                "exposure_desc", rule.get("desc"), "exposure_status", left > 0 ? 1 : 0, "remain_count", left,
                "start_time", last);
    }

    // ---- pick cards ----

    JsonObject privilege(Api.User u) {
        int used = 0;
        for (JsonObject pick : picks) {
            used += pick.get("from").getAsLong() == u.uid && Api.sameDay(pick.get("time").getAsLong()) ? 1 : 0;
        }
        int rest = Math.max(0, intSetting("pick", "daily_limit") - used);
        return Json.obj("pick_used_cnt", used, "pick_rest_cnt", rest, "next_rest_cnt", 0, "pick_total_rest_cnt", rest);
    }

    JsonObject pickCards(Api.Call c) throws Api.Failure {
        long me = c.user().uid;
        Set<Long> skip = new HashSet<>();
        JsonElement others = c.p.get("other_ids");
        if (others != null && others.isJsonPrimitive()) {
            others = Json.parse(others.getAsString());
        }
        if (others != null && others.isJsonArray()) {
            others.getAsJsonArray().forEach(id -> skip.add(id.getAsLong()));
        }
        for (JsonObject pick : picks) {
            if (pick.get("from").getAsLong() == me) {
                skip.add(pick.get("to").getAsLong());
            }
        }
        JsonArray cards = new JsonArray();
        for (Map.Entry<Long, JsonObject> dec : api.declarations.entrySet()) {
            long uid = dec.getKey();
            if (uid != me && !skip.contains(uid) && cards.size() < Math.max(1, intSetting("pick", "page_size"))) {
                boolean likedMe = false;
                for (JsonObject pick : picks) {
                    likedMe |= pick.get("from").getAsLong() == uid && pick.get("to").getAsLong() == me;
                }
                JsonElement content = dec.getValue().get("content");
                cards.add(Json.obj("user_info", api.userInfo(uid), "beliked_status", likedMe ? 1 : 0,
                        "chat_info", content == null ? "" : content.getAsString()));
            }
        }
        return Json.obj("cards", cards, "token", "", "privilege", privilege(c.me));
    }

    // ---- calls ----

    void registerCalls(String callKey, String prefix, String kind) {
        api.handlers.put(callKey, c -> {
            api.userInfo(c.num("peer_id"));
            long id = api.ids.incrementAndGet();
            JsonObject call = Json.obj("call_id", id, "from", c.user().uid, "to", c.num("peer_id"), "kind", kind,
                    "state", "ringing", "start_time", 0, "call_time", 0);
            calls.put(id, call);
            api.app.push(c.num("peer_id"), Json.push(kind, pairs(linkInfo(call, c.num("peer_id")), "tp", kind + ".invited")));
            return Json.obj("data", linkInfo(call, c.me.uid));
        });
        api.handlers.put(prefix + "_ACK", c -> {
            myCall(c).addProperty("acked", true);
            return new JsonObject();
        });
        // the callee answers: both sides start
        api.handlers.put(prefix + "_ANSWER", c -> {
            JsonObject call = myCall(c);
            if (!"ringing".equals(call.get("state").getAsString()) || call.get("to").getAsLong() != c.me.uid) {
                throw new Api.Failure(1, "the call is not ringing for you");
            }
            call.addProperty("state", "linked");
            call.addProperty("start_time", Api.now());
            for (String side : new String[]{"from", "to"}) {
                long uid = call.get(side).getAsLong();
                api.app.push(uid, Json.push(kind, pairs(linkInfo(call, uid), "tp", kind + ".start")));
            }
            return new JsonObject();
        });
        // either side cancels or hangs up: both are told, with the call's length
        api.handlers.put(prefix + "_UNLINE", c -> {
            JsonObject call = myCall(c);
            if (!"ended".equals(call.get("state").getAsString())) {
                if ("linked".equals(call.get("state").getAsString())) {
                    call.addProperty("call_time", Api.now() - call.get("start_time").getAsLong());
                }
                call.addProperty("state", "ended");
                call.addProperty("ended_by", c.me.uid);
                JsonElement toast = api.settings.get("call_end_toast");
                for (String side : new String[]{"from", "to"}) {
                    api.app.push(call.get(side).getAsLong(), Json.push(kind, "tp", kind + ".end", "call_id",
                            call.get("call_id"), "call_time", call.get("call_time"), "end_toast", toast));
                }
            }
            return new JsonObject();
        });
        api.handlers.put(prefix + "_HANG_UP", c -> Json.obj("data", heart(myCall(c))));
        api.handlers.put(prefix + "_HEARTBEAT", c -> {
            JsonObject call = myCall(c);
            call.addProperty("stream_status_" + c.me.uid, c.num("stream_status"));
            return Json.obj("data", heart(call));
        });
        api.handlers.put(prefix + "_WEAKNET_NOTIFY", c -> {
            JsonObject call = myCall(c);
            long other = call.get("from").getAsLong() == c.me.uid ? call.get("to").getAsLong() : call.get("from").getAsLong();
            api.app.push(other, Json.push(kind, "tp", kind + ".weak", "call_id", call.get("call_id")));
            return new JsonObject();
        });
        api.handlers.put(prefix + "_ROOM_EXISTS", c -> {
            JsonObject call = calls.get(c.num("call_id"));
            boolean open = call != null && !"ended".equals(call.get("state").getAsString());
            return Json.obj("data", Json.obj("room_exists", open ? 1 : 0));
        });
    }

    /** The fields of o as name, value pairs, after the given ones. */
    static Object[] pairs(JsonObject o, Object... first) {
        List<Object> all = new ArrayList<>(java.util.Arrays.asList(first));
        o.entrySet().forEach(e -> {
            all.add(e.getKey());
            all.add(e.getValue());
        });
        return all.toArray();
    }

    /** The call the caller takes part in, by call_id. */
    JsonObject myCall(Api.Call c) throws Api.Failure {
        JsonObject call = calls.get(c.num("call_id"));
        long me = c.user().uid;
        if (call == null || (call.get("from").getAsLong() != me && call.get("to").getAsLong() != me)) {
            throw new Api.Failure(1, "no such call");
        }
        return call;
    }

    /** The call as one side sees it: the other side as peer, its own stream to send and the other's to play. */
    JsonObject linkInfo(JsonObject call, long uid) {
        long id = call.get("call_id").getAsLong();
        long peer = call.get("from").getAsLong() == uid ? call.get("to").getAsLong() : call.get("from").getAsLong();
        String base = "rtmp://" + api.app.host() + "/" + call.get("kind").getAsString() + "/" + id + "/";
        return Json.obj("call_id", id, "peer_id", peer, "publish_addr", base + uid, "stream_addr", base + peer,
                "start_time", call.get("start_time"), "count_down", intSetting("call", "count_down"),
                "relation", 0, "coin_num", "0", "show_coin_tip", 0);
    }

    JsonObject heart(JsonObject call) {
        boolean linked = "linked".equals(call.get("state").getAsString());
        long time = linked ? Api.now() - call.get("start_time").getAsLong() : call.get("call_time").getAsLong();
        int free = intSetting("call", "count_down");
        return Json.obj("call_status", "ended".equals(call.get("state").getAsString()) ? 0 : 1,
                "remain_time", Math.max(0, free - time), "call_time", time, "relation", 0);
    }
}
