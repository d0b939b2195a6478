// Stands in for the app's server: the answers for chat, gifts and guards, kept in Api's memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gifts are the operator's: the catalogue "gifts" (GiftEntity objects), the walls "gift_walls" ({id, name, tabId,
 * buz_type, giftIds}) and the bag gifts each user holds "gift_bags" ({uid: [{goods_id, gift_id, count,
 * expire_time_desc}]}). Coins come only from a paid recharge, never made here: a balance is 0 unless a test's own
 * call set it (setCoins), less what the user's gifts cost. Closeness between two users is what the gifts from one to
 * the other cost; the one with the most closeness to a user is that user's guardian angel. The chat's GIF board is the
 * operator's too: tabs "chat_gif_tabs" ({id, name, url}) and the GIFs of each tab "chat_gifs" ({tabId: [MsgGif]}); the
 * assistant's tabs "chat_assistant_tabs" ({title, url}). A GIF search finds the catalogue's GIFs whose title holds the
 * word typed. The chat kit's token (USER_IM_TOKEN_GET) is issued once per user, "uid:secret", the form the kit's
 * stand-in connects by.
 */
public final class ChatApi {
    /** The app's error for too few coins: it opens the gold dialog. */
    static final int NOT_ENOUGH_COINS = 10010;

    private final Api api;
    private final Map<String, Integer> bagUsed = new HashMap<>();
    private final Map<String, Integer> confirmedDialog = new HashMap<>();
    private final Map<Long, String> imTokens = new HashMap<>();

    private ChatApi(Api api) {
        this.api = api;
    }

    static void register(Api api) {
        ChatApi part = new ChatApi(api);
        api.handlers.put("GIFT_DETAIL", c -> Json.obj("data", Json.obj("data", part.operator("gifts"))));
        api.handlers.put("GIFT_WALL", part::walls);
        api.handlers.put("MY_BAG_LIST", c -> Json.obj("data", Json.obj("list", part.bag(c.user().uid))));
        api.handlers.put("COIN_BALANCE_QUERY", c -> Json.obj("coin", String.valueOf(part.balance(c.user().uid)), "point", "0"));
        api.handlers.put("SEND_GIFT", part::sendGift);
        api.handlers.put("MY_GUARD_LIST", c -> part.guards(c, true));
        api.handlers.put("GUARD_ME_LIST", c -> part.guards(c, false));
        api.handlers.put("GUARD_ANGEL_DETAIL", part::angelDetail);
        api.handlers.put("INTIMACY_INFO", part::intimacy);
        api.handlers.put("INTIMACY_CONFIRM", part::intimacyConfirm);
        api.handlers.put("MESSAGE_SEND_SWITCH", part::sendSwitch);
        api.handlers.put("USER_ACTIVE_STATUS", part::activeStatus);
        api.handlers.put("CHAT_ASSISTANT_TABS", c -> Json.obj("tabs", part.operator("chat_assistant_tabs")));
        api.handlers.put("CHAT_GIF_TABS", c -> Json.obj("tabs", part.operator("chat_gif_tabs")));
        api.handlers.put("CHAT_GIF_WALL", c -> {
            JsonElement gifs = api.settings.has("chat_gifs") ? api.settings.getAsJsonObject("chat_gifs").get(c.str("tab_id")) : null;
            return Json.obj("images", gifs == null ? new JsonArray() : gifs);
        });
        api.handlers.put("CHAT_GIF_SEARCH", part::searchGifs);
        api.handlers.put("USER_IM_TOKEN_GET", c -> {
            long uid = c.user().uid;
            String token = part.imTokens.computeIfAbsent(uid, k -> uid + ":" + Long.toHexString(Api.random.nextLong()));
            return Json.obj("info", Json.obj("user_id", String.valueOf(uid), "token", token));
        });
    }

    /**
     * The catalogue's GIFs (all tabs, in order) whose title holds the keyword, a page of page_size from page_number
     * (1 first), with the count of all that match. No word matches none: the operator names no recommended GIFs.
     */
    private JsonObject searchGifs(Api.Call c) {
        JsonArray found = new JsonArray();
        JsonElement tabs = api.settings.get("chat_gifs");
        if (!c.str("keyword").isEmpty() && tabs != null && tabs.isJsonObject()) {
            for (Map.Entry<String, JsonElement> tab : tabs.getAsJsonObject().entrySet()) {
                for (JsonElement gif : tab.getValue().getAsJsonArray()) {
                    JsonElement title = gif.getAsJsonObject().get("title");
                    if (title != null && title.getAsString().contains(c.str("keyword"))) {
                        found.add(gif);
                    }
                }
            }
        }
        long size = c.num("page_size") > 0 ? c.num("page_size") : found.size();
        long from = Math.max(0, c.num("page_number") - 1) * size;
        JsonArray page = new JsonArray();
        for (long i = from; i < Math.min(found.size(), from + size); i++) {
            page.add(found.get((int) i));
        }
        return Json.obj("images", page, "total", found.size());
    }

    /**
     * A contact's last line, as the app's message formatter makes it: a text message's (type 1) text, from its
     * content {"content": text}; other types carry no text.
     */
    static String summary(JsonObject m) {
        if (m.get("type").getAsLong() != 1) {
            return "";
        }
        try {
            JsonElement text = Json.parse(m.get("content").getAsString()).getAsJsonObject().get("content");
            return text == null || text.isJsonNull() ? "" : text.getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private JsonArray operator(String key) {
        JsonElement e = api.settings.get(key);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    private JsonElement operatorOf(String key, long uid) {
        JsonElement e = api.settings.get(key);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject().get(String.valueOf(uid));
    }

    /** The walls of the gift panel's business type (a wall without buz_type is shown for every type). */
    private JsonObject walls(Api.Call c) {
        JsonArray walls = new JsonArray();
        for (JsonElement e : operator("gift_walls")) {
            JsonElement type = e.getAsJsonObject().get("buz_type");
            if (type == null || type.getAsLong() == c.num("buz_type")) {
                walls.add(e);
            }
        }
        return Json.obj("data", Json.obj("walls", walls));
    }

    /** Sets a user's coins, as a paid recharge would: for tests only (as PayTask.setNextResult sets a payment's answer). */
    public static void setCoins(AppServer server, long uid, long coins) {
        synchronized (server.api()) {
            server.api().coins.put(uid, coins);
        }
    }

    long balance(long uid) {
        return api.coins.getOrDefault(uid, 0L);
    }

    /** The user's bag gifts still held: the operator's counts less those sent. */
    private JsonArray bag(long uid) {
        JsonArray bag = new JsonArray();
        JsonElement given = operatorOf("gift_bags", uid);
        if (given != null) {
            for (JsonElement e : given.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("count", item.get("count").getAsInt() - bagUsed.getOrDefault(uid + ":" + item.get("goods_id").getAsLong(), 0));
                if (item.get("count").getAsInt() > 0) {
                    bag.add(item);
                }
            }
        }
        return bag;
    }

    /**
     * A catalogue gift (gift_id) is charged its currencyNum, refused with 10010 beyond the balance; a bag gift
     * (goods_id) is taken from the bag. Kept with its cost, and told to both sides as "gift.receive"
     * (GiftNoticeEntity).
     */
    private JsonObject sendGift(Api.Call c) throws Api.Failure {
        long me = c.user().uid;
        long peer = c.num("peer_id");
        api.userInfo(peer);
        long giftId = c.num("gift_id");
        if (c.p.has("goods_id")) {
            JsonObject item = Api.find(Api.list(bag(me)), "goods_id", c.num("goods_id"));
            bagUsed.merge(me + ":" + c.num("goods_id"), 1, Integer::sum);
            giftId = item.get("gift_id").getAsLong();
        }
        JsonObject entity = Api.find(Api.list(operator("gifts")), "id", giftId);
        long cost = entity.has("currencyNum") ? entity.get("currencyNum").getAsLong() : 0;
        if (!c.p.has("goods_id")) {
            if (cost > balance(me)) {
                throw new Api.Failure(NOT_ENOUGH_COINS, "金币不足");
            }
            api.coins.merge(me, -cost, Long::sum);
        }
        JsonObject notice = Json.obj("buz_type", c.num("buz_type"), "call_id", c.num("call_id"), "from_uid", me,
                "to_uid", peer, "gift_id", giftId, "point_num", String.valueOf(entity.has("income") ? entity.get("income").getAsLong() : 0));
        for (long uid : new long[]{peer, me}) {
            JsonObject push = Json.push("q.gift", "tp", "gift.receive");
            notice.entrySet().forEach(e -> push.getAsJsonArray("ms").get(0).getAsJsonObject().add(e.getKey(), e.getValue()));
            api.app.push(uid, push);
        }
        notice.addProperty("cost", cost);
        notice.addProperty("time", Api.now());
        api.gifts.add(notice);
        api.app.push(me, Json.push("closeness", "peer_id", peer));
        return new JsonObject();
    }

    /** Closeness of each sender to the receiver, and the time of the sender's first gift, in sending order. */
    private Map<Long, long[]> closenessTo(long receiver) {
        Map<Long, long[]> bySender = new LinkedHashMap<>();
        for (JsonObject g : api.gifts) {
            if (g.get("to_uid").getAsLong() == receiver) {
                long[] v = bySender.computeIfAbsent(g.get("from_uid").getAsLong(), k -> new long[]{0, g.get("time").getAsLong()});
                v[0] += g.get("cost").getAsLong();
            }
        }
        return bySender;
    }

    /** The receiver's guardian angel: the sender with the most closeness (the first to reach it), or 0. */
    private long angelOf(long receiver) {
        long angel = 0;
        long most = 0;
        for (Map.Entry<Long, long[]> e : closenessTo(receiver).entrySet()) {
            if (e.getValue()[0] > most) {
                most = e.getValue()[0];
                angel = e.getKey();
            }
        }
        return angel;
    }

    /** A GuardEntity: guard guards receiver. */
    private JsonObject guard(long guard, long receiver, long shown) throws Api.Failure {
        Map<Long, long[]> closeness = closenessTo(receiver);
        long[] mine = closeness.get(guard);
        long angel = angelOf(receiver);
        long target = angel == guard ? 0 : (angel == 0 ? 0 : closeness.get(angel)[0]) - mine[0] + 1;
        return Json.obj("user_info", api.userInfo(shown), "closeness", String.valueOf(mine[0]),
                "is_guardian_angel", angel == guard, "guard_days", (Api.now() - mine[1]) / 86400 + 1,
                "closeness_target", String.valueOf(target));
    }

    /** Whom I guard (mine) or who guards me, 20 a page from next_token; who guards me also names my angel. */
    private JsonObject guards(Api.Call c, boolean mine) throws Api.Failure {
        long me = c.user().uid;
        List<JsonObject> all = new ArrayList<>();
        if (mine) {
            List<Long> receivers = new ArrayList<>();
            for (JsonObject g : api.gifts) {
                long to = g.get("to_uid").getAsLong();
                if (g.get("from_uid").getAsLong() == me && !receivers.contains(to)) {
                    receivers.add(to);
                    all.add(guard(me, to, to));
                }
            }
        } else {
            for (long sender : closenessTo(me).keySet()) {
                all.add(guard(sender, me, sender));
            }
        }
        int from = c.str("next_token").isEmpty() ? 0 : Integer.parseInt(c.str("next_token"));
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + 20); i++) {
            list.add(all.get(i));
        }
        boolean more = from + 20 < all.size();
        JsonObject data = Json.obj("list", list, "has_more", more, "next_token", more ? String.valueOf(from + 20) : "");
        long angel = angelOf(me);
        if (!mine && angel != 0) {
            data.add("guard_angel", guard(angel, me, angel));
        }
        return Json.obj("data", data);
    }

    /** The peer's guardian angel (none: a user of uid 0), with the operator's text "guard_angel_text". */
    private JsonObject angelDetail(Api.Call c) throws Api.Failure {
        c.user();
        long angel = angelOf(c.num("peer_id"));
        return Json.obj("data", Json.obj("user", angel == 0 ? Json.obj("uid", 0) : api.userInfo(angel),
                "content", api.settings.get("guard_angel_text")));
    }

    /** The dialog the caller would see about the peer: 4 as the peer's guardian angel, else 3 (how far from it). */
    private int dialogType(long me, long peer) {
        return angelOf(peer) == me ? 4 : 3;
    }

    /**
     * My closeness to the peer (IntimacyEntity), the closeness that makes me the peer's angel, and the dialog shown when
     * asked (query_type 1) or when it changed since the one last confirmed.
     */
    private JsonObject intimacy(Api.Call c) throws Api.Failure {
        long me = c.user().uid;
        long peer = c.num("peer_id");
        long[] mine = closenessTo(peer).getOrDefault(me, new long[]{0, 0});
        long angel = angelOf(peer);
        long target = angel == me ? mine[0] : (angel == 0 ? 0 : closenessTo(peer).get(angel)[0]) + 1;
        int type = dialogType(me, peer);
        return Json.obj("data", Json.obj("closeness_num", String.valueOf(mine[0]), "closeness_target", String.valueOf(target),
                "is_guardian", angel == me, "dialog_type", type,
                "is_show_dialog", c.num("query_type") == 1 || type != confirmedDialog.getOrDefault(me + ":" + peer, 3)));
    }

    /** The caller saw the dialog about the peer: it is shown again only when asked or changed. */
    private JsonObject intimacyConfirm(Api.Call c) throws Api.Failure {
        long me = c.user().uid;
        confirmedDialog.put(me + ":" + c.num("peer_id"), dialogType(me, c.num("peer_id")));
        return new JsonObject();
    }

    /** The peer's active status: "在线" while the peer holds the long connection, else none. */
    private JsonObject activeStatus(Api.Call c) throws Api.Failure {
        c.user();
        api.userInfo(c.num("peer_id"));
        return Json.obj("data", Json.obj("active_status", api.app.isOnline(c.num("peer_id")) ? "在线" : ""));
    }

    /**
     * Pictures, calls and video unlock (img_switch 1) once both users have written to each other; the greeting
     * (hichat_switch 0) is open until the caller has written to the peer.
     */
    private JsonObject sendSwitch(Api.Call c) throws Api.Failure {
        long me = c.user().uid;
        long peer = c.num("peer_id");
        boolean sent = false;
        boolean got = false;
        for (JsonObject m : api.messages) {
            sent |= m.get("from").getAsLong() == me && m.get("to").getAsLong() == peer;
            got |= m.get("from").getAsLong() == peer && m.get("to").getAsLong() == me;
        }
        return Json.obj("img_switch", sent && got ? 1 : 0, "hichat_switch", sent ? 1 : 0);
    }
}
