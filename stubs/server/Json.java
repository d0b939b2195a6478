// Stands in for the app's server: the few JSON builders its answers are made with.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Json {
    private Json() {
    }

    static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }

    /** An object of name, value pairs; values are JSON elements, strings, numbers, booleans or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], of(pairs[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(of(v));
        }
        return a;
    }

    /**
     * A push as the app's message centers read it: {"b": {"ev": ev}, "ms": [item]}. The item is the given fields;
     * its "type" and "tp" (what the item observers switch on) are ev unless the fields name their own.
     */
    static JsonObject push(String ev, Object... pairs) {
        JsonObject item = obj(pairs);
        if (!item.has("type")) {
            item.addProperty("type", ev);
        }
        if (!item.has("tp")) {
            item.addProperty("tp", ev);
        }
        return obj("b", obj("ev", ev), "ms", arr(item));
    }

    private static JsonElement of(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }
}
