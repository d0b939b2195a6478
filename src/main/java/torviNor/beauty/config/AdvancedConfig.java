package torviNor.beauty.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Saved state of the advanced tab: slider levels keyed by item name, and the selected item's name.
 */
public class AdvancedConfig extends BaseConfig {
    @SerializedName("map")
    public HashMap<String, Integer> valueMap = new HashMap<>();

    @SerializedName("selectedName")
    public String selectedName = "";
}
