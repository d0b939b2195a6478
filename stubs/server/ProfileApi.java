// Stands in for the app's server: the answers for profile, report, share, VIP, task centre, pop-ups and app config, kept in Api's memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogues read here are the operator's settings, empty until set: report_reasons (reasons by report type),
 * tasks ({task_once, task_daly}: TaskEntity fields and "request", the url key of the request that does the task),
 * operation_popups, app_config (values by key), mine_config (the mine tab's menu), share_info (the share sheet's
 * platforms by share type: {share_url, type, tips}).
 */
public final class ProfileApi {
    private final Api api;
    /** When each user last did each task: "uid list taskId" to seconds. */
    private final Map<String, Long> tasksDone = new HashMap<>();

    private ProfileApi(Api api) {
        this.api = api;
    }

    static void register(Api api) {
        ProfileApi part = new ProfileApi(api);
        api.handlers.put("REPORT_GET_REASON", c -> Json.obj("reasons", part.setting("report_reasons", c.str("type"), new JsonArray())));
        api.handlers.put("SHARE_INFO", c -> part.setting("share_info", c.str("share_type"), new JsonObject()).getAsJsonObject().deepCopy());
        api.handlers.put("USER_CONFIG_GET", c -> Json.obj("data", part.setting("mine_config", null, new JsonObject())));
        api.handlers.put("TASKCENTER_TASK_LIST", c -> Json.obj("data", part.setting("tasks", null, new JsonObject())));
        api.handlers.put("TASKCENTER_TASK_UNDONE", part::undoneTasks);
        api.handlers.put("COMMON_WINDOW", c -> Json.obj("data", part.setting("operation_popups", null, new JsonArray())));
        api.handlers.put("APPCONFIG_GET_RAW", c -> {
            JsonElement value = part.setting("app_config", c.str("key"), null);
            if (value == null) {
                throw new Api.Failure(1, "no such config");
            }
            return Json.obj("data", value);
        });
        api.handlers.put("VIP_ORDER_SUBMIT", part::submitOrder);
        api.answered.add(part::taskDone);
    }

    /**
     * The reports the app sent (REPORT_ADD, kept as Api keeps each request of a key without a handler), oldest first:
     * each {uid, params}.
     */
    public static List<JsonObject> reports(AppServer server) {
        return received(server, "REPORT_ADD");
    }

    /** The requests of a key without a handler, kept as Api keeps them, oldest first: each {uid, params}. */
    public static List<JsonObject> received(AppServer server, String key) {
        synchronized (server.api()) {
            return new ArrayList<>(server.api().received.getOrDefault(key, new ArrayList<>()));
        }
    }

    /** The orders the app submitted, oldest first, each with its uid, product_id, pay_platform, is_sub and paid. */
    public static List<JsonObject> orders(AppServer server) {
        synchronized (server.api()) {
            List<JsonObject> orders = new ArrayList<>(server.api().orders.values());
            orders.sort(Comparator.comparingLong(o -> o.get("order_id").getAsLong()));
            return orders;
        }
    }

    /** An operator setting, or an entry of it by key (null: the setting itself), or otherwise. */
    private JsonElement setting(String name, String key, JsonElement otherwise) {
        JsonElement e = api.settings.get(name);
        if (e != null && key != null) {
            e = e.getAsJsonObject().get(key);
        }
        return e == null || e.isJsonNull() ? otherwise : e;
    }

    /** Open while the operator has tasks; undone while one of them has status 0. */
    private JsonObject undoneTasks(Api.Call c) {
        JsonObject tasks = setting("tasks", null, new JsonObject()).getAsJsonObject();
        boolean open = false;
        boolean undone = false;
        for (String list : new String[]{"task_once", "task_daly"}) {
            if (tasks.has(list)) {
                for (JsonElement task : tasks.getAsJsonArray(list)) {
                    open = true;
                    undone |= !task.getAsJsonObject().has("status") || task.getAsJsonObject().get("status").getAsInt() == 0;
                }
            }
        }
        return Json.obj("data", Json.obj("is_open", open, "undone", undone));
    }

    /**
     * A request answered with success does each of the operator's tasks that names it, for its caller (or, for a login,
     * the user its answer logs in): a one-time task (task_once) once, a daily one (task_daly) once a day. Each task done
     * is pushed to the user as task_finish (TaskFinishEntity: the task's title and content, coin_kind its reward_type);
     * no coin or point is credited (no reward here is paid).
     */
    private void taskDone(Api.Call c, JsonObject answer) {
        JsonObject login = answer.get("info") instanceof JsonObject ? answer.getAsJsonObject("info") : answer;
        JsonElement tasks = api.settings.get("tasks");
        if (c.me == null && !login.has("sid") || tasks == null || !tasks.isJsonObject()) {
            return;
        }
        long uid = c.me != null ? c.me.uid : login.get("uid").getAsLong();
        for (String list : new String[]{"task_once", "task_daly"}) {
            JsonElement of = tasks.getAsJsonObject().get(list);
            for (JsonElement e : of != null && of.isJsonArray() ? of.getAsJsonArray() : new JsonArray()) {
                JsonObject task = e.getAsJsonObject();
                if (!task.has("request") || !c.key.equals(task.get("request").getAsString())) {
                    continue;
                }
                Long last = tasksDone.get(uid + " " + list + " " + task.get("taskId"));
                if (last == null || list.equals("task_daly") && !Api.sameDay(last)) {
                    tasksDone.put(uid + " " + list + " " + task.get("taskId"), Api.now());
                    api.app.push(uid, Json.push("task_finish", "title", task.get("title"), "content", task.get("content"),
                            "coin_kind", task.get("reward_type")));
                }
            }
        }
    }

    /**
     * An order is kept unpaid; nothing here ever pays it. A subscription (is_sub 1) answers the sign page's uri
     * (alipay_sub / weixin_sub), a one-time order the payment's (alipay_buy / weixin_buy).
     */
    private JsonObject submitOrder(Api.Call c) throws Api.Failure {
        String orderId = String.valueOf(api.ids.incrementAndGet());
        boolean sub = c.num("is_sub") == 1;
        api.orders.put(orderId, Json.obj("order_id", orderId, "uid", c.user().uid, "product_id", c.num("product_id"),
                "pay_platform", c.str("pay_platform"), "is_sub", sub ? 1 : 0, "paid", false));
        if (sub) {
            return Json.obj("data", Json.obj("alipay_sub", Json.obj("order_id", orderId,
                    "uri", "alipays://platformapi/startapp?order_id=" + orderId),
                    "weixin_sub", Json.obj("pre_entrustweb_id", orderId)));
        }
        return Json.obj("data", Json.obj("alipay_buy", Json.obj("order_id", orderId, "uri", "order_id=" + orderId),
                "weixin_buy", Json.obj("order", orderId, "prepayid", orderId)));
    }
}
