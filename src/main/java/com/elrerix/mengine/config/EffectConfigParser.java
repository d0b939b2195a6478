package com.elrerix.mengine.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an effect's config.json: "message" and "audio" strings, "overlays" and "meshes" lists of
 * {name, index}, and a "filters" list of {name, data}. Missing or malformed parts read as empty.
 */
public final class EffectConfigParser {

    /**
     * One "overlays" or "meshes" entry. A missing name reads as an empty string and a missing
     * index as 0.
     */
    public static class ItemConfig {
        public String name;
        public int index;
    }

    /**
     * One "filters" entry. data holds any JSON value in string form, or null when the key is
     * absent.
     */
    public static class FilterConfig {
        public String name;
        public String data;
    }

    private EffectConfigParser() {
    }

    /**
     * The whole file as UTF-8, or null when it cannot be read.
     */
    public static String readFile(String path) {
        // A missing file, read error or decoding error returns null instead of throwing.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Stops at end of stream, where read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String parseMessage(String config) {
        JSONObject json = parse(config);
        // Null when the config does not parse or has no "message".
        return json == null ? null : json.optString("message", null);
    }

    public static String parseAudio(String config) {
        JSONObject json = parse(config);
        return json == null ? null : json.optString("audio", null);
    }

    public static List<ItemConfig> parseOverlays(String config) {
        return parseItems(config, "overlays");
    }

    public static List<ItemConfig> parseMeshes(String config) {
        return parseItems(config, "meshes");
    }

    public static List<FilterConfig> parseFilters(String config) {
        List<FilterConfig> filters = new ArrayList<>();
        JSONObject json = parse(config);
        // A config that does not parse, or has no "filters" array, gives an empty list and never
        // null.
        JSONArray array = json == null ? null : json.optJSONArray("filters");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so list positions need not match array
                // indexes.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    FilterConfig filter = new FilterConfig();
                    filter.name = item.optString("name");
                    Object data = item.opt("data");
                    filter.data = data == null ? null : data.toString();
                    filters.add(filter);
                }
            }
        }
        return filters;
    }

    /**
     * Same rules as parseFilters: the result is never null, and entries that are not objects are
     * skipped.
     */
    private static List<ItemConfig> parseItems(String config, String key) {
        List<ItemConfig> items = new ArrayList<>();
        JSONObject json = parse(config);
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    ItemConfig itemConfig = new ItemConfig();
                    itemConfig.name = item.optString("name");
                    itemConfig.index = item.optInt("index");
                    items.add(itemConfig);
                }
            }
        }
        return items;
    }

    /**
     * Both a null config and bad JSON give null. Each public method parses the whole string again.
     */
    private static JSONObject parse(String config) {
        try {
            return new JSONObject(config);
        } catch (Exception e) {
            return null;
        }
    }
}
