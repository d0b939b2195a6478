package torviNor.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the beauty panel's config store and filter package parsing.
 */
public final class GsonHelper {
    /**
     * Gson instances are thread-safe, so one is shared.
     */
    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    public static Gson getInstance() {
        return GSON;
    }
}
